/*
 * Shares two default application states through static fields; the private constructor prevents
 * creating instances.
 */
package cip.menu;

import cip.app.AppState;

/** holds two shared application states
 *
 */
public final class Fonts extends cip.comp.ObservableValue
{
	public static final AppState primaryFont = AppState.createDefault(),
		secondaryFont = AppState.createDefault();

  private Fonts()
  {
    super("", false, 0, null);
  }
}
