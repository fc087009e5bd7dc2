package cip.mmgr;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

/**
 * This class implements the Device G722 Advertise property.
 */
public final class DeviceG722AdvertiseProperty extends IntegerProperty
{
  /**
   * Unique name of the property.
   */
  public static final String PROPERTY_NAME =
                          "device.settings.mediamanager.deviceg722";

  /**
   * Version of the property.
   */
  private final static int PROPERTY_VERSION = 1;

  /**
   * Default to system - use the system-wide default.
   * Disabled
   */
  public final static int DEFAULTTOSYSTEM      = 0;
  /**
   * DEFAULTTOSYSTEM, value 0, is the starting value and defers to the system-wide setting.
   */
  public final static int DISABLED       = 1;
  /**
   * Enabled
   */
  public final static int ENABLED        = 2;

  /**
   * Default constructor - sets value as default.
   */
  public DeviceG722AdvertiseProperty()
 {
    super();
    // A new property always starts at DEFAULTTOSYSTEM.
    setValue(getDefaultValue());
  }

  /**
   * Get the default value for the property.
   * @return The default value.
   */
 public static int getDefaultValue()
 {
   return DEFAULTTOSYSTEM;
 }

  public boolean isEnabled()
  {
    return getValue() == ENABLED;
  }
  
  public boolean versionOffset()
  {
    // True only for DEFAULTTOSYSTEM.
    return getValue() == DEFAULTTOSYSTEM;
  }

  public boolean updateMode(int newValue)
  {
    // A value outside 0 to 2 is replaced by the current one, so it makes no change.
    if(newValue < 0 || newValue > DeviceG722AdvertiseProperty.ENABLED)
    {
      newValue = getValue();
    }
    boolean change = false;

    if(getValue() != newValue)
    {
      change = true;
      setValue(newValue);
      // It is committed only when the value really changed; the return value tells the caller.
      commit();
    }
    return change;
  }
  
  public int getClassVersion()
  {
    return PROPERTY_VERSION;
  }

  public String toString()
  {
    switch (getValue())
    {
      case ENABLED :
        return Phrases.getPhrase(772); 
      case DISABLED :
        return Phrases.getPhrase(773); 
	case DEFAULTTOSYSTEM :
		return Phrases.getPhrase(934);
      // Any other value shows the same text as DEFAULTTOSYSTEM.
      default :
        return Phrases.getPhrase(934);
    }
  }
}
