package cip.sys;

/**
 * Decodes UNLOAD_FAMILY messages (id 1 unload) for an UnloadAdapter.
 */
public final class UnloadDispatcher implements MessageSink {

	private final UnloadAdapter target;

	public UnloadDispatcher(UnloadAdapter target) {
		this.target = target;
	}

	public void sinkMessage(Message msg) {
		// Other families and ids are dropped without notice.
		if (msg.getFamily().getId() == Unloadable.UNLOAD_FAMILY.getId() && msg.getID() == 1) {
			target.unload();
		}
	}
}
