package cip.comp;

/**
 * Implemented by objects that expose their component controller.
 */
public interface ControllerHolder {
    /**
     * @return the interface to the component controller.
     */
    public ComponentHost getController2();
}
