package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sys.SystemManager;

/**
 * Boolean property that registers a listener on the ipvalid2 property and removes it again on
 * dispose.
 */
public class CtlLockProperty extends BooleanProperty {

  protected IPropertyListener listener = new IpValidListener(this);

  public CtlLockProperty(boolean value) {
    super(value);
  }

  public CtlLockProperty() {
    super();
  }

  // In following overrides, we listen to changes to the IPValid2 property.

  @Override
  public void onAttach() {
    super.onAttach();
    // The listener is added in onAttach, not in the constructor, and the matching removal
    // happens in dispose.
    SystemManager.getPropertyManager().addListener(listener, "device.settings.network.ipvalid2");
  }

  @Override
  public void dispose() {
    super.dispose();
    SystemManager.getPropertyManager().removeListener(listener, "device.settings.network.ipvalid2");
  }
}
