package cip.sys;

/**
 * The handle that MessageQueueManager hands out for a proxy; given back to release it.
 */
public interface QueueProxy {
}
