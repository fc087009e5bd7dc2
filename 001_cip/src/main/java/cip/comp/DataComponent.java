package cip.comp;

import cip.pool.ObjectFactory;

/**
 * The abstract class DataComponent establishes relation between data and view
 *
 */
public abstract class DataComponent implements Lifecycle {

    /**
     * Value of the component.
     */
    public final Object data;

    /**
     * Contains status of page.
     */
    protected final String status;

    /**
     * Type used to resolve the component factory.
     */
    protected final Class type;

    public final ObservableValue feature;
    private ComponentFactory componentClass;
    /**
     * Contains component.
     *
     * @see Binding
     */
    protected Binding component;
    private boolean released = false;

    /**
     * Creates a new DataComponent.
     *
     * @param data    data
     * @param type    type
     * @param status  status
     * @param feature feature
     */
    public DataComponent(Object data, Class type, String status, ObservableValue feature) {
        this.data = data;
        this.type = type;
        this.status = status;
        this.feature = feature;
    }

    public DataComponent(Object data, Class type, String status, int featureMask) {
        this(data, type, status, new ObservableValue("", true, 0, data, featureMask));
    }

    public Binding createComponent(ApplicationProxy proxy) {
        // The component is created once and cached; after clearComponent or release it is created
        // again on the next call.
        if (component == null) {
            component = getComponentClass().create(data, status, proxy, feature);
        }

        return component;
    }


    /**
     * Resolves the component factory for the type of this component.
     */
    private void resolveComponentClass() {
        // The factory is resolved lazily from type on first use and must be a ComponentFactory.
        componentClass = (ComponentFactory) ObjectFactory.createChecked(type, ComponentFactory.class);
    }

    public ComponentFactory getComponentClass() {
        if (componentClass == null) {

            resolveComponentClass();
        }

        return componentClass;
    }


    public final void clearComponent() {
        if (component != null) {
            component = null;
        }


    }

    /**
     * Marks this component as released and pauses and drops its created component.
     */
    public void release() {
        // The flag is set before pausing, so isReleased reports release even if pause fails.
        this.released = true;
        if (component != null) {
            component.pause();
            component = null;
        }
    }

    /**
     * Reports whether release has been called, not whether the component holds content.
     */
    public boolean isReleased() {
        return released;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void invalidate() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
