package cip.comp;

import cip.app.ItemIndexListener;
import cip.app.ItemLayoutListener;
import cip.app.KeypadKey;
import cip.app.StatusLine;
import cip.app.Feature;
import cip.logger.LogLevel;
import cip.pool.ItemQueue;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;

import java.util.Enumeration;

/**
 * All component models must inherit from this class.
 */
public abstract class ComponentModel implements FeatureListenerProvider {


    /**
     * ALL_FEATURES_DISABLED constant used initialize states of keypad features.
     */
    private static final int ALL_FEATURES_DISABLED = 0;
    /**
     * ALL_FEATURES_ENABLED constant used initialize states of keypad features.
     */
    private static final int ALL_FEATURES_ENABLED = -1;
    /**
     * name of this model
     */
    private String name;

    private ItemIndexListener featureListener;

    /**
     * The dinamicFeatures field represents an array of features.
     */
    public Feature[] dynamicFeatures = new Feature[0];
    /**
     * The bound field represents current state of the model.If bound field is true
     * status and features are forwarded to the application proxy, otherwise not.
     */
    protected boolean bound = false;

    /**
     * The shown field represents current view state of the controller.If shown field is true
     * controller is visible otherwise means is hidden
     */
    public boolean shown = false;

    /**
     * The childName field represents name of child model .
     */
    public String childName;

    private ObservableValue feature;

    /**
     * attributes field represents attributes of this model.
     */
    public ItemQueue list;

    /**
     * The initialized field represents the state of the initialize .If it is true component is
     * initialized otherwise not.
     */

    private boolean initialized = false;

    /**
     * The applicationProxy field constructs proxy of the application.
     *
     * @see ApplicationProxy
     */
    protected ApplicationProxy applicationProxy;
    /**
     * The status field represents status line of model.
     *
     * @see StatusLine
     */
    protected StatusLine status;
    /**
     * The controller field constructs controller .
     *
     * @see ComponentController
     */
    protected ComponentController controller;

    /**
     * Creates a new ComponentModel with a default feature.
     */
    public ComponentModel(String name) {
        // The default feature starts with an empty label, a false flag, state 0 and no data; it
        // must be an ObservableValue because the two-argument constructor casts to it.
        this(name, new ObservableValue("", false, 0, null));
    }

    public ComponentModel(String name, Feature feature) {
        // Any Feature passed here must be an ObservableValue, otherwise this cast throws
        // ClassCastException during construction.
        this.feature = (ObservableValue) feature;

        // The list is created here, so it is non-null after construction unless later assigned
        // null through the public field.
        this.list = new ItemQueue();
        list.dequeue();

        // The listener keeps a reference to this model, so getFeatureListener returns the same
        // instance for the model's whole lifetime.
        featureListener = new ForwardingListener(this);

        this.name = name;
    }

    public final String getName() {

        return name;
    }

    /**
     * Means that this method gets array of features.
     *
     * @return Feature
     */
    public final Feature[] getDynamicFeatures() {
        return dynamicFeatures;
    }

    /**
     * Means that this method gets status of this model.
     *
     * @return StatusLine
     */
    public final StatusLine getStatus() {
        return status;
    }

    /**
     * Means that this method sets DynamicFeatures.
     *
     * @param features Features
     */
    public final void setDynamicFeatures(Feature[] features) {
        // The array is stored as given, not copied; later changes to its elements are seen by this
        // model.
        dynamicFeatures = features;
        // Features reach the application proxy only while bound; an unbound model keeps them and
        // republishes them in onOpen or onResume.
        if (bound) {
            applicationProxy.controlFeatures(features);
        }
    }

    /**
     * Replaces the array first so the bit mask below is applied to the new features.
     */
    protected final void setDynamicFeatures(Feature[] features, int state) {
        dynamicFeatures = features;
        setDynamicFeatures(state);
    }

    // Each bit of state enables or disables the feature at the same index.
    protected final void setDynamicFeatures(int state) {

        // Only the first 32 features can be addressed by the mask: for an int, 1 << i shifts by i
        // mod 32, so feature 32 reuses bit 0. Example: state 5 (binary 101) enables features 0 and
        // 2 and disables feature 1.
        for (int i = 0; i < dynamicFeatures.length; i++) {
            // Null slots are skipped, yet their bit positions still count, so indexes stay aligned
            // with the array.
            if (dynamicFeatures[i] != null) {
                dynamicFeatures[i].setEnabled((state & 1 << i) != 0);
            }
        }
        if (bound) {
            applicationProxy.controlFeatures(dynamicFeatures);
        }
    }

