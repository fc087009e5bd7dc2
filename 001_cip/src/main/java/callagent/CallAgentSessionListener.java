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

  void addExternalAppListener(CallAgentRequest handler);

  void removeExternalAppListener(CallAgentRequest handler);

  /** Dial: with the calling application's id; the option picks its own user interface. */
  void startExternalAppCall(String destAddress, String externalAppId, int useExternalAppUI);

  /** SendDigits: into the connected call. */
  void sendExternalAppDigits(String dtmfSequence, String externalAppId, int audibleFeedback);

  void dialNumber(String destAddress);

  void dialWithMode(String number, CallMode mode);

  /** DialLine: on the line with the given directory number. */
  void dialAppCall(String line, String destAddress);

  void dialOnCall(int index, String destAddress);

  void applyCallAction(String line, String destAddress, CallMode mode);
}
