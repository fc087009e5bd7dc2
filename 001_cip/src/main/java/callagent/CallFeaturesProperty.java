package callagent;

import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Boolean property that enables or disables a call feature depending on
 * the hook switch state, the headset state and the requested state.
 */
public final class CallFeaturesProperty extends BooleanProperty implements IPropertyListener
{
  /**
   * Starts as on hook with no headset, so before any notification the feature follows the request.
   */
  private int hookState = HookSwitchFeature.ON_HOOK.getValue();
  private boolean enabledRequest;
  private boolean headsetConnected;

  /**
   * Constructor
   */
  public CallFeaturesProperty()
  {
    // The feature starts enabled, and the request flag starts false.
    super(true);

    try
    {
      // If registration fails the exception is only logged at debug level, and the feature then
      // never reacts to hook or headset changes.
      SystemManager.getPropertyManager().addListener(this,
                       "device.mediamanager.headsetstate");
      SystemManager.getPropertyManager().addListener(this,
                       "device.mediamanager.hookswitchstate");
    }
    catch (PropertyException e)
    {
      if (CallAgentLog.isLoggable(LogLevel.DEBUG))
      {
        CallAgentLog.logger.logException(e);
      }
    }
  }

  /**
   * Set the requested state of the feature. The request only takes effect
   * while the phone is not off hook and no headset is connected.
   * @param flag - the value of the property as requested.
   */
  public final void setEnabledRequest(boolean flag)
  {
    enabledRequest = flag;
    updateFeature();
  }

  /**
   * If the hookstate is not off hook and no headset is connected,
   * the feature follows the requested state.
   * In all other cases, the feature is enabled.
   */
  private void updateFeature()
  {
    // While off hook or with a headset connected, the request is ignored and the feature is forced
    // on.
    if (hookState != HookSwitchFeature.OFF_HOOK.getValue() &&
        !headsetConnected)
    {
      if (enabledRequest)
      {
        enable();
      }
      else
      {
        disable();
      }
    }
    else
    {
      enable();
    }
  }

  public void propertyAdded(Property property)
  {
    // A property that appears after registration is handled like a change, so its initial value is
    // applied.
    propertyChanged(property);
  }

  public void propertyChanged(Property property)
  {
    if (property.getName().equals("device.mediamanager.headsetstate"))
    {
      headsetConnected = ((BooleanProperty) property).getValue();
      updateFeature();
    }
    else if (property.getName().equals("device.mediamanager.hookswitchstate"))
    {
      hookState = ((IntegerProperty) property).getValue();
      updateFeature();
    }
  }

  public void propertyRemoved(Property property)
  {
  }

  private void enable()
  {
    // Writing only on an actual change avoids redundant change notifications.
    if (!getValue())
      setValue(true);
  }

  private void disable()
  {
    if (getValue())
      setValue(false);
  }

  /**
   * Disposes of this object's resources and stops listening.
   */
  @Override
  public void dispose()
  {
    super.dispose();
    // Listeners are removed after the base dispose, using the same names that were registered.
    SystemManager.getPropertyManager().removeListener(this,
                                    "device.mediamanager.headsetstate");
    SystemManager.getPropertyManager().removeListener(this,
                                    "device.mediamanager.hookswitchstate");
  }
}
