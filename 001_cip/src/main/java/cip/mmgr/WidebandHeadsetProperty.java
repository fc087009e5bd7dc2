package cip.mmgr;

import cip.props.BooleanProperty;

/**
 * The user's choice of a wideband headset (device.settings.mediamanager.widebandheadset), off
 * until set; the media manager sets the device bandwidth from it.
 */
public final class WidebandHeadsetProperty extends BooleanProperty
{
  public WidebandHeadsetProperty()
  {
    // false: the headset counts as narrowband until the user turns this on.
    super(false);
  }
}
