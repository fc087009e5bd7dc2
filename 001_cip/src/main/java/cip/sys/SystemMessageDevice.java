/*
 * Turns each ModuleControl call into a MessageWithParams of ModuleControl.controlFamily, with this
 * device as source and a numeric id, and hands it to the current sink. Only requestDhcp,
 * addStatusListener and removeStatusListener carry an argument, in param1.
 */
package cip.sys;

/**
 * Source side of ModuleControl.controlFamily: each call goes as a message to the sink, where
 * ControlMessageSink decodes it (ids 1 requestLoadUpdateReset ... 14 requestHardReset).
 */
final class SystemMessageDevice extends MessageHandler implements ModuleControl {

	SystemMessageDevice(MessageSink sink) {
		super(sink);
	}

	/**
	 * The sink is read again on every call, so once dispose() has run the message is discarded
	 * instead of queued.
	 */
	private void send(int id) {
		getSink().sinkMessage(new MessageWithParams(ModuleControl.controlFamily, this, (short) id));
	}

	private void send(int id, Object param) {
		getSink().sinkMessage(new MessageWithParams(ModuleControl.controlFamily, this, (short) id, param));
	}

	public void requestLoadUpdateReset() { send(1); }
	public void requestFactoryReset() { send(2); }
	public void requestDhcp(DhcpState dhcpState) { send(3, dhcpState); }
	public void resetComplete() { send(4); }
	public void stopRegistration() { send(5); }
	public void startRegistration() { send(6); }
	public void pauseRegistration() { send(7); }
	public void resetReady() { send(8); }
	/**
	 * The listener is only passed on as param1; nothing is registered before the sink handles the
	 * message.
	 */
	public void addStatusListener(StatusListener listener) { send(10, listener); }
	public void removeStatusListener(StatusListener listener) { send(11, listener); }
	public void reload() { send(12); }
	public void requestSoftReset() { send(13); }
	public void requestHardReset() { send(14); }
}
