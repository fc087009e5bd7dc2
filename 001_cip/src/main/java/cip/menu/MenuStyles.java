/*
 * Exposes two shared style states, each from AppState.createDefault; the private constructor
 * blocks creating instances outside the class.
 */
package cip.menu;

import cip.app.AppState;
import cip.comp.ObservableValue;

/**
 * MenuStyles holds the menu style states.
 */
public final class MenuStyles extends ObservableValue
{
  public static final AppState defaultStyle = AppState.createDefault();
  public static final AppState alternateStyle = AppState.createDefault();

  private MenuStyles()
  {
    super("", false, 0, null);
  }
}
