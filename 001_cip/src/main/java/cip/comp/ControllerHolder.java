package cip.comp;

/**
 * Implemented by objects that expose their component controller.
 */
public interface ControllerHolder {
    /**
     * @return the component host, that is the view's control.
     */
    public ComponentHost getComponentHost();
}