    /**
     * Means that this method sets status of this model.
     *
     * @param status StatusLine
     */
    public void setStatus(StatusLine status) {
        this.status = status;
        if (bound) {
            applicationProxy.controlStatus(status);
        }
    }

    /**
     * Creates a status line for the given title.
     *
     * @param title title
     * @return StatusLine
     */
    public final StatusLine createStatus(String title) {

        // Requires the application proxy to be set; before setApplicationProxy this throws
        // NullPointerException.
        return applicationProxy.getFeature(title);
    }

    protected void onDeferralEnd() {

    }

    protected void onDeferralChanged(boolean state) {

    }


    /**
     * Means that this method gets child of the ComponentModel by given itemId.
     *
     * @param itemId itemId
     * @return Binding
     */
    protected final Binding getChild(String itemId) {

        return controller.getChild(itemId);
    }

    /**
     * Means that this method gets Children of the ComponentModel.
     *
     * @return Enumeration
     */
    public final Enumeration getChildren() {
        return controller.getChildren();
    }

    /**
     * Means that this method gets HasChildren field of the model.
     *
     * @return true if model has children else returns false.
     */
    public final boolean hasChildren() {
        return controller.hasChildren();
    }

    /**
     * Means that this method gets applicationProxy field of the controller.
     *
     * @return ApplicationProxy
     * @see ApplicationProxy
     */
    public final ApplicationProxy getApplicationProxy() {
        return applicationProxy;
    }

    /**
     * Means that this method sets application proxy.
     *
     * @param proxy proxy
     */
    final void setApplicationProxy(ApplicationProxy proxy) {
        applicationProxy = proxy;
    }


    /**
     * Means that this method send childUpdate method of parent model
     *
     * @param feature feature
     * @param index   index
     */
    public final void deferFeature(Feature feature, int index) {
        // The parent receives the feature and its index together, and this model's own
        // performAction handles the same event through onItemSelected.
        notifyParentModel(2097180, new FeatureBinding(feature, index));
    }

    /**
     * Means that this method send childUpdate method of parent model
     */
    protected final void deferUserInteraction() {
        // FALSE makes a receiving performAction call onDeferralEnd instead of onDeferralChanged.
        notifyParentModel(2101312, Boolean.FALSE);
    }

    /**
     * Means that this method handled by controller and send view to closeView method.
     */
    protected final void closeMe() {
        notifyView(2097177);
    }

    /**
     * Means that this method handled by controller and send view to openView method.
     */
    public final void openChild(String childItemId) {
        // After asking the view to open the child, this model unbinds itself through onClose, so
        // status and feature updates stop reaching the proxy until it is opened again.
        notifyView(2097166, childItemId);
        onClose(getName());
    }

    /**
     * Means that this method handled by controller and send view to closeView method.
     */
    protected final void closeChild(String childItemId) {
        notifyView(2097167, childItemId);
    }

    /**
     * Means that this method handled by controller and send view to openMeView method.
     */
    protected final void openMe() {
        notifyView(2097176);
    }

    /**
     * Means that this method handled by controller and passing backspace to view object.
     */
    public final void backspace() {
        notifyView(2097201);
    }

    /**
     * Means that this method handled by controller and passing keyEvents text by text to view object.
     *
     * @param string string
     */
    protected final void addCharacter(String string) {
        notifyView(2097200, string);
    }

    /**
     * Means that this method handled by controller and passing forward to view object.
     */
    protected final void forward() {
        notifyView(2097197);
    }

    /**
     * Means that this method handled by controller and passing deleting characters to view.
     */
    protected final void deleteCharacter() {
        notifyView(2097199);
    }

    /**
     * Means that this method handled by controller and passing redrawCurrentContent event to view object.
     */
    protected final void notifyUpdateToView() {
        // This model is passed as both source and payload.
        controller.notifyView(1048583, this, this);
    }

    protected final void notifyChildUpdate() {
        notifyParentModel(2097155);
    }

    public final void removeMe() {
        controller.handleAction(2101269, this, name);
    }

    public final void notifyFullChangeToView(AbstractComponent content) {
        controller.notifyView(2097203, this, content);
    }

    public final void notifyFullRetainFocusChangeToView(AbstractComponent content) {
        controller.notifyView(2101316, this, content);
    }

    public final void notifyFullResetToView() {
        controller.notifyView(2097204, this, null);
    }

    /**
     * starts model .If any model calls this method model's contentListener open
     * started.
     */
    public final void startKeyEvents() {
        notifyView(2097195);
    }

    /**
     * Means that this method stops key events.
     */
    protected final void stopKeyEvents() {
        notifyView(2097196);
    }

