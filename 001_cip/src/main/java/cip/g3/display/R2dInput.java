package cip.g3.display;

import cip.comp.SystemProvider;
import cip.pool.NamedValue;

/**
 * Interface defining input sources to the screen.
 * 
 */
public interface
R2dInput
extends SystemProvider
{
  /**
   * Inject a character to the screen.
   */
  public void
  typeCharacter( char character );

  /**
   * Reset input state on the screen.
   */
  public void
  clearInput();

  /**
   * Press a button.
   */
  public void
  pressCharacter( char button );

  /**
   * Get the state of the display.
   */
  public NamedValue
  getDisplayState();

  /**
   * Display is busy and not ready to process key input
   */
  public boolean
  isBusy();
}
