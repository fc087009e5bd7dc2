package cip.comp;

/**
 * Lifecycle operations of a controller: whether it is active, invalidating it,
 * and whether it is empty or ready.
 */
public interface Lifecycle {

    /**
     * Tells if the controller is active or not.
     * 
     * @return true if the controller is active.
     */
    public boolean isActive();
    
    /**
     * Invalidate the controller.
     */
    public void invalidate();
    
    /**
     * Tells if the controller is empty or not.
     * 
     * @return true if the controller is empty.
     * @see #invalidate()
     */
    public boolean isEmpty();
    
    /**
     * Tells if the controller is ready.
     * 
     * @return If the controller ready or not.
     */
    public boolean isReady();
}
