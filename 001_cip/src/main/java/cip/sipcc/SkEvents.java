/*
 * Holds the integer soft-key event codes that are passed as the last argument to
 * NativeCC.ccSkEvent; for example, ObservedCallList sends SK_EV_ENDCALL to end calls. The private
 * constructor prevents instances, and all values are compile-time constants, so they are inlined
 * where they are used.
 */
package cip.sipcc;

public class SkEvents {
  private SkEvents(){};

  static final int SK_EV_UNDEFINED = 0;
  /**
   * The chain adds one per entry, giving REDIAL 1 through INTERCOM 23; inserting an entry would
   * shift every later value.
   */
  static final int SK_EV_REDIAL = SK_EV_UNDEFINED + 1;
  static final int SK_EV_NEWCALL = SK_EV_REDIAL + 1;
  static final int SK_EV_HOLD = SK_EV_NEWCALL + 1;
  static final int SK_EV_TRANSFER = SK_EV_HOLD + 1;
  static final int SK_EV_CFALL = SK_EV_TRANSFER + 1;
  static final int SK_EV_CFB = SK_EV_CFALL + 1;
  static final int SK_EV_CFNA = SK_EV_CFB + 1;
  static final int SK_EV_BKSPACE = SK_EV_CFNA + 1;
  /**
   * Evaluates to 9.
   */
  static final int SK_EV_ENDCALL = SK_EV_BKSPACE + 1;
  static final int SK_EV_RESUME = SK_EV_ENDCALL + 1;
  static final int SK_EV_ANS = SK_EV_RESUME + 1;
  static final int SK_EV_INFO = SK_EV_ANS + 1;
  static final int SK_EV_B2BCONF = SK_EV_INFO + 1;
  static final int SK_EV_PARK = SK_EV_B2BCONF + 1;
  static final int SK_EV_JOIN = SK_EV_PARK + 1;
  static final int SK_EV_MEETME = SK_EV_JOIN + 1;
  static final int SK_EV_PICKUP = SK_EV_MEETME + 1;
  static final int SK_EV_GPICKUP = SK_EV_PICKUP + 1;
  static final int SK_EV_RMLSTC = SK_EV_GPICKUP + 1;
  static final int SK_EV_CALLBACK = SK_EV_RMLSTC + 1;
  static final int SK_EV_BARGE = SK_EV_CALLBACK + 1;
  static final int SK_EV_QRT = SK_EV_BARGE + 1;
  static final int SK_EV_INTERCOM = SK_EV_QRT + 1;
  /**
   * Fixed values from here on; 24 to 26 and 36 are not assigned in this class.
   */
  static final int SK_EV_MCID = 27;
  static final int SK_EV_DIRTRANSFER = 28;
  static final int SK_EV_SELECT = 29;
  static final int SK_EV_CONFLIST = 30;
  static final int SK_EV_IDIVERT = 31;
  static final int SK_EV_CBARGE = 32;
  static final int SK_EV_VIDMODE = 33;
  static final int SK_EV_OPICKUP = 34;
  static final int SK_EV_HLOG = 35;
  static final int SK_EV_MOBILITY = 37;
  static final int SK_EV_IPMA_DND = 69;

  /**
   * Six consecutive codes, 786497 to 786502.
   */
  static final int SK_EV_TRANSMANAGE = 786497;
  static final int SK_EV_INTERCEPT = 786498;
  static final int SK_EV_SETWATCH = 786499;
  static final int SK_EV_TANSTOVMAIL = 786500;
  static final int SK_EV_TRANSFASSIST = 786501;
  static final int SK_EV_DIV_ALL = 786502;

  /**
   * 103 is not assigned between CONFRN and CME_CONF.
   */
  static final int SK_EV_DIAL = 100;
  static final int SK_EV_CONFRN = 101;
  static final int SK_EV_NONCCM_CFALL = 102;
  static final int SK_EV_CME_CONF = 104;
}
