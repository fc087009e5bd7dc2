/*
 * Pooled holder that pairs a message with a queue; its fields are package-visible.
 */
package cip.sys;

import cip.pool.PooledObject;

public final class QueueEntry extends PooledObject {
	MessageQueue queue;
	Message message;	
}
