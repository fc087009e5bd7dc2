/*
 * Declares the calls a protocol adapter makes to report service state, lines, forwarding,
 * messages, speed dials, URIs, dynamic features and call attributes. As a Service with a message
 * family, its calls can travel as messages through the family in factory. That family is a
 * CallEventFactory with id 267, whose handlers are CallAgentMessenger objects.
 */
package callagent;

import cip.app.AppState;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Remote interface for line, service and feature events from the protocol adapter; proxies use the
 * message family below (proxy CallAgentMessenger, sink CallAgentSink, implemented by
 * CallAgentEventHandler).
 */
public interface CallAgentListener2 extends Service {

  /**
    Message family of this interface.
  */
  MessageFamily factory = new CallEventFactory();

  /**
   * Registers a CallAgentStatusListener; clearPhoneListener takes the same kind of handler to
   * remove it.
   */
  void setPhoneListener(CallAgentStatusListener handler);

  void clearPhoneListener(CallAgentStatusListener handler);

  /** In service with the default modes. */
  void inService();

  void startService(int restoreMode, int pendingCount);

  void outOfService();

  void resetRequest(ResetReason reason);

  /**
   * Describes one line in a single call: its index and type, three names, voice-mail and
   * message-waiting flags, two registration flags and a message length.
   */
  void addLine(int lineIndex, int lineType, String dialingName, String firstRegisteredName,
               String lastRegisteredName, boolean voiceMailBlind, boolean voiceMailWarm,
               boolean messageWaiting, boolean lineRegistered, boolean localLineRegistered,
               int messageLength);

  void removeLine(int lineInstance);

  void changeLineNotify(int lineInstance, boolean changed);

  void setForward(int messagesOwner, CallForwardType forwardType, String forwardee);

  void setMessageCount(int messagesOwner, int numberOfMessages);

  void setSpeedDial(int directoryIndex, int messagesOwner, String uri, String buttonName);

  void setUri(int uriIndex, int uriAttrs, String name, String uri);

  /**
   * Carries a button's index, line type, name, attributes and AppState, together with pixel and
   * character counts.
   */
  void setDynamicFeature(int buttonIndex, int lineType, String name, int callAttrs, int stateAttrs,
                         AppState featureState, int nameAttrs, int pixelCount, int charCount);

  void setCallAttributes(int callAttrs, int lineInstance, int callInstance, AppState callState);

  void setProtocol(String protocol, String badgeId);

  void setStreamingEnabled(boolean streamingEnabled);

  void setAbbreviatedDial(boolean on);

  void setUnicodeSupported(boolean on);

  void setCallFeaturesEnabled(boolean enabled);
}
