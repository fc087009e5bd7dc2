/*
 * Holds the integer SIP BLF state codes 0 to 5 as package constants; the private constructor
 * prevents instances.
 */
package cip.sipcc;

public class SipBlfStates {

  private SipBlfStates(){};

  static final int SIP_BLF_STATE_UNKNOWN = 0;
  static final int SIP_BLF_STATE_IDLE  = 1;
  static final int SIP_BLF_STATE_INUSE = 2;
  static final int SIP_BLF_STATE_EXPIRED  = 3;
  static final int SIP_BLF_STATE_REJECTED = 4;
  static final int SIP_BLF_STATE_DND      = 5;

}
