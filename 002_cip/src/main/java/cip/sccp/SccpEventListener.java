package cip.sccp;

/**
 * Callbacks from decoded messages to the display and call UI; onOff and modes are raw protocol
 * ints.
 */
interface SccpEventListener
{
	void setRinger(int onOff);
	void setRingMode(int ringMode);
	void setCallFeature(int param);
	void callState(int line,int callID);
	void selectSoftKeySet(int line,int callid);
	void displayPromptStatus(int transactionid,String msg);
    void displayPriorityNotify(int transactionID,int timeout);
	void displayText(int line,int callid,int mode,String text);
	void notifyText(int id,String text);
	void callInfo(int line,int callid);
	void socketOpened(int connectionId);
	void socketClosed(int connectionId, int remoteClose);
	void regAck(int connectionId, int keepalive, int timeout, String timeData);
	void registerReject(int connectionId, String text);
	void unRegisterAck(int connectionId, int status);
	void ignoreEvent(int connectionId, String text);
	void resetRequest(int connectionId, int level);
	void tokenRequestAck(int connectionId);
	void tokenRequestNak(int connectionId, int timer);
	void keepAlive(int connectionId);
}