    /**
     * Means that this method handled by controller and send a value to views
     * highliteThisHandler
     *
     * @param key key
     */
    public final void notifyHighliteThisToView(String key) {
        controller.notifyView(2097189, this, key);
    }

    /**
     * Means that this method sent go to top message to view object.
     */
    protected final void notifyScrollToHomeToView() {
        notifyView(2097222);
    }

    protected final void redrawAll(Object item) {
        notifyView(2101308, item);
    }

    protected final void hideApp() {
        notifyView(2101313);
    }

    protected final void showApp() {
        notifyView(2101314);
    }

    public final void notifyView(int event) {
        controller.notifyView(event, this, this);
    }

    public final void notifyView(int event, Object data) {
        controller.notifyView(event, this, data);
    }

    protected final void notifyAllChildren(int event, Object code, Object payload) {

        Enumeration s = controller.getChildren();
        // Each child is keyed by its container label or its binding name; elements of any other
        // type make the cast to Binding throw.
        String key = "";
        // The enumeration is read while notifying children; a handler that changes the child set
        // may affect the remaining iteration.
        while (s.hasMoreElements()) {
            Object eachItem = s.nextElement();

            if (eachItem instanceof ItemContainer) {
                key = ((ItemContainer) eachItem).getName();
            } else {
                key = ((Binding) eachItem).getModelName();
            }

            controller.notifyChildModel(event, code, payload, key);
        }

    }

    protected final void notifyChildModel(int event, Object code, Object payload, String key) {
        controller.notifyChildModel(event, code, payload, key);
    }

    /**
     * Means that this method handled by controller and send a value to model in current
     * historyRequest.
     *
     * @param event   event
     * @param code    code
     * @param payload payload
     */
    public final void notifyParentModel(int event, Object code, Object payload) {
        controller.notifyParentModel(event, code, payload);
    }

    /**
     * Means that this method handled by controller and send a value to model in current
     * historyRequest.
     *
     * @param event event
     */
    protected final void notifyParentModel(int event) {
        controller.notifyParentModel(event, this, this);
    }

    protected final void notifyParentModel(int event, Object payload) {
        controller.notifyParentModel(event, this, payload);
    }


    public final void addChild(Binding child) {
        controller.handleAction(2097164, this, child);

    }

    protected final void addChildren(Binding[] children) {
        controller.handleAction(2097179, this, children);
    }

    public final void removeChild(String childItemId) {
        controller.handleAction(2097165, this, childItemId);
    }


    protected final void removeAllChildren() {
        // Each removal goes through handleAction while the enumeration is still being read, so it
        // depends on the enumeration tolerating removals.
        Enumeration s = controller.getChildren();
        while (s.hasMoreElements()) {
            Object eachItem = s.nextElement();
            if (eachItem instanceof ItemContainer) {
                removeChild(((ItemContainer) eachItem).getName());
            } else {
                removeChild((Binding) eachItem);
            }
        }
    }

    public final void removeChild(Binding remoteComponent) {
        removeChild(remoteComponent.getModelName());
    }

