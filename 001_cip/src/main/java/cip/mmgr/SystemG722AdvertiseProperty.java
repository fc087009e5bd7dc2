package cip.mmgr;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

/**
 * System-wide setting from the configuration file: whether the G.722 codec is advertised
 * (device.settings.mediamanager.systemg722). A phone-level DeviceG722AdvertiseProperty of
 * DEFAULTTOSYSTEM follows it.
 */
public final class SystemG722AdvertiseProperty extends IntegerProperty
{
  public final static int DISABLED = 0;
  public final static int ENABLED  = 1;

  public SystemG722AdvertiseProperty()
  {
    super();
    // Starts ENABLED, so G.722 is advertised unless the configuration turns it off.
    setValue(getDefaultValue());
  }

  public static int getDefaultValue()
  {
    return ENABLED;
  }

  public boolean isEnabled()
  {
    return getValue() == ENABLED;
  }

  /**
   * Takes the value only when it differs from the current one.
   * @return true when the value changed
   */
  public boolean setValueIfChanged(int newValue)
  {
    // Skipping setValue on an equal value lets the caller act only when true comes back.
    if (getValue() == newValue)
      return false;
    setValue(newValue);
    return true;
  }

  public String toString()
  {
    return isEnabled() ? Phrases.getPhrase(772) : Phrases.getPhrase(773);
  }
}
