package cip.dir;

import cip.app.AppState;
import cip.app.Feature;
import callagent.CallHistoryProperty;
import callagent.CallRecord2;
import callagent.CallState;
import callagent.CallType;
import cip.comp.Binding;
import cip.comp.ComponentEvents;
import cip.menu.NamedList;
import cip.comp.ObservableValue;
import cip.menu.SoftKey;
import cip.menu.ListScreen;
import cip.menu.ViewComponent;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.logger.LogLevel;
import cip.l10n.Phrases;
import cip.pool.TimeUtil;
import cip.pool.ValueHolder;
import cip.sys.SystemManager;

import java.util.Enumeration;

/**
 * This is a list view component (basically a menu) that presents a list of call entries.
 */
public class CallDirectoryList extends ListScreen {

    public static final AppState lineActiveIcon = AppState.createDefault();

    public static final AppState lineIdleIcon = AppState.createDefault();

    /**
     * The call history holds the call entries that are presented in the list.
     */
    private CallHistoryProperty historyProperty;

    private CallRecord2[] historyEntries;

    private String propertyName;

    /**
     * The call history property change listener
     */
    private IPropertyListener propertyListener;

    private boolean listenerRegistered;

    private boolean multipleLines;

    private boolean closable = true;

    CallDirectoryList(String name, NamedList list, String status, ComponentEvents events, String propertyName, Feature feature) {
        super(name, list, status, events, feature, 2057, 2058);
        this.propertyName = propertyName;
        // A change of the call history reloads the list, its status and its keys.
        propertyListener = new IPropertyListener() {
            public void propertyChanged(Property property) {
                reloadItems();
            }

            public void propertyAdded(Property property) {
            }

            public void propertyRemoved(Property property) {
            }
        };
    }
    
    //
    // Section: Implementation
    //
    
    @Override
    protected Feature[] buildFeatures() {

        // Six slots; a null slot yields no key in that position.
        Feature[] features = {
                null,
                null,
                null,
                null,
                null,
                null
        };

        // With entries, details, delete and clear keys are offered as well; an empty history shows
        // only the close key in slot 2.
        if (historyProperty.getEntryCount() > 0) {
            features[0] = null;
            features[1] = null;
            features[2] = SoftKey.createButton(SoftKey.CLOSE,
                    2058);
            features[3] = SoftKey.createButton(SoftKey.KEY_1,
                    2083);
            features[4] = SoftKey.createButton(SoftKey.KEY_22,
                    2088);
            features[5] = SoftKey.createButton(SoftKey.KEY_14,
                    2056);

        } else {
            features[2] = SoftKey.createButton(SoftKey.CLOSE,
                    2058);
        }
        return features;
    }

    /**
     * Section: Overrides
     */

    /**
     * <b>Initialize components</b>
     */
    @Override
    protected final void onSetup() {
        try {
            // If this throws, historyProperty stays as it was and the getEntries call below fails
            // on null.
            historyProperty = (CallHistoryProperty) SystemManager.getPropertyManager()
                    .getProperty(propertyName);
        } catch (PropertyException ex) {
            if (DirectoryLog.isEnabled(LogLevel.DEBUG)) {
                DirectoryLog.dirLogger.logInfo(getClass().getName(), "?", ex
                        .getMessage());
            }
        }
        historyEntries = historyProperty.getEntries();
        multipleLines = hasMultipleLines();
    }

    /**
     * Returns true if multiple lines are configured.
     * @return true if multiple lines are configured
     */
    private boolean hasMultipleLines() {
        int lineCount = 0;
        try {
            // Every property under the lines prefix counts as one configured line.
            Enumeration lines = SystemManager.getPropertyManager().getProperties(
                    "device.callagent.lines.*");
            while (lines.hasMoreElements()) {
                lines.nextElement();
                lineCount++;
            }
        } catch (PropertyException ex) {
            if (DirectoryLog.isEnabled(LogLevel.DEBUG)) {
                DirectoryLog.dirLogger.logInfo(getClass().getName(), "?", ex
                        .getMessage());
            }
            // A lookup failure is treated as a single line.
            return false;
        }
        // Two or more lines enable the extra caller notification in onOpen.
        return lineCount > 1;
    }

    /**
     * <b>Terminate components</b>
     */
    @Override
    protected final void onTerminate() {
        removeHistoryListener();
    }

    /**
     * <b>Reset state</b>
     */
    @Override
    protected final void onReset() {
        // Items are rebuilt before the superclass reset so it works on the fresh list.
        reloadItems();
        super.onReset();
    }

