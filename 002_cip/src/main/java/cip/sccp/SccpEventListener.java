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
}
