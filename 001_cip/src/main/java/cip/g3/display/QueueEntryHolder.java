/*
 * Declares a single getter returning an object's graphic event dispatcher.
 */
package cip.g3.display;

public interface QueueEntryHolder {
    public GraphicEventDispatcher getQueueEntry();
}
