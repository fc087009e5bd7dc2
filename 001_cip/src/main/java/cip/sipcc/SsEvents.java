/*
 * Holds integer codes chained by one from 0 to 4, with INTERCOM fixed at 23; no instances.
 */
package cip.sipcc;

public class SsEvents {

  private SsEvents(){};

  static final int UNDEFINED = 0;
  static final int SPEED_DIAL = UNDEFINED + 1;
  static final int PRIVACY = SPEED_DIAL + 1;
  static final int ABBR_DIAL = PRIVACY + 1;
  static final int MESSAGES = ABBR_DIAL + 1;
  static final int INTERCOM = 23;
}
