/*
 * Wraps a model and a view class as a data component and creates two objects only when first
 * needed. The first is the binding, built by createComponent through the component class. The
 * second is the feature component, built by getComponent with createRenderer from the
 * IdentifiedFeature component class. Every container operation goes through getComponent, so
 * whichever is called first builds the feature component and, if the feature accepts the data, the
 * binding as well. A listener set earlier is kept and applied once the feature component exists.
 * release and releaseComponent drop the feature component, and the next use builds it again.
 */
package cip.menu;

import cip.app.AppState;
import cip.app.Feature;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.comp.ComponentModel;
import cip.comp.ComponentView;
import cip.comp.DataComponent;
import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.comp.ItemContainer;
import cip.comp.ObservableValue;

/**
 * Data component whose feature component is created lazily on first use.
 */
public final class ViewComponent
    extends DataComponent
    implements ItemContainer
{
    /**
     * Value passed on when the feature component is created.
     */
    protected final IndexedValue featureType;

    /**
     * The feature component is null until getComponent creates it and again after
     * releaseComponent.
     */
    private cip.comp.Feature component2;

    /**
     * The last listener passed to setListener is kept here so it can be applied to a feature
     * component created later.
     */
    private ComponentEvents listener;

    /**
     * Passed to createComponent when getComponent builds the binding; it stays null unless
     * setNavigator was called first.
     */
    private ApplicationProxy navigator;

    /**
     * When set, each binding created by createComponent is added to it as a child.
     */
    private ComponentModel parent;

    /**
     * Set by invalidate and cleared by isActive; isEmpty reports it only while no feature
     * component exists.
     */
    private boolean paused = false;

    private String tag;

    /**
     * Chains through the seven-argument constructor to the eight-argument one, so rstate, index
     * and page are all 0 and the tag stays null.
     */
    public ViewComponent(final String label, final Object model, final Class view, final String id, final IndexedValue type)
    {
        this(0, label, model, view, id, type, 0);
    }

    /**
     * Here state becomes the index argument of ObservableValue; rstate and page are 0.
     */
    public ViewComponent(final String label, final Object model, final Class view, final String id, final IndexedValue type, final int state)
    {
        this(0, label, model, view, id, type, state, 0);
    }

    public ViewComponent(final String label, final Object model, final Class view, final String id, final IndexedValue type, final int state, final String tag)
    {
        this(0, label, model, view, id, type, state, 0, tag);
    }

    public ViewComponent(final String label, final Object model, final Class view, final String id, final IndexedValue type, final int state, final int page)
    {
        this(0, label, model, view, id, type, state, page);
    }

    /**
     * The app state's code becomes rstate; index and page are 0.
     */
    public ViewComponent(final AppState app, final String label, final Object model, final Class view, final String id, final IndexedValue type)
    {
        this(app.getCode(), label, model, view, id, type, 0);
    }

    public ViewComponent(final int rstate, final String value, final Object model, final Class view, final String status, final IndexedValue type, final int index)
    {
        this(rstate, value, model, view, status, type, index, 0);
    }

    /**
     * The tag is assigned after this() returns; constructors without a tag argument leave it null.
     */
    public ViewComponent(final int rstate, final String value, final Object model, final Class view, final String status, final IndexedValue type, final int index, final int page, final String tag)
    {
        this(rstate, value, model, view, status, type, index, page);
        this.tag = tag;
    }

    /**
     * The label becomes the value of the ObservableValue, passed with true, rstate, the model,
     * index and page. The type is only stored for use when the feature component is created.
     */
    public ViewComponent(final int rstate, final String value, final Object model, final Class view, final String id, final IndexedValue type, final int index, final int page)
    {
        super(model, view, id, new ObservableValue(value, true, rstate, model, index, page));

        featureType = type;
    }

    // ComponentModel implementation. ----------------------------------------------------------------

    @Override
    public Binding createComponent(final ApplicationProxy navigator)
    {
        // The binding is created once; later calls reuse it and only hand it the feature component
        // again.
        if (component == null) {
            component = getComponentClass().create(data, status, navigator, feature);

            // If a parent is set, add the binding to it.

            if (parent != null) {
                parent.addChild(component);
            }
        }

        // Hand the feature component to the binding's control.

        component.getComponentHost().setFeature(getComponent());

        return component;
    }

    public cip.comp.Feature getComponent()
    {
        if (component2 == null) {
            // component2 is assigned before createComponent runs. This matters because
            // createComponent calls getComponent again, and that nested call then returns this
            // component instead of creating another one.
            component2 = ((IdentifiedFeature)getComponentClass()).createRenderer(featureType, feature);

            // Activate the new feature component.

            component2.activate();

            // If the feature accepts the data, create the binding and let its view receive
            // only feature events.

            if (((IdentifiedFeature)getComponentClass()).accepts(data)) {
                // Uses the navigator field, so setNavigator has to come before the first
                // getComponent for the binding to receive it.
                createComponent(navigator);

                // setListener stores the binding's view as the listener and applies it to
                // component2 at once; the check below then applies the same listener again.
                this.setListener(component.getView());
                final ComponentView view = component.getView();

                view.receiveFeatureEvents(true);
                view.receiveNavigationEvents(false);
                view.receiveKeypadEvents(false);
            }

            // Restore the view listener.

            if (listener != null) {
                component2.setListener(listener);
            }
        }

        return component2;
    }

    @Override
    public DrawInfo insertElement(final int pos, final DrawInfo add)
    {
        // Each container method from here delegates through getComponent, so the first one called
        // creates and activates the feature component.
        return getComponent().insertElement(pos, add);
    }

    @Override
    public DrawInfo addElement(final DrawInfo add)
    {
        return getComponent().addElement(add);
    }

    @Override
    public void clearElements()
    {
        getComponent().clearElements();
    }

    @Override
    public void removeAll()
    {
        getComponent().removeAll();
    }

    @Override
    public DrawInfo removeElement(final DrawInfo release)
    {
        return getComponent().removeElement(release);
    }

    @Override
    public DrawInfo replaceElement(final int pos, final DrawInfo below)
    {
        return getComponent().replaceElement(pos, below);
    }

    @Override
    public void sort()
    {
        getComponent().sort();
    }

    @Override
    public DrawInfo indexOf(final DrawInfo above)
    {
        return getComponent().indexOf(above);
    }

    @Override
    public void reverse()
    {
        getComponent().reverse();
    }

    @Override
    public void shuffle()
    {
        getComponent().shuffle();
    }

    @Override
    public void validate()
    {
    }

    @Override
    public void layout()
    {
    }

    @Override
    public String getName()
    {
        return ((IdentifiedFeature)getComponentClass()).name;
    }

    @Override
    public final Feature getFeature()
    {
        return feature;
    }

    @Override
    public boolean containsElement(final Object source)
    {
        return getComponent().containsElement(source);
    }

    public void setFeatureState(final int state)
    {
        feature.setState(state);
    }

    public void setFeatureStateByFlag(final AppState lost)
    {
        feature.setState(lost.getCode());
    }

    /**
     * The key is stored whether or not the feature component exists, and it is applied right away
     * only when component2 is present.
     */
    public final void setListener(final ComponentEvents key)
    {
        if (component2 != null) {
            component2.setListener(key);
        }

        listener = key;
    }

    /**
     * Releases this component and its feature component.
     */
    @Override
    public final void release()
    {
        super.release();

        releaseComponent();
    }

    /**
     * Deactivates and drops the feature component, if one exists.
     */
    public final void releaseComponent()
    {
        // The component is deactivated before the reference is cleared, so the next getComponent
        // creates and activates a fresh one.
        if (component2 != null) {
            component2.deactivate();
            component2 = null;
        }
    }

    public void setNavigator(final ApplicationProxy qg)
    {
        navigator = qg;
    }

    public void setParent(final ComponentModel parent)
    {
        this.parent = parent;
    }

    /**
     * Marks this component as invalidated and invalidates the feature component.
     */
    @Override
    public void invalidate()
    {
        // Goes through getComponent, so this creates the feature component if none exists.
        paused = true;

        getComponent().invalidate();
    }

    @Override
    public boolean isEmpty()
    {
        // Example: after invalidate() and then releaseComponent(), component2 is null and this
        // returns true until isActive() clears the flag.
        if (component2 != null) {
            return getComponent().isEmpty();
        }

        return paused;
    }

    @Override
    public boolean isActive()
    {
        // Clear the invalidated flag; without a feature component this reports true.

        paused = false;

        // The flag is cleared before this check, so the call resets it even when the feature
        // component answers.
        if (component2 != null) {
            return getComponent().isActive();
        }

        return true;
    }

    @Override
    public boolean isReady()
    {
        return ((IdentifiedFeature)getComponentClass()).isAvailable();
    }

    /**
     * Returns the tag.
     *
     * @return String
     */
    public String getTag()
    {
        return tag;
    }
}
