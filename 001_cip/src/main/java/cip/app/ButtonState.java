package cip.app;

import cip.pool.Named;

/**
 * Provides button status information.
 */
public class ButtonState extends Named {
  /** Active button state */
  public static final ButtonState ACTIVE =      new ButtonState ();
  
  /** Pressed button state */
  public static final ButtonState PRESSED =    new ButtonState ();

  /** Disabled button state */
  public static final ButtonState DISABLED =    new ButtonState ();

  /** Button has alternate label */
  public static final ButtonState ALTERNATE =    new ButtonState ();

  /** Alternate status Option E */
  public static final ButtonState OPTION_E =    new ButtonState ();

  /** Alternate status Option F */
  public static final ButtonState OPTION_F =    new ButtonState ();

  /** Alternate status Option G */
  public static final ButtonState OPTION_G =    new ButtonState ();

  /** Alternate status Option H */
  public static final ButtonState OPTION_H =    new ButtonState ();

  /** Alternate status Option I */
  public static final ButtonState OPTION_I =    new ButtonState ();

  /**
   * The private constructor keeps the states listed above as the only instances, so they can be
   * compared by identity.
   */
  private ButtonState ()
  {
  
  }
}
