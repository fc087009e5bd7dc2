package cip.sccp;

/**
 * Connection callbacks from decoded messages (SccpEventHandler); the first int is always the id
 * of the connection the message came in on.
 */
interface SccpEventListener
{
	void socketOpened(int connectionId);
	void tokenRequestAck(int connectionId);
	void keepAlive(int connectionId);
	void socketClosed(int connectionId, int remoteClose);
	void unRegisterAck(int connectionId, int status);
	void registerReject(int connectionId, String text);
	void resetRequest(int connectionId, int level);
	void regAck(int connectionId, int keepalive, int timeout, String timeData);
	void ignoreEvent(int connectionId, String text);
	void tokenRequestNak(int connectionId, int timer);
}
