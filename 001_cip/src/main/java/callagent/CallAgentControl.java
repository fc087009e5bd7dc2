/*
 * Declares the service through which call control requests reach the call agent: readiness,
 * placing, answering and releasing calls, managing directory and feature lists, dialing, display
 * text, hook state and mute. ControlMessageSink decodes messages of FAMILY into these calls.
 */
package callagent;

import cip.app.Feature;
import cip.sys.MessageFamily;
import cip.sys.Service;

public interface CallAgentControl extends Service
{
	/**
	 * Senders and ControlMessageSink share this family, and the sink compares message family ids
	 * against it.
	 */
	public static final MessageFamily FAMILY = new CallEventSenderFactory();
	
	void ready();
	void notReady();
	void startCallWithFeature(int type, CallAgentItem callItem, Feature feature, LineListener callbacks);
	void answerCall(CallAgentItem callItem);
	void releaseCall(CallAgentItem callItem);
	
	void setDirectory(int i, DirectoryFeature feature);
	void addDirectory(DirectoryFeature feature);
	void removeDirectory(DirectoryFeature feature);

	void setFeature(int i, Feature feature);
	void addFeature(Feature feature);
	void removeFeature(Feature feature);
	void setFeatures(Feature[] features);

	void dial(String number);
	void sendDigits(String digits, int duration);
	void setDisplay(String line1, int line2, int line3);
	void setDisplayDetail(String line1, int line2, int line3, int line4);
	
	void setHookState(int state);
	void setMuted(boolean muted);
}