    public final void removeListItem(String childItemId) {
        if (list != null) {
            // Requires each element to be an ItemContainer or a Binding; any other type makes the
            // cast throw. The loop stops at the first match.
            ResultHandle i = list.dequeue().iterator();

            while (i.hasNext()) {
                Object object = i.next();

                if (object instanceof ItemContainer) {
                    if (((ItemContainer) object).getName().equals(childItemId)) {
                        list.dequeue().remove(object);
                        break;
                    }
                } else {
                    if (((Binding) object).getModelName().equals(childItemId)) {

                        list.dequeue().remove(object);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the first item whose key matches, or null if none does; throws NullPointerException
     * if list is null.
     */
    public final Object getListItem(String childItemId) {
        ResultHandle i = list.getStore().iterator();

        while (i.hasNext()) {
            Object object = i.next();

            if (object instanceof ItemContainer) {
                if (((ItemContainer) object).getName().equals(childItemId)) {
                    return object;
                }
            } else {
                if (((Binding) object).getModelName().equals(childItemId)) {

                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Walks the store in order; returns null for a negative index or one at or beyond the size.
     */
    public final Object getListItem(int childItemIndex) {
        ResultHandle i = list.getStore().iterator();
        int index = 0;

        while (i.hasNext()) {
            Object object = i.next();

            if (index == childItemIndex) {
                return object;
            }
            index++;
        }
        return null;
    }

    protected final ItemQueue getList() {
        // Recreates the list lazily, because the public field can be set to null from outside.
        if (list == null) {
            list = new ItemQueue();
        }

        return list;
    }

    /**
     * Returns the zero-based position of the first match, or -1 when no item matches.
     */
    protected final int getListItemNumber(String childItemId) {
        ResultHandle i = list.getStore().iterator();

        int index = 0;
        while (i.hasNext()) {
            Object object = i.next();

            if (object instanceof ItemContainer) {
                if (((ItemContainer) object).getName().equals(childItemId)) {
                    return index;
                }
            } else {
                if (((Binding) object).getModelName().equals(childItemId)) {

                    return index;
                }
            }
            index++;
        }


        return -1;
    }

    public final void setList(ObjectList list, boolean hasChanged) {

        // Only a null argument causes a new queue to be created; otherwise the existing queue is
        // reused and the argument is enqueued onto it.
        if (list == null) {
            this.list = new ItemQueue();
        }

        this.list.enqueue(list);

        // The hasChanged flag decides whether listeners are told about the new attributes.
        feature.setAttributesAndNotify(this.list, hasChanged);
    }

    public final void setList(ObjectList list) {

        // Before initialization, changes are applied without notifying listeners, so nothing is
        // announced before setup has finished.
        if (initialized) {

            setList(list, true);

        } else {
            setList(list, false);

        }
    }

    protected void onRefresh() {

    }


    @Override
    public final ItemIndexListener getFeatureListener() {
        return featureListener;
    }

    /**
     * Sets up the model once, then notifies the parent model and the view.
     */
    protected final void processInitialize() {
        // Runs only once; later initialize events do nothing until a terminate event clears the
        // flag.
        if (!initialized) {
            // Setup runs before the parent and view are notified, so they see the configured
            // state. The flag is set after the notifications, so setters used during those calls
            // still do not notify.
            onSetup();

            notifyChildUpdate();

            notifyUpdateToView();
            initialized = true;
            // Fires a change only once the model counts as initialized.
            feature.changed();
        }
    }

    protected String getTitle() {
        return feature.getTitle();
    }

    protected final int getState() {
        return feature.getState();
    }

    public final String getLabel() {
        return feature.getLabel();
    }


    protected final void setController(ComponentController controller) {
        this.controller = controller;

    }


    public final void setTitle(String value) {
        // Before initialization every setter below forces notification off, whatever the caller
        // asked for.
        if (initialized) {
            feature.setTitle(value);
        } else {
            feature.setTitleAndNotify(value, false);
        }

    }

    public final void setState(int mask, boolean notifyListeners) {
        if (initialized) {
            feature.setState(mask, notifyListeners);
        } else {
            feature.setState(mask, false);
        }

    }

    public final void setState(int mask) {
        if (initialized) {
            feature.setState(mask);
        } else {
            feature.setState(mask, false);
        }

    }

    public final void setLabel(String value, boolean notifyListeners) {
        if (initialized) {
            feature.setLabel(value, notifyListeners);
        } else {
            feature.setLabel(value, false);
        }
    }

    protected final void setLabel(String value) {
        if (initialized) {
            feature.setLabel(value);
        } else {
            feature.setLabel(value, false);
        }
    }

    public final void setData(Object value, boolean notifyListeners) {
        if (initialized) {
            feature.setData(value, notifyListeners);
        } else {
            feature.setData(value, false);
        }
    }

    public final void setData(Object value) {
        if (initialized) {
            setData(value, true);
        } else {
            setData(value, false);
        }
    }

    public final void setFullData(Object value) {
        if (initialized) {
            feature.setValue(value);
        } else {
            feature.setValueAndNotify(value, false);
        }
    }

    public ItemQueue getFeatureList() {
        return feature.getAttributes();
    }

    public final Feature getFeature() {
        return feature;
    }


    protected void onSuspend() {
        shown = false;
    }

    /**
     * Republishes status and features when bound and marks the model as shown.
     */
    protected void onResume(int index) {
        // Status and features are republished on resume only while bound; shown is set in either
        // case.
        if (bound) {
            applicationProxy.controlStatus(status);
            applicationProxy.controlFeatures(dynamicFeatures);
        }
        shown = true;
    }

    /**
     * Binds the model, publishes its status and features and remembers the child name.
     */
    protected void onOpen(String childName) {
        // Setting bound first makes any later setStatus or setDynamicFeatures calls forward to the
        // proxy.
        bound = true;

        // A model without a status line of its own publishes an empty one, so the environment never
        // loses its status line to null.
        if (status == null)
            status = createStatus("");
        applicationProxy.controlStatus(status);
        applicationProxy.controlFeatures(dynamicFeatures);

        this.childName = childName;
    }

    /**
     * Unbinds the model and clears the child name.
     */
    protected void onClose(String fromChildName) {
        bound = false;
        this.childName = "";
    }

    protected void onRestore(int historyRequestId) {
        onReset();
    }

    /**
     * Publishes status and features and then unbinds, so later updates stay local until onOpen.
     * Also used by onRestore and onUnhandled.
     */
    protected void onReset() {
        if (status == null)
            status = createStatus("");
        applicationProxy.controlStatus(status);
        applicationProxy.controlFeatures(dynamicFeatures);
        bound = false;

        openMe();
    }

    protected void onDataChanged(Object item, int index) {

    }


    protected void onEvent(KeypadKey key) {

    }

    protected void onMessage(KeypadKey key) {

    }


    protected void onTitleChanged(String title) {
    }

    public void onEventPerformed(int event, Object code, Object updateItems) {
    }

    public void onUnhandled(int event, Object code, Object payload) {
        onReset();
    }

    protected final boolean isInitialized() {

        return initialized;
    }

    private final void getModeInfo(ComponentLayout value) {

        ItemLayoutListener source = value.source;

        // Null items are reported as a count of 0 with null items; the total is the size of the
        // list store.
        if (value.items == null) {
            source.onLayout(getTitle(), value.index, 0, list.getStore().size(), null);
        } else {
            source.onLayout(getTitle(), value.index, value.items.length, list.getStore().size(), value.items);
        }
    }

    /**
     * Dispatches the given event to the matching handler of this model.
     *
     * @param event   event
     * @param code    code
     * @param payload payload
     */
    public final void performAction(int event, Object code, Object payload) {


        // The message is only built when INFO logging is on, so there is no string-building cost
        // otherwise.
        if (ComponentTrace.isLoggable(LogLevel.INFO)) {
            String logMsg = "ComponentModel performAction: processing " + Integer.toHexString(event);
            ComponentTrace.logService.log(getClass().getName(), "?", logMsg);
        }


        switch (event) {
            case 2097171:
                processInitialize();
                break;


            case 2097206:
                onPause();
                break;

            case 2097207:
                onUnpause();

                break;

            case 2097172:
                // Terminate runs only for an initialized model; a suspend comes first if the model
                // is shown, and clearing the flag lets a later initialize event run setup again.
                if (initialized) {
                    initialized = false;
                    if (shown) {
                        onSuspend();
                    }
                    onTerminate();

                }
                break;

            case 2097182:
                // Resume and restore payloads must be Integer, otherwise the cast throws.
                onResume(((Integer) payload).intValue());
                break;

            case 2097183:
                onSuspend();
                break;

            case 2097181:
                onRestore(((Integer) payload).intValue());
                break;

            case 2097185:
                onOpen((String) payload);
                break;

            case 2097186:
                onClose((String) payload);
                break;

            case 2097184:
                onReset();
                break;

            case 2097223:

                onFinish();
                break;

            case 2097193:
                onDataChanged(((Pair) payload).value, ((Pair) payload).index.intValue());
                break;


            case 2097180:
                onItemSelected(((FeatureBinding) payload).feature, ((FeatureBinding) payload).index);
                break;


            case 2101310:
                getModeInfo((ComponentLayout) payload);
                break;

            case 2097194:
                onEvent((KeypadKey) payload);
                break;

            case 2097202:
                onMessage((KeypadKey) payload);
                break;

            case 2101311:
            case 2101312:
                // Both deferral events use the same Boolean: false ends the deferral and true
                // reports a change.
                if (!((Boolean) payload).booleanValue()) {
                    onDeferralEnd();//deferred user interaction end
                } else {
                    onDeferralChanged(true);
                }
                break;
            case 2101315:
                onTitleChanged((String) payload);
                break;

            case 1048585:
                // Refreshes the model before redrawing, so the view sees the updated content.
                onRefresh();
                notifyUpdateToView();
                break;


            case 2097155:
                onEventPerformed(event, code, payload);
                break;
            case 2097188:
                onUnhandled(event, code, payload);
                break;
            case 2101317:
                // The child is added before it is opened, because opening looks the child up by
                // name; then the event also reaches onPerform.
                addChild((Binding) payload);
                openChild(((Binding) payload).getModelName());
                // falls through to the default handler
            default:


                onPerform(event, code, payload);
                break;

        }
    }

    protected void onPerform(int event, Object code, Object payload) {

    }


    protected void onFinish() {

    }

    protected abstract void onPause();

    protected abstract void onUnpause();

    protected abstract void onSetup();

    protected abstract void onTerminate();

    protected abstract void onItemSelected(Feature attr, int lockedIndex);

}
