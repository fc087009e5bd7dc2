/*
 * Exposes two shared style states, each built by AppState.createDefault, and a private constructor
 * that blocks creating instances outside the class.
 */
package cip.menu;

import cip.app.AppState;
import cip.comp.ObservableValue;

/**
 * GraphicMenuStyles holds the graphic menu style states.
 */
public final class GraphicMenuStyles extends ObservableValue
{
  public static final AppState defaultStyle = AppState.createDefault();
  public static final AppState alternateStyle = AppState.createDefault();

  private GraphicMenuStyles()
  {
    super("", false, 0, null);
  }
}
