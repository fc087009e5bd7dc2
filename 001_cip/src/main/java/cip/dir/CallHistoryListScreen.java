/*
 * Shows one call history (the property named at construction, resolved in onSetup) as a selectable
 * list with one row per record, plus soft keys to call, edit, view details, delete, clear all or
 * exit. While listening, a queued proxy is registered on the history and on the call-features
 * property. Through that proxy, propertyChanged either inserts one new row, rebuilds the list, or
 * refreshes the soft keys. A dial reservation controller is created with the listener and holds
 * the key of the highlighted row; it is resumed while the history has entries and suspended when
 * the history is empty or the screen pauses. onPause and onFinish bracket a period in which
 * history changes are deferred and then applied once.
 */
package cip.dir;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import callagent.CallFeaturesProperty;
import callagent.CallRecord2;
import callagent.CallHistoryProperty;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.comp.ObservableValue;
import cip.g3.display.R2d;
import cip.g3.display.SkinResources;
import cip.menu.Fonts;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener.Dispatcher;
import cip.props.IPropertyListener.Proxy;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sink.SubscriberInfo;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.TimeUtil;

import java.util.Enumeration;

class CallHistoryListScreen extends ListScreen implements CallHistoryHost, IPropertyListener
{
    /**
     * The history property named by propertyName, looked up again in each onSetup; any history
     * name works here, and getLineType branches on it.
     */
    private CallHistoryProperty missedCallsProperty;
    private String propertyName;
    /**
     * Created and initialized in startListening, then released and set to null in stopListening,
     * so it is null whenever listening is false.
     */
    private DialReservationProxy statusController;
    private CallFeaturesProperty callFeaturesProperty;
    /**
     * True between startListening and stopListening; it keeps either call from registering or
     * releasing twice, and it guards the statusController calls elsewhere.
     */
    private boolean listening = false;
    /**
     * True when at least two line properties exist; onClose then shows a line label as well as the
     * call time.
     */
    private boolean multiLine = false;
    /**
     * Set by onPause and cleared by onFinish or onSetup; while it is true, history changes only
     * set pendingRefresh.
     */
    private boolean loading = false;
    private boolean pendingRefresh = false;
    private IPropertyListener.Proxy listenerProxy;
    /**
     * Starts true and is not changed in this class; when it is false, EXIT falls through to
     * deferFeature.
     */
    private boolean exitAllowed = true;
    
    /**
     * Only the call-features property is fetched here; the history itself is resolved in onSetup,
     * so any method that reads missedCallsProperty needs setup to have run first.
     */
    CallHistoryListScreen(final String s, final NamedList list, final String s2, final ComponentEvents componentEvents, final String propertyName, final Feature feature) {
        super(s, list, s2, componentEvents, feature, 2057, 2058);
        this.propertyName = propertyName;
        this.callFeaturesProperty = (CallFeaturesProperty)Property.getProperty("device.callagent.callfeaturesenabled");
    }
    
