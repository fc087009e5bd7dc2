/*
 * Forwards each CallAgentControl command into the sink given to the constructor. Each command
 * becomes a MessageWithParams tagged with FAMILY, this sender and a fixed short id. Ints and
 * booleans are boxed and arguments keep their declaration order, so the receiving side must cast
 * them back in that order. The ids do not follow method order: dial is 13, sendDigits 14,
 * setHookState 15, setDisplay 16, setMuted 17 and setDisplayDetail 18.
 */
package callagent;

import cip.app.Feature;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class CallEventSender2 extends MessageHandler implements CallAgentControl {
	
	public CallEventSender2(MessageSink messageSink) {
		super(messageSink);
	}

	@Override
	public void ready() {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 1));
	}

	@Override
	public void notReady() {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 2));
	}

	@Override
	public void startCallWithFeature(int id, CallAgentItem lineProperty, Feature feature, LineListener lineListener) {
		// The message carries lineProperty.copy() rather than the item itself, so a null item
		// throws NullPointerException before anything is sent. answerCall and releaseCall send the
		// item exactly as given.
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 3, 
				new Integer(id), lineProperty.copy(), feature, lineListener));
	}

	@Override
	public void answerCall(CallAgentItem lineProperty) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 4, lineProperty));
	}

	@Override
	public void releaseCall(CallAgentItem lineProperty) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 5, lineProperty));
	}

	@Override
	public void setDirectory(int tab, DirectoryFeature feat) {
		// The tab index and the directory feature go as two parameters; addDirectory and
		// removeDirectory send only the feature.
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 6, new Integer(tab), feat));
	}

	@Override
	public void addDirectory(DirectoryFeature directoryFeature) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 7, directoryFeature));
	}

	@Override
	public void removeDirectory(DirectoryFeature directoryFeature) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 8, directoryFeature));
	}

	@Override
	public void setFeature(int feat, Feature feature) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 9, new Integer(feat), feature));
	}

	@Override
	public void addFeature(Feature feature) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 10, feature));
	}

	@Override
	public void removeFeature(Feature feature) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 11, feature));
	}

	@Override
	public void setFeatures(Feature[] featureArr) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 12, featureArr));
	}

	@Override
	public void dial(String number) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 13, number));
	}

	@Override
	public void setDisplay(String line1, int pos1, int len1) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 16, line1, new Integer(pos1), new Integer(len1)));
	}

	@Override
	public void setDisplayDetail(String line1, int pos1, int len1, int attr) {
		// Same text, position and length as setDisplay, plus a fourth boxed integer, attr, under
		// its own id 18.
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 18, line1, new Integer(pos1), new Integer(len1), new Integer(attr)));
	}

	@Override
	public void sendDigits(String string, int mode) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 14, string, new Integer(mode)));
	}

	@Override
	public void setHookState(int hookState) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 15, new Integer(hookState)));
	}

	@Override
	public void setMuted(boolean mute) {
		getSink().sinkMessage(new MessageWithParams(FAMILY, this, (short) 17, new Boolean(mute)));
	}


}
