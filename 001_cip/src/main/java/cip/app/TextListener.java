package cip.app;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * A service interested in receiving user interaction and
 * notifications from the menu.
 */
public interface TextListener extends Service {
  /** Factory */
  public static final MessageFamily factory = new AppFactory2();

  /** The user clicks on this menu and makes it active */
  public void onActivate();

  /** The user leaves this menu */
  public void onDeactivate();

  /** The user clicks on this menu */
  public void onRefresh();

  /** Menu state notification */
  public void setState(int state);

  /** Set menu label */
  public void setLabel(String s);

}