    @Override
    public void propertyChanged(final Property property) {
        if (property.getName().equals(this.propertyName)) {
            // An emptied history clears the controller's app id; the check needs listening because
            // the controller is null otherwise.
            if (this.missedCallsProperty.getEntryCount() == 0 && this.listening) {
                this.statusController.setAppId("");
            }
            // During a pause the refresh is deferred and onFinish applies it; otherwise,
            // exactly one new entry is inserted in place and any other change rebuilds the list.
            if (!this.loading) {
                // Example: the list shows 4 rows and the history now reports 5, so the new record
                // is inserted at the top; a report of 5 with 5 rows, or of 3, takes the full
                // rebuild instead.
                if (this.getList().getElements().size() + 1 == this.missedCallsProperty.getEntryCount()) {
                    this.onMissedCallAdded();
                }
                else {
                    this.onUnpause();
                }
                this.pendingRefresh = false;
            }
            else {
                this.pendingRefresh = true;
            }
        }
        else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
            // A change to call features only rebuilds the soft keys, so the CALL key's enabled
            // state follows it.
            this.setDynamicFeatures(this.buildFeatures());
        }
    }
    
    @Override
    public void propertyRemoved(final Property property) {
    }
    
    @Override
    public void propertyAdded(final Property property) {
    }
    
    /**
     * Builds a row from getLastEntry and puts it at position 0, after trimming the list to the
     * history limit.
     */
    private void onMissedCallAdded() {
        final ObjectList items = this.getList().getElements();
        // Drop the oldest item once the history limit is reached
        if (items.size() >= this.missedCallsProperty.getHistoryLimit()) {
            final ViewComponent viewComponent = (ViewComponent)items.peekLast();
            items.remove(viewComponent);
            viewComponent.release();
        }
        // Index 0 is passed because the row goes to the top; the loop below renumbers every row
        // anyway.
        final ViewComponent listItem = this.createListItem(0, this.missedCallsProperty.getLastEntry());
        if (items.size() == 0) {
            items.add(listItem);
        }
        else {
            items.insert(0, listItem);
        }
        // Every row's lineIndex is rewritten to its position, because onClose uses lineIndex as
        // the history entry index; with a limit of 10 and 10 rows, the last row is dropped, the
        // new row takes index 0 and the others shift to 1 through 9.
        for (int i = 0; i < items.size(); ++i) {
            ((LineItemData)((ViewComponent)items.get(i)).data).lineIndex = i;
        }
        // The row named by childName keeps the highlight if it still exists; if it was the dropped
        // row, the highlight moves to the last row.
        final ViewComponent listItem2 = this.findItem(this.childName);
        if (listItem2 != null) {
            this.notifyHighliteThisToView(listItem2.getName());
        }
        else {
            final ViewComponent viewComponent2 = (ViewComponent)items.peekLast();
            this.notifyHighliteThisToView(viewComponent2.getName());
        }
        this.setList(items);
        this.setStatus(this.createStatus(Phrases.callCount.formatCount(this.missedCallsProperty.getEntryCount())));
    }
    
    @Override
    protected Feature[] buildFeatures() {
        // Six slots in a fixed order; for an empty history, every slot but slot 2 (EXIT) stays
        // null.
        final Feature[] array = { null, null, null, null, null, null };
        if (this.missedCallsProperty.getEntryCount() > 0) {
            array[0] = SoftKey.createButton(SoftKey.CALL, 2059);
            // CALL follows the call-features property, and the listener rebuilds these keys when
            // that property changes.
            array[0].setEnabled(this.callFeaturesProperty.getValue());
            array[1] = SoftKey.createButton(SoftKey.EDIT, 2060);
            array[2] = SoftKey.createButton(SoftKey.EXIT, 2058);
            array[3] = SoftKey.createButton(SoftKey.DETAILS, 2083);
            array[4] = SoftKey.createButton(SoftKey.DELETE, 2088);
            array[5] = SoftKey.createButton(SoftKey.CLEAR_ALL, 2056);
            final ViewComponent item = (ViewComponent)this.getListItem(this.childName);
            // A highlighted row with an empty key has no number, so CALL and EDIT are disabled for
            // it.
            if (item != null && ((LineItemData)item.data).key.equals("")) {
                array[0].setEnabled(false);
                array[1].setEnabled(false);
            }
        }
        else {
            array[2] = SoftKey.createButton(SoftKey.EXIT, 2058);
        }
        return array;
    }
    
    @Override
    protected final void onSetup() {
        // Clears any pause left over and resolves the history by name before anything reads it.
        this.loading = false;
        this.missedCallsProperty = (CallHistoryProperty)CallHistoryProperty.getProperty(this.propertyName);
        this.multiLine = this.hasMultipleLines();
    }
    
    /**
     * Counts matches of device.callagent.lines.* and stops at the second one. On the first
     * element, n goes from 0 to 1 without returning; on the second, n is 1, so the method returns
     * true. Zero or one match reaches the end and returns false.
     */
    private boolean hasMultipleLines() {
        int n = 0;
        try {
            final Enumeration properties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
            while (properties.hasMoreElements()) {
                properties.nextElement();
                if (n++ >= 1) {
                    return true;
                }
            }
        }
        catch (PropertyException ex) {
            // A failed lookup is logged at warning level when that level is enabled, and is
            // treated as a single line.
            if (DirectoryLog.isEnabled(LogLevel.WARN)) {
                DirectoryLog.dirLogger.warning(this.getClass().getName(), "?", ex.getMessage());
            }
            return false;
        }
        return n > 1;
    }
    
    @Override
    protected final void onTerminate() {
        // Listeners and the dial controller are released before the base screen terminates.
        this.stopListening();
        super.onTerminate();
    }
    
    @Override
    protected final void onUnpause() {
        // The list and its soft keys are rebuilt from the history; the status shows the call count
        // or the empty phrase; dialing is enabled or disabled to match, but only while listening.
        this.reloadItems();
        this.setDynamicFeatures(this.buildFeatures());
        if (this.missedCallsProperty.getEntryCount() > 0) {
            this.setStatus(this.createStatus(Phrases.callCount.formatCount(this.missedCallsProperty.getEntryCount())));
            if (this.listening) {
                this.statusController.resume();
            }
        }
        else {
            this.setStatus(this.createStatus(Phrases.getPhrase(353)));
            if (this.listening) {
                this.statusController.suspend();
            }
        }
        super.onUnpause();
    }
    
    @Override
    protected final void onRestore(final int n) {
        // Row n is fetched, looked up again by its name, and its key is dialed; this needs
        // listening, since statusController is null otherwise.
        final ViewComponent viewComponent = (ViewComponent)this.getListItem(n);
        final ViewComponent viewComponent2 = (ViewComponent)this.getListItem(viewComponent.getName());
        this.statusController.dialNumber(((LineItemData)viewComponent2.data).key);
    }
    
    @Override
    protected final void onResume(final int n) {
        // A list shown again after a pause that no view resume ended (a child of the list was in
        // front when the application was lowered) ends the pause here.
        this.onFinish();
        // startListening needs the history resolved in onSetup and, when entries exist, a row
        // named childName whose key it reads.
        this.startListening();
        this.setDynamicFeatures(this.buildFeatures());
        super.onResume(n);
        // No row takes the focus on an empty list, which binds the others (onOpen): bind it here,
        // so that its "No calls" status and its soft keys are published.
        if (this.missedCallsProperty.getEntryCount() == 0) {
            this.setStatus(this.createStatus(Phrases.getPhrase(353)));
            super.onOpen("");
        }
    }
    
    @Override
    protected final void onSuspend() {
        this.stopListening();
        // Notifications 1 and 2 are the ids that onClose starts for the highlighted call.
        final ApplicationProxy applicationProxy = this.getApplicationProxy();
        if (applicationProxy != null) {
            applicationProxy.stopNotification(1);
            applicationProxy.stopNotification(2);
        }
        super.onSuspend();
    }
    
    @Override
    protected void reloadItems() {
        // Rows follow the order of getEntries, so each row's position and lineIndex equal the
        // entry index that deleteEntryAt, openDetailsAt and onClose pass to getEntry.
        final CallRecord2[] entries = this.missedCallsProperty.getEntries();
        final ObjectList items = new CallHandleArrayList();
        for (int i = 0; i < entries.length; ++i) {
            final ViewComponent listItem = this.createListItem(i, entries[i]);
            items.add(listItem);
        }
        // rebuildList runs before the new rows are set.
        this.rebuildList();
        this.setList(items);
    }
    
    private final ViewComponent createListItem(final int n, final CallRecord2 entry) {
        // The row's key is the record's display number; dialSelected, onRestore and startListening
        // read it.
        final String primaryLabel = this.getKey(entry);
        final String detailLabel = this.getDetailLabel(entry);
        final LineItemData data = new LineItemData(primaryLabel, detailLabel, n, new SubscriberInfo(entry.getLatestInfo(), this.getSecondaryLabel(entry)));
        int n2;
        // Histories of type 0 (placed, or any name other than missed and received) use one feature
        // id, and missed or received histories use the other.
        if (this.getLineType() == 0) {
            n2 = 2067;
        }
        else {
            n2 = 2066;
        }
        final ViewComponent item = new ViewComponent(Fonts.primaryFont.getCode(), this.getDisplayLabel(entry), data, XsiFeature.class, Phrases.getPhrase(762), DirectorySource.INSTANCE, n2, 0);
        // The row's feature is enabled, and the row is wired to this screen as parent and to the
        // shared listener.
        item.getFeature().setEnabled(true);
        item.setNavigator(this.getApplicationProxy());
        item.setParent(this);
        item.setListener(this.listener);
        return item;
    }
    
    /**
     * Line name for the onClose notification; it falls back to the latest info when the latest
     * detail is empty.
     */
    private String getPrimaryLabel(final CallRecord2 entry) {
        final String lineId = entry.getLatestInfo();
        final String lineName = entry.getLatestDetail();
        return lineName.equals("") ? lineId : lineName;
    }
    
    private String getDisplayLabel(final CallRecord2 entry) {
        final int lineType = this.getLineType();
        String name;
        String number;
        if (lineType == 0) {
            name = entry.getDisplayName();
            number = entry.getDisplayNumber();
        }
        else {
            name = entry.getDisplayName();
            number = entry.getDisplayNumber();
        }
        // The name is used first, else the number; if that is blank too, phrase 319 is shown.
        String s = name;
        if (name.equals("")) {
            s = number;
        }
        if (s.trim().equals("")) {
            s = Phrases.getPhrase(319);
        }
        String s2;
        // Type 0 (placed) is formatted as the called party; missed and received are formatted as
        // the calling party.
        if (lineType == 0) {
            s2 = Phrases.calledParty.format(s);
        }
        else {
            s2 = Phrases.callingParty.format(s);
        }
        // Keep the name left-to-right inside the formatted label
        if (SkinResources.isDefaultLocale() && !name.equals("") && name.equals(R2d.getDisplayString(name))) {
            final int index = s2.indexOf(name);
            if (index >= 0) {
                s2 = s2.substring(0, index) + '\u202a' + name + '\u202c' + s2.substring(index + name.length());
            }
        }
        return s2;
    }
    
    private String getKey(final CallRecord2 entry) {
        return (this.getLineType() == 0) ? entry.getDisplayNumber() : entry.getDisplayNumber();
    }
    
    private String getSecondaryLabel(final CallRecord2 entry) {
        return (this.getLineType() == 0) ? entry.getDisplayNumber() : entry.getDisplayNumber();
    }
    
    /**
     * The number goes into the detail only when a name exists; with no name, the display label
     * already shows the number, so the detail stays empty.
     */
    private String getDetailLabel(final CallRecord2 entry) {
        String detail = "";
        String name;
        String number;
        if (this.getLineType() == 0) {
            name = entry.getDisplayName();
            number = entry.getDisplayNumber();
        }
        else {
            name = entry.getDisplayName();
            number = entry.getDisplayNumber();
        }
        if (!name.equals("")) {
            detail = number;
        }
        return detail;
    }
    
    /**
     * Clears the whole history after stopping both call notifications; CLEAR_ALL uses it.
     */
    private final void stopNotifications() {
        this.getApplicationProxy().stopNotification(1);
        this.getApplicationProxy().stopNotification(2);
        this.missedCallsProperty.clearHistory();
    }
    
    /**
     * n is a list position, which equals the entry index because rows follow entry order.
     */
    private final void deleteEntryAt(final int n) {
        this.getApplicationProxy().stopNotification(1);
        this.getApplicationProxy().stopNotification(2);
        this.missedCallsProperty.removeEntry(this.missedCallsProperty.getEntry(n));
    }
    
    public final void dialSelected() {
        final ViewComponent viewComponent = (ViewComponent)this.getListItem(this.childName);
        this.statusController.dialNumber(((LineItemData)viewComponent.data).key);
    }
    
    private final void openDetailsAt(final int n) {
        // Records whose getCurrentIndex is above 1 open the history details view, which gets the
        // record and the line type. Other records open the single call details view with the
        // record and the history name. Either child is added first and then opened by its model
        // name.
        if (this.missedCallsProperty.getEntry(n).getCurrentIndex() > 1) {
            final ObservableValue observableValue = new ObservableValue("", false, 0, null);
            final Binding binding = new CallHistoryDetailsFactory().create(new IndexedCallEntry(this.missedCallsProperty.getEntry(n), this.getLineType()), "", this.getApplicationProxy(), observableValue);
            this.addChild(binding);
            this.openChild(binding.getModelName());
        }
        else {
            final ObservableValue observableValue2 = new ObservableValue("", false, 0, null);
            final Binding binding2 = new CallDetailsFeature().create(new CallHistoryItem(this.missedCallsProperty.getEntry(n), this.missedCallsProperty.getName()), "", this.getApplicationProxy(), observableValue2);
            this.addChild(binding2);
            this.openChild(binding2.getModelName());
        }
    }
    
    @Override
    public final void addChildScreen(final Binding binding) {
        // Listening stops while a child screen is in front; onResume starts it again.
        this.stopListening();
        this.addChild(binding);
        this.openChild(binding.getModelName());
    }
    
    @Override
    public final void showHelp() {
        // Phrase 532 is shown as a notification and focus is given up; clearHelp then closes the
        // application.
        this.getApplicationProxy().startNotification(Phrases.getPhrase(532), 3000, 0);
        this.getApplicationProxy().requestToLoseFocus(ApplicationStatus.FEATURE_INACTIVE);
    }
    
    @Override
    public final void clearHelp() {
        this.getApplicationProxy().requestToClose(ApplicationStatus.FEATURE_INACTIVE);
    }
    
    /**
     * Missed and received histories are type 1; placed and any other name are type 0.
     */
    private int getLineType() {
        int n = 0;
        if (this.missedCallsProperty.getName().equals("device.calls.missed")) {
            n = 1;
        }
        else if (this.missedCallsProperty.getName().equals("device.calls.received")) {
            n = 1;
        }
        return n;
    }
    
    @Override
    protected void onItemSelected(final Feature feature, final int n) {
        if (feature.getData().equals(SoftKey.EDIT)) {
            // EDIT takes the row position, stops listening and both notifications, then calls the
            // base onRestore rather than this class's override, which would dial.
            final int listItemNumber = this.getListItemNumber(this.childName);
            this.stopListening();
            this.getApplicationProxy().stopNotification(1);
            this.getApplicationProxy().stopNotification(2);
            super.onRestore(listItemNumber);
        }
        else if (feature.getData().equals(SoftKey.CALL)) {
            this.dialSelected();
        }
        else if (feature.getData().equals(SoftKey.DETAILS)) {
            this.openDetailsAt(this.getListItemNumber(this.childName));
        }
        else if (feature.getData().equals(SoftKey.EXIT) && this.exitAllowed) {
            this.removeMe();
        }
        else if (feature.getData().equals(SoftKey.DELETE)) {
            this.deleteEntryAt(this.getListItemNumber(this.childName));
        }
        else if (feature.getData().equals(SoftKey.CLEAR_ALL)) {
            this.stopNotifications();
        }
        else {
            this.deferFeature(feature, n);
        }
    }
    
    @Override
    protected final void onClose(final String s) {
        // A name not in the list does nothing. For a known row, the dial controller (when present)
        // gets the row's key. The call time is then posted as notification 1, or, on multi-line
        // phones, the line label as 1 and the time as 2.
        final ViewComponent viewComponent = (ViewComponent)this.getListItem(s);
        if (viewComponent != null) {
            if (this.statusController != null) {
                this.statusController.setAppId(((LineItemData)viewComponent.data).key);
            }
            final int lineIndex = ((LineItemData)viewComponent.data).lineIndex;
            // Only rows with a non-negative lineIndex reach the base onClose.
            if (lineIndex >= 0) {
                final long startTime = this.missedCallsProperty.getEntry(lineIndex).getStartTime();
                if (this.multiLine) {
                    this.getApplicationProxy().startNotification(Phrases.lineLabel.format(this.getPrimaryLabel(this.missedCallsProperty.getEntry(lineIndex))), 5000, 1);
                    this.getApplicationProxy().startNotification(TimeUtil.formatRelativeDate(startTime), 15000, 2);
                }
                else {
                    this.getApplicationProxy().startNotification(TimeUtil.formatRelativeDate(startTime), 10000, 1);
                }
                super.onClose(s);
            }
        }
    }
    
    @Override
    public final void onOpen(final String s) {
        // Ignored before initialization and for names not in the list, such as the empty name;
        // onResume calls super.onOpen directly for that reason.
        if (this.isInitialized() && this.getListItemNumber(s) >= 0) {
            super.onOpen(s);
            this.getApplicationProxy().stopNotification(1);
            this.getApplicationProxy().stopNotification(2);
        }
    }
    
    private void stopListening() {
        // Unregisters the same proxy from both properties, then releases the proxy and the
        // controller; the flag makes a second call do nothing.
        if (this.listening) {
            this.missedCallsProperty.removeListener(this.listenerProxy);
            this.callFeaturesProperty.removeListener(this.listenerProxy);
            this.getApplicationProxy().getQueueManager().releaseProxy(this.listenerProxy);
            this.listenerProxy = null;
            if (this.statusController != null) {
                this.statusController.release();
                this.statusController = null;
            }
            this.listening = false;
        }
    }
    
    private void startListening() {
        // The proxy, controller and registrations are made once per listening period, while the
        // resume or suspend below runs on every call.
        if (!this.listening) {
            this.listenerProxy = (IPropertyListener.Proxy)this.getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.family);
            this.statusController = new DialReservationProxy(this, this.getApplicationProxy());
            this.statusController.initialize();
            this.missedCallsProperty.addListener(this.listenerProxy);
            this.callFeaturesProperty.addListener(this.listenerProxy);
            this.listening = true;
        }
        if (this.missedCallsProperty.getEntryCount() > 0) {
            this.statusController.resume();
            // With entries present, the row named childName must exist, because its key becomes
            // the controller's app id.
            final ViewComponent item = this.findItem(this.childName);
            this.statusController.setAppId(((LineItemData)item.data).key);
        }
        else {
            this.statusController.suspend();
        }
    }
    
    @Override
    protected final void onPause() {
        // From here until onFinish, propertyChanged only records pendingRefresh.
        this.loading = true;
        this.getApplicationProxy().stopNotification(1);
        this.getApplicationProxy().stopNotification(2);
        if (this.listening) {
            this.statusController.suspend();
        }
    }
    
    @Override
    protected final void onFinish() {
        this.loading = false;
        // A deferred change is applied through onUnpause, which also resumes or suspends dialing;
        // otherwise dialing resumes when there are entries.
        if (this.pendingRefresh) {
            this.onUnpause();
        }
        else if (this.listening && this.missedCallsProperty.getEntryCount() > 0) {
            this.statusController.resume();
        }
    }
    
    @Override
    public final MessageHandler requestDialog(final MessageFamily messageFamily, final MessageSink messageSink) {
        // Both dialog methods pass straight to the application proxy: requestDialog subscribes the
        // sink, and showDialog unsubscribes the handler.
        return this.getApplicationProxy().subscribe(messageFamily, messageSink);
    }
    
    @Override
    public final void showDialog(final MessageHandler messageHandler) {
        this.getApplicationProxy().unsubscribe(messageHandler);
    }
}
