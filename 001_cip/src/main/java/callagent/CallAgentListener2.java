package callagent;

import cip.app.BillType;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Remote interface for line and call state events; proxies use the message family below.
 */
public interface CallAgentListener2 extends Service {

  /**
    Message family of this interface.
  */
  MessageFamily factory = new CallEventFactory();

  void addStatusListener(CallAgentStatusListener handler);

  void removeStatusListener(CallAgentStatusListener handler);

  void onRegistered();

  void onLineReference(int id1, int lineRef);

  void onUnregistered();

  void onReset(ResetReason reason);

  /**
   * Carries the full state of one line in one call, including its position.
   */
  void onLineStatus(int lineRef, int extendedId, String callerId, String address, String callerName, boolean locked, boolean audible, boolean precedence, boolean duplicate, boolean secure, int position);

  void onPriceQuoted(int lineRef, boolean priceQuoted);

  void onLineCleared(int lineRef);

  void onLineAmount(int lineRef, int id1, String line, String amount);

  /**
   * Carries billing details for a line; the IP address is passed as an int.
   */
  void onBillingInfo(int lineRef, int state, String line, int flags, int billRate, BillType billType, int range, int reason, int ipAddress);

  void onBillingType(int lineRef, int index, int id1, BillType type);

  void onCallRejected(int reserved, int lineRef, String reason, String callerName);

  void onCallForward(int lineRef, CallForwardType type, String address);

  void onLineIdChanged(int lineRef, int id1);

  void onUpgrade(boolean hardUpgrade);

  void onProtocolVersion(String protocolVersion, String protocolSendVersion);

  void onRegisteredState(boolean state);

  void onConnectedState(boolean state);

  /**
   * Each state call reports a boolean flag, not a change event.
   */
  void onActiveState(boolean state);
}