    /**
     * <b>Reload the parts</b>
     */
    @Override
    protected final void reloadItems() {
        // rebuild the complete list
        historyEntries = historyProperty.getEntries();
        rebuildList2();
        if (historyProperty.getEntryCount() > 0) {
            // The status shows the entry count, for example 3 entries passed to phrase 352; phrase
            // 353 is used for an empty history.
            setStatus(createStatus(Phrases.PHRASE_352.getPhrase(historyProperty
                    .getEntryCount())));
        } else {
            setStatus(createStatus(Phrases.getPhrase(353)));
        }
        // Features are rebuilt after the status because buildFeatures depends on the entry count.
        setDynamicFeatures(buildFeatures());
        super.reloadItems();
    }

    /**
     * <b>Restore state</b>
     */
    @Override
    protected final void onRestore(int mode) {
        // nothing to do
    }

    /**
     * <b>Resume current state</b>
     */
    @Override
    protected final void onResume(int mode) {
        // The registration flag keeps repeated resumes from adding the listener twice.
        addHistoryListener();
        setDynamicFeatures(buildFeatures());
        super.onResume(mode);
    }

    /**
     * <b>Suspend current state</b>
     */
    @Override
    protected final void onSuspend() {
        // Each item is released before the list is cleared, otherwise cleared items are never
        // released.
        ValueHolder elements = menuSource.items.getElements();
        while (elements.hasValue()) {
            ((ViewComponent) elements.getValue()).release();
        }
        menuSource.items.clearElements();
        super.onSuspend();
        // Both notification slots, 1 and 2, are stopped so no timed text outlives the suspended
        // screen.
        getApplicationProxy().stopNotification(1);
        getApplicationProxy().stopNotification(2);
        // remove from property change listener list
        removeHistoryListener();
    }

    /**
     * Section: Utilities
     */

    /**
     * Rebuilds the entire call list.
     */
    private void rebuildList2() {
        ValueHolder elements = menuSource.items.getElements();
        while (elements.hasValue()) {
            ((ViewComponent) elements.getValue()).release();
        }
        menuSource.items.clearElements();
        // Items follow historyEntries order, so the list index equals the lineIndex stored in each
        // item.
        for (int i = 0; i < historyEntries.length; i++) {
            final int drawInfo = i;
            String item = lineAddress(drawInfo);
            String target = lineDetail(drawInfo);
            LineItemData data = new LineItemData(item, target, drawInfo, null);
            int prompt;
            // Outgoing calls (type 0) use prompt 2067; incoming and unknown types use 2066.
            if (lineType(drawInfo) == 0) {
                prompt = 2067;
            } else {
                prompt = 2066;
            }
            int source;
            // Connected calls get the idle icon state; all other reasons get the active one.
            if (historyEntries[drawInfo].getReason() == CallState.CONNECTED) {
                source = lineIdleIcon.getStateId();
            } else {
                source = lineActiveIcon.getStateId();
            }
            ViewComponent mi = new ViewComponent(source, lineDisplayName(drawInfo),
                    data, XsiFeature.class, "",
                    DirectorySource.INSTANCE, prompt, 0);
            menuSource.items.addElement(mi);
        }
    }

    /**
     * Returns a display label of the call record.
     * 
     * @param record the call record
     * @return a display label of the call record
     */
    private String lineLabel(CallRecord2 record) {
        String number = record.getRemoteId();
        String caller = record.getRemoteName();
        // An empty remote name falls back to the remote number.
        return caller.equals("") ? number : caller;
    }

    /**
     * Returns the formatted display name of a call record. Falls back to the number
     * if no name is available.
     * 
     * @param drawInfo the index of the call record
     * @return the formatted display name
     */
    private String lineDisplayName(int drawInfo) {
        int type = lineType(drawInfo);
        // Type 0 reads the display fields; types 1 and -1 both read the alternate fields.
        String name = type == 0 ? historyEntries[drawInfo].getDisplayName() : historyEntries[drawInfo].getLatestDetail();
        String number = type == 0 ? historyEntries[drawInfo].getDisplayNumber() : historyEntries[drawInfo].getLatestInfo();
        name = name.equals("") ? number : name;
        // A blank or whitespace-only name, after the number fallback, is replaced by phrase 319.
        name = name.trim().equals("") ? Phrases
                .getPhrase(319) : name;
        return type == 0 ? Phrases.PHRASE_317.format(name) : Phrases.PHRASE_318
                .format(name);
    }

    /**
     * Returns the number of a call record.
     * 
     * @param drawInfo the index of the call record
     * @return the number of the call record
     */
    private String lineAddress(int drawInfo) {
        String number = lineType(drawInfo) == 0 ? historyEntries[drawInfo]
        		.getDisplayNumber() : historyEntries[drawInfo].getLatestInfo();
        return number;
    }

    /**
     * Returns the number of a call record if it has a name, otherwise an empty string.
     * 
     * @param drawInfo the index of the call record
     * @return the number or an empty string
     */
    private String lineDetail(int drawInfo) {
        String detail = "";
        String name = lineType(drawInfo) == 0 ? historyEntries[drawInfo].getDisplayName() : historyEntries[drawInfo].getLatestDetail();
        String number = lineType(drawInfo) == 0 ? historyEntries[drawInfo].getDisplayNumber() : historyEntries[drawInfo].getLatestInfo();
        // The detail is empty when there is no name, because the number is already shown as the
        // label.
        detail = name.equals("") ? "" : number;
        return detail;
    }

