/*
 * Turns each CallAgentListener2 callback into a message sent to the sink given at construction.
 * Each method boxes its primitive arguments and tags the message with a fixed short id and the
 * handler's factory as its family. Most calls use MessageWithParams; addLine uses
 * CallAgentMessage, which carries all eleven of its values. The receiver must unpack the
 * parameters in the same positions and types.
 */
package callagent;

import cip.app.AppState;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallAgentMessenger
	extends MessageHandler
	implements CallAgentListener2
{
	/**
	 * The sink is handed to MessageHandler, and every method below reaches it through getSink().
	 */
	public CallAgentMessenger(MessageSink sink)
	{
		super(sink);
	}

	// Message ids 1 to 20 are decoded by CallAgentSink with the same numbers.

	@Override
	public void setPhoneListener(CallAgentStatusListener listener)
	{
		// Ids 11 and 12 are numbered after 10 even though these methods come first; the receiver
		// matches on the number, not on the order of the methods.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)11, listener));
	}

	@Override
	public void clearPhoneListener(CallAgentStatusListener listener)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)12, listener));
	}

	@Override
	public void inService()
	{
		// Ids 1 and 3 carry no parameters, only the id.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)1));
	}

	@Override
	public void startService(int restoreMode, int pendingCount)
	{
		// The two counts are boxed as Integer in the order restoreMode, pendingCount.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)2, new Integer(restoreMode), new Integer(pendingCount)));
	}

	@Override
	public void outOfService()
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)3));
	}

	@Override
	public void resetRequest(ResetReason reason)
	{
		// The ResetReason object is passed as the single parameter without conversion.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)4, reason));
	}

	@Override
	public void addLine(int lineIndex, int lineType, String dialingName, String firstRegisteredName,
			String lastRegisteredName, boolean voiceMailBlind, boolean voiceMailWarm, boolean messageWaiting,
			boolean lineRegistered, boolean localLineRegistered, int messageLength)
	{
		// Eleven values follow the id in argument order: two Integers, three Strings, five
		// Booleans and a final Integer.
		getSink().sinkMessage(new CallAgentMessage(factory, this, (short)5, new Integer(lineIndex), new Integer(lineType),
				dialingName, firstRegisteredName, lastRegisteredName, new Boolean(voiceMailBlind), new Boolean(voiceMailWarm),
				new Boolean(messageWaiting), new Boolean(lineRegistered), new Boolean(localLineRegistered), new Integer(messageLength)));
	}

	@Override
	public void setSpeedDial(int directoryIndex, int messagesOwner, String uri, String buttonName)
	{
		// Two boxed ints come first, then the uri and button name strings.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)6, new Integer(directoryIndex), new Integer(messagesOwner), uri, buttonName));
	}

	@Override
	public void setDynamicFeature(int buttonIndex, int lineType, String name, int callAttrs, int stateAttrs,
			AppState featureState, int nameAttrs, int pixelCount, int charCount)
	{
		// Nine values follow in argument order, and featureState is passed as the AppState object
		// itself rather than boxed.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)7, new Integer(buttonIndex), new Integer(lineType), name,
				new Integer(callAttrs), new Integer(stateAttrs), featureState, new Integer(nameAttrs), new Integer(pixelCount), new Integer(charCount)));
	}

	@Override
	public void setUri(int uriIndex, int uriAttrs, String name, String uri)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)8, new Integer(uriIndex), new Integer(uriAttrs), name, uri));
	}

	@Override
	public void setForward(int messagesOwner, CallForwardType forwardType, String forwardee)
	{
		// The CallForwardType object sits between the boxed owner and the forwardee string.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)9, new Integer(messagesOwner), forwardType, forwardee));
	}

	@Override
	public void setMessageCount(int messagesOwner, int numberOfMessages)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)10, new Integer(messagesOwner), new Integer(numberOfMessages)));
	}

	@Override
	public void setStreamingEnabled(boolean streamingEnabled)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)13, new Boolean(streamingEnabled)));
	}

	@Override
	public void changeLineNotify(int lineInstance, boolean changed)
	{
		// The line instance is boxed first and the changed flag second.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)14, new Integer(lineInstance), new Boolean(changed)));
	}

	@Override
	public void removeLine(int lineInstance)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)15, new Integer(lineInstance)));
	}

	@Override
	public void setProtocol(String protocol, String badgeId)
	{
		// Both strings are passed through unchanged, protocol first.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)16, protocol, badgeId));
	}

	@Override
	public void setAbbreviatedDial(boolean on)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)17, new Boolean(on)));
	}

	@Override
	public void setUnicodeSupported(boolean on)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)18, new Boolean(on)));
	}

	@Override
	public void setCallFeaturesEnabled(boolean enabled)
	{
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)19, new Boolean(enabled)));
	}

	@Override
	public void setCallAttributes(int callAttrs, int lineInstance, int callInstance, AppState callState)
	{
		// Three boxed ints come first, then the AppState as it is.
		getSink().sinkMessage(new MessageWithParams(factory, this, (short)20, new Integer(callAttrs), new Integer(lineInstance),
				new Integer(callInstance), callState));
	}
}
