package callagent;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Remote interface for dial and transfer requests; proxies use the message family below.
 */
public interface CallAgentSessionListener extends Service {

  /**
    Message family of this interface.
  */
  MessageFamily family = new CallAgentObjectFactory();

  void addRequestHandler(CallAgentRequest handler);

  void removeRequestHandler(CallAgentRequest handler);

  void dial(String number);

  void dialWithMode(String number, CallMode mode);

  void dialFromLine(String line, String number);

  void dialOnLine(int lineRef, String number);

  void dialFromLineWithMode(String line, String number, CallMode mode);

  /**
   * The option is passed as a raw int.
   */
  void dialFromLineWithOption(String line, String number, int option);

  void transferFromLine(String line, String number, int option);
}
