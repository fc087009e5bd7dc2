package cip.sys;

import cip.pool.PooledObject;

/**
 * A message sent through a queue: its family, its id within the family and the handler that sent
 * it. Messages taken from an ObjectPool go back to it with release() (or discard()) once handled.
 */
public abstract class Message extends PooledObject {
	public abstract MessageFamily getFamily();
	public abstract short getID();
	public abstract Object getSource();

	/**
	 * Called when the message is dropped unhandled; a pooled message goes back to its pool.
	 */
	public void discard() {
		// This drops the message unhandled and returns a pooled one to its pool. Subclasses may
		// add more work.
		release();
	}
}