    /**
     * Clears the call list
     */
    private final void clearHistory() {
        getApplicationProxy().stopNotification(1);
        getApplicationProxy().stopNotification(2);
        // Notifications are stopped first so none refers to the entries being removed.
        historyProperty.clearHistory();

    }

    /**
     * 
     * Deletes the given entry from the history property
     * 
     * @param selected the list index of the selected call record entry
     */
    private final void deleteEntry(int selected) {
        getApplicationProxy().stopNotification(1);
        getApplicationProxy().stopNotification(2);
        // selected is an index into historyEntries, the entries the list was built from.
        historyProperty.removeEntry(historyEntries[selected]);
    }

    /**
     * Opens the details view for the selected call entry.
     * 
     * @param selected the list index of the selected call record entry
     */
    private final void openDetails(int selected) {
        // A fresh batch is built for each details view that is opened.
        ObservableValue batch = new ObservableValue("", false,
                0, null);
        CallDetailsFeature detailsFeature = new CallDetailsFeature();
        Binding child = detailsFeature.create(new CallHistoryItem(historyEntries[selected],
                historyProperty.getName()), "",
                getApplicationProxy(), batch);
        addChild(child);
        // The child must be added before it can be opened by name.
        openChild(child.getModelName());
    }

    /**
     * Returns the call type of a call record.
     * 
     * @param selected the index of the call record
     * @return the call type of a call record
     */
    private int lineType(int selected) {
        String localName = historyEntries[selected].getLocalName();
        // The local name is compared against call type strings; unmatched values give -1.
        if (localName.equals(CallType.INBOUND.toString())) {
            return 1;
        } else if (localName.equals(CallType.OUTBOUND.toString())) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Handles the select function of a list.
     * 
     * @param source the link with a data object and component
     * @param drawInfo the link list option
     */
    @Override
    protected void onItemSelected(Feature source, int drawInfo) {
        if (source.getData().equals(SoftKey.KEY_1)) {
            // The list position is mapped to a record number before the lookup.
            openDetails(getListItemNumber(childName));
        } else if (source.getData().equals(SoftKey.CLOSE) && closable) {
            removeMe();
        } else if (source.getData().equals(SoftKey.KEY_22)) {
            deleteEntry(getListItemNumber(childName));
        } else if (source.getData().equals(SoftKey.KEY_14)) {
            clearHistory();
        } else {
            deferFeature(source, drawInfo);
        }
    }

    /**
     * Invoked when an list item obtains the input focus.
     * 
     * @param label the label of the list item which obtains the input focus
     */
    @Override
    public final void onOpen(String label) {
        final ViewComponent item = (ViewComponent) getListItem(label);
        if (item != null) {
            final int drawInfo = ((LineItemData) item.data).lineIndex;
            // Negative indexes, such as the -1 speed-dial marker, show no notification and do not
            // open.
            if (drawInfo >= 0) {
                long timeStamp = historyEntries[drawInfo].getStartTime();
                if (multipleLines) {
                    // With several lines, slot 1 shows the caller for 5000 ms and slot 2 the
                    // relative time for 15000 ms; one line shows only the time in slot 1 for 10000
                    // ms.
                    getApplicationProxy().startNotification(
                            Phrases.PHRASE_878.format(lineLabel(historyEntries[drawInfo])),
                            5000, 1);
                    getApplicationProxy().startNotification(
                            TimeUtil.formatRelativeDate(timeStamp),
                            15000,
                            2);
                } else {
                    getApplicationProxy()
                            .startNotification(TimeUtil.formatRelativeDate(timeStamp),
                                    10000,
                                    1);
                }
                super.onOpen(label);
                setDynamicFeatures(buildFeatures());
            }
        }
    }

    /**
     * Invoked when a list item losses the input focus.
     * 
     * @param label the label of the list item which loses the input focus
     */
    @Override
    protected final void onClose(String label) {
        // Ignored before initialization and for labels not in the list.
        if (isInitialized()) {
            if (getListItemNumber(label) >= 0) {
                super.onClose(label);
                getApplicationProxy().stopNotification(1);
                getApplicationProxy().stopNotification(2);
            }
        }
    }
    /**
     * Removes this instance from call history notifications.
     */
    private void removeHistoryListener() {
    	historyProperty.removeListener(propertyListener);
    	// The flag is cleared even if the listener was never added.
    	listenerRegistered = false;
    }
    /**
     * Add this instance to call history notifications.
     */
    private void addHistoryListener() {
    	if(!listenerRegistered) {
    		historyProperty.addListener(propertyListener);
    		listenerRegistered = true;
    	}
    }
}
