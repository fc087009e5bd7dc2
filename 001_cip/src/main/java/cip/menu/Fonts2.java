package cip.menu;

import cip.app.AppState;

/**
 * Holds three shared default app states for the primary, secondary and tertiary views; no instance
 * state is added.
 */
public final class Fonts2 extends cip.comp.ObservableValue {

	/** Application state associated with action on primary view. */
	public static final AppState first = AppState.createDefault();
	
	/** Application state associated with action on secondary view. */
	public static final AppState second = AppState.createDefault();
	
	/** Application state associated with action on tertiary view. */
	public static final AppState third = AppState.createDefault();

  private Fonts2()
  {
    super("", false, 0, null);
  }
}
