package cip.dir;

import cip.comp.ComponentControl;
import cip.setg.SettingsView;

/**
 * This view supports non-close behavior.
 */
public final class NonClosableView extends SettingsView
{
  /**
   * Standard constructor.
   */
  public NonClosableView(ComponentControl ctrl)
  {
    super(ctrl);
  }
  
  /**
   * @return false
   */
  public boolean isClosable()
  {
    // Always false, so this view can never be closed by the user.
    return false;
  }
}
