package cip.dir;

import callagent.CallRecord2;

/**
 * This is the payload data for passing a composite item form the directory,
 * into the call details dialer field.
 */
public final class CallHistoryItem
{
  // Member data
  public final CallRecord2 callRecord;
  /**
   * Despite its name this holds whatever the caller passes, here the history name.
   */
  public final String number;
  
  /**
   * The constructor.
   */
  public CallHistoryItem(CallRecord2 callRecord, String number)
  {
    this.callRecord = callRecord;
    this.number = number;
  }
}
