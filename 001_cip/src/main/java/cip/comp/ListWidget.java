/*
 * Manages a selectable list of ItemContainer entries with a visible window from firstVisible to
 * lastVisible, a selectedIndex and a selectedKey. The key holds the selected item's name, so
 * setItems can find the selection again after the array is replaced. The window is measured by
 * cloning the DrawInfo template and folding each item's indexOf into it until the host reports the
 * result as removable or insertable. Paging, stepping and repainting are handed to a
 * PageNavigator, but only while the host, which must also be an AbstractComponent, is ready. Digit
 * keys build a number for type-ahead selection on a one-second SystemTimer.
 */
package cip.comp;

import cip.app.KeypadKey;
import cip.logger.LogLevel;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;

public class ListWidget implements cip.comp.ComponentHandler{
    /**
     * Digits typed so far, read as one decimal number: typing 1 and then 2 gives 12.
     */
    int typedNumber = 0;
    protected int firstVisible = 0;
    protected int lastVisible = 0;
    /**
     * -1 means nothing is selected; restore and select() return to this state.
     */
    protected int selectedIndex = -1;
    protected Object[] items = new Object[0];
    DrawInfo[] cache = new DrawInfo[0];
    DrawInfo template;
    /**
     * Holds one DrawInfo slot per column; contains stores its measured layout at index i %
     * columns.
     */
    DrawInfo[] rowCache;
    protected cip.comp.RecordStore host;

    private cip.sys.SystemTimer typeAheadTimer = null;
    /**
     * Last index found by add, remove or replace; replace compares against it so that hovering
     * over the same item again does nothing.
     */
    private int hoverIndex = -1;

    /**
     * True when the skin alignment is RIGHT; together with smoothScroll, scrollEnabled and more
     * than one column it swaps the step directions in hide and refresh.
     */
    private boolean mirrored = false;

    /**
     * When 1, a fresh selection starts at the last item and flush repaints from the last item; any
     * other value starts at the top.
     */
    int initialSelection = 0;

    private cip.comp.PageNavigator painter;
    private cip.sys.TimerEventSource timerHandle;

    int columns;

    /**
     * An empty string means no key is remembered, so setItems keeps the index instead of searching
     * by name.
     */
    String selectedKey = "";

    private final boolean scrollEnabled = cip.cfg.ScrollSupport.isEnabled();
    private final boolean smoothScroll = cip.cfg.CallFeatureSupport.isSupported();

    public static final cip.comp.ComponentHandler EMPTY_LISTENER = new cip.comp.NullEntryList();
    private cip.sys.TimerListener timerListener = new SelectionTimerListener(this);

    public ListWidget(RecordStore host) {
        this(host, 1, 0);
    }

    public ListWidget(RecordStore host, int columns, int initialSelection) {
        this.host = host;
        painter = new PageNavigator(this);
        this.columns=columns;
        this.initialSelection = initialSelection;
        rowCache = new DrawInfo[columns];

        mirrored = ((cip.l10n.SkinProperty)(cip.sys.SystemManager.getPropertyManager().getProperty("device.localization.skin"))).getAlignment().equals(cip.l10n.Alignment.RIGHT);
    }

    private void logDebug(String msg) {
        if (ComponentTrace.isLoggable(LogLevel.INFO)){
            ComponentTrace.logService.logWarning(getClass().getName(), "?", msg);
        }
    }

    /**
     * Only items that report isReleased, isReady and isEmpty together are unloaded; each is checked
     * against the current list before it is replaced.
     */
    private void unloadDisposed() {
        for(int i=0;i<items.length;i++){
            ItemContainer item = (ItemContainer)items[i];
                if (item.isReleased() && item.isReady()) {
                    if (item.isEmpty()){
                        logDebug("Unloading: "+item.getName()+" - it is loaded, but was disposed in the current list");
                        hideItem(item);
                    }
                }
        }
    }

    public final void setItems(Object[] items, boolean reselect) {
        // Visible items of the old list are processed before the array is swapped, because the
        // window indices still refer to it.
        unloadDisposed();
        deselect();
        if (selectedIndex != -1 && reselect) {
            getItem(selectedIndex).clearElements();
        }
        boolean changed = false;
        // Only a shorter, non-empty new list is checked: each visible old item missing by name
        // from the new list sets changed. If that item was selected, the selection moves back one
        // and the key is cleared.
        if (items.length < this.items.length && items.length > 0) {
            for(int i = this.firstVisible; i <= lastVisible; i++) {
                int j=0;
                for(j = 0; j < items.length; j++) {
                    if (((ItemContainer)items[j]).getName().equals(((ItemContainer)this.items[i]).getName())) {
                        break;
                    }
                }
                if (j == items.length) {
                    changed = true;
                    if (i == selectedIndex){
                        if (selectedIndex > 0) {
                            selectedIndex--;
                        }
                        selectedKey = "";
                    }
                }
            }
        }
        if (changed) {
            // When the window ended at the old list's last item and was not at the top,
            // firstVisible is moved up one step at a time. Each step re-measures the rows from the
            // new list's end down to firstVisible in steps of columns, and undoes the step once
            // the host reports the layout insertable.
            if (lastVisible == this.items.length-1 && firstVisible > 0) {
                DrawInfo temp = null;
                while(firstVisible > 0){
                    try {
                       temp = (DrawInfo)template.clone();
                    } catch (CloneNotSupportedException arg1) {
                        if (ComponentTrace.isLoggable(LogLevel.ERROR)){
                            ComponentTrace.logService.logTrace(getClass().getName(), "?", "Clone Error: " + arg1.toString());
                        }
                    }
                    firstVisible--;
                    for(int j=items.length-1;j>=firstVisible;j-=columns){
                        temp = getItem(j).indexOf(temp);                     
                    }
                    if (host.isInsertable(temp)) {   
                        firstVisible++;
                        break;
                    } else if (host.isRemovable(temp)){
                        break;
                    }
                }
            }
        } else if (items.length < this.items.length && items.length > 0 && selectedIndex != -1) {
            selectedKey = getItem(selectedIndex).getName();
            int j;
            for(j = 0; j < items.length; j++) {
                if (((ItemContainer)items[j]).getName().equals(selectedKey)) {
                    break;
                }
            }
            if (j != items.length){
                firstVisible = j-(selectedIndex-firstVisible);
            }
        }

        this.items = items;

        // getMode already reads the new array here, so initialSelection 1 picks its last index. On
        // an empty list getItem returns NullListItem, so a name is still available.
        if(selectedIndex==-1){
		if(initialSelection==1){
                    selectedIndex = getMode() - 1;
                } else {
                    selectedIndex = firstVisible;
                }
		selectedKey = getItem(selectedIndex).getName();
         } else {
            // Looks the remembered key up by name and moves selectedIndex to its new position; an
            // unknown key leaves the index unchanged.
            boolean found = false;
	    if(!selectedKey.equals("")){
                for(int i=0;i<items.length;i++){
                    if(getItem(i).getName().equals(selectedKey)){
			if(i!=selectedIndex){
                            selectedIndex = i;
			}
                        found=true;
			break;
                    }
                }
            }
	}
        // The window is recalculated only for a non-empty list once a template exists. A selection
        // above the window snaps firstVisible to the start of its row: with 3 columns and
        // selectedIndex 7, firstVisible becomes 3*(7/3)=6.
        if (items.length > 0 && template!=null) {
            if (firstVisible > selectedIndex) {
		firstVisible = columns*(selectedIndex/columns);
            } else if (selectedIndex < items.length) {
                DrawInfo temp = null;
                try {
                        temp = (DrawInfo)template.clone();
                } catch (CloneNotSupportedException arg1) {
                    if (ComponentTrace.isLoggable(LogLevel.ERROR)){
                        ComponentTrace.logService.logTrace(getClass().getName(), "?", "Clone Error: " + arg1.toString());
                    }
                }
                // lastVisible grows from firstVisible while the host does not report the
                // accumulated layout as removable, and stops at the last item.
                lastVisible = firstVisible;
                while(lastVisible < items.length) {
                    temp = getItem(lastVisible).indexOf(temp);
                    if(!host.isRemovable(temp)) {
                        if(lastVisible == items.length-1){
                            break;
                        }
                        if (lastVisible < items.length){
                            lastVisible++;
                        }
                    } else {
                        break;
                    }
                }
		 // A selection below the window also snaps to its row start; with initialSelection 1 the
		 // window then starts two more rows up when above 1. For example, with 1 column and
		 // selection 9, firstVisible becomes 9 and then 7.
		 if (selectedIndex > lastVisible) {
			firstVisible = columns*(selectedIndex/columns);
                        if(initialSelection==1){
                            if(firstVisible>1){
                                firstVisible-=2;
                            }
			}
		 }
            } else {
		// A selection past the end of the new list is clamped to its last item.
		selectedIndex = items.length - 1;
		if (firstVisible > selectedIndex) {
                    firstVisible = columns*(selectedIndex/columns);
                }
            }
        }
    }

    /**
     * Only the first entry is painted, at firstVisible, so the array must hold at least one
     * element.
     */
    public final void addElements(DrawInfo[] cache) {
        this.cache = cache;
        addElement(cache[0]);
    }

    public void addElement(DrawInfo entry) {
        paintRowAt(entry, firstVisible);
    }

    /**
     * Painting is skipped while the host is not ready; the host is cast to AbstractComponent here
     * and in every other readiness check.
     */
    public void paintRowAt(DrawInfo entry, int index) {
        if (((AbstractComponent)this.host).isReady()) {
            painter.updateDisplay(entry, index);
        }
    }

    /**
     * Calls sort on each visible item; invalidate below calls reverse on the same range instead.
     */
    public void deselect() {
        if (items.length != 0) {
            for(int i = firstVisible; i <= lastVisible; i++) {
                ItemContainer item = getItem(i);
                item.sort();
            }
        }
    }

    public void invalidate() {
        if (items.length != 0) {
            for(int i = firstVisible; i <= lastVisible; i++) {
                ItemContainer item = getItem(i);
                item.reverse();
            }
        }
    }

    /**
     * Each navigation method first cancels a running type-ahead timer, so the timer does not fire
     * after the user has moved in another way.
     */
    public void clear() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
        if (((AbstractComponent)this.host).isReady()) {
            painter.pageForward();
        }
    }

    public void show() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
        if (((AbstractComponent)this.host).isReady()) {
            painter.pageBackward();
        }
    }

    public void hide() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
        if (((AbstractComponent)this.host).isReady()) {
            // The step direction is reversed only for a mirrored skin with smooth scrolling
            // enabled and more than one column; refresh applies the same swap the other way.
            if((smoothScroll)&&(scrollEnabled)&&(columns>1)&&(mirrored)){
                painter.stepForward();
            } else {
                painter.stepBackward();
            }
        }
    }

    public void refresh() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
        if (((AbstractComponent)this.host).isReady()) {
            if((smoothScroll)&&(scrollEnabled)&&(columns>1)&&(mirrored)){
                painter.stepBackward();
            } else {
                painter.stepForward();
            }
        }
    }

    public void reset() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
    }

    public void commit() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
    }

    public void start() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
    }

    public void stop() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
    }

    public void finish() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
	if(((AbstractComponent)this.host).isReady()){
		this.painter.moveFirst();
        }
    }

    public void update() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
	if(((AbstractComponent)this.host).isReady()){
		this.painter.moveLast();
	}
    }

    public void selectCurrent() {
        if ((typeAheadTimer != null) && (typeAheadTimer.isRunning())) {
            typeAheadTimer.cancel();
        }
	if(((AbstractComponent)this.host).isReady()){
            this.painter.selectCurrent();
        }
    }

    /**
     * Non-digit keys are ignored. The timer event source is created through the host once and kept
     * until restore deletes it.
     */
    public void bindKey(KeypadKey key) {
        if (Character.isDigit(key.keyChar)) {
            if (timerHandle == null){
                timerHandle = (TimerEventSource)this.host.createRecord(cip.sys.TimerListener.timerFamily, new TimerDispatcher(timerListener));
            }
            typedNumber = typedNumber*10 + Integer.parseInt(key.toString());
            // If one more digit could still address an item, the one-second timer is started or
            // rescheduled; otherwise the listener fires at once. With 25 items, typing 2 gives 20
            // ≤ 25 and waits, then 3 gives 23 and 230 > 25, so it fires.
            if (typedNumber*10 <= items.length) {
                if (typeAheadTimer == null) {
                    typeAheadTimer = new SystemTimer(timerHandle, 1000l, 1, "ListWidget.processKeyDown");
                } else {
                    typeAheadTimer.schedule(1000L, 1);
                }
            } else {
                timerListener.timerFired(typeAheadTimer);
                if (typeAheadTimer != null) {
                    typeAheadTimer.cancel();
                }
            }
        }
    }

    public void unbindKey(KeypadKey key){

    }

    public void handleKey(KeypadKey key) {

    }

    public void save() {

    }

    public void discardSaved() {

    }

    /**
     * Empties the list and selection without painting, and releases the timer record through the
     * host.
     */
    public void restore() {
        items = new Object[0];
        firstVisible = 0;
        selectedIndex = -1;
        lastVisible = 0;
        selectedKey = "";
        if (timerHandle != null){
            host.deleteRecord(timerHandle);
        }
    }

    protected boolean canScroll() {
        return true;
    }

    /**
     * Clamps the index instead of failing: with 3 items, -1 gives the first item and 5 the last.
     * With no items it returns NullListItem.INSTANCE, so callers never receive null.
     */
    protected ItemContainer getItem(int i) {
        ItemContainer item = null;
        if (i >= 0 && i < items.length) {
            item = (ItemContainer) items[i];
        } else if (i < 0 && items.length > 0) {
            item = (ItemContainer) items[0];
        } else {
            if (items.length > 0) {
                item = (ItemContainer) items[items.length - 1];
            }
        }
        if(item==null){
            return NullListItem.INSTANCE;
        }
        return item;
    }

    private void notifyScrolled(int index) {
        if (((AbstractComponent)this.host).isReady()) {
            painter.seekTo(index);
        }
    }

    /**
     * The key is recorded even while the host is not ready; clearing the old item's elements and
     * calling removeAll on the new one happen only when it is ready.
     */
    private void select(int index) {
        int oldIndex = selectedIndex;
        selectedIndex = index;
        selectedKey = getItem(selectedIndex).getName();
        if (((AbstractComponent)this.host).isReady()) {
            if (oldIndex != selectedIndex) {
                getItem(oldIndex).clearElements();
            }
            getItem(selectedIndex).removeAll();
        }
    }

    /**
     * Every item whose name equals title and is not already selected becomes selected in turn, so
     * the last match wins. selectedKey is set to title even when nothing matches, so a later
     * setItems will search for it.
     */
    public void setTitle(String title, boolean forceScroll) {
        for(int i=0;i<items.length;i++){
            if (getItem(i).getName().equals(title) && (i != selectedIndex)) {
                int oldIndex = selectedIndex;
                selectedIndex = i;
                selectedKey = title;
                if (oldIndex != selectedIndex) {
                    getItem(oldIndex).clearElements();
                }
                if (forceScroll) {
                    notifyScrolled(selectedIndex);
                }
            }
        }
        selectedKey = title;
    }

    /**
     * Returns the selected index rather than a count, or -1 when the list is empty or its first
     * slot is null; count, getPosition and getMode likewise return firstVisible, lastVisible and
     * the length.
     */
    public int size() {
        if(items.length > 0 && items[0] != null) {
            return selectedIndex;
        } else {
            return -1;
        }
    }

    public Object getElement(int entryNum) {
        if(items.length > 0 && items[0] != null) {
            return getItem(entryNum);
        } else {
            return null;
        }
    }

    public int count() {
        return firstVisible;
    }

    public int getPosition() {
        return lastVisible;
    }

    public int getMode() {
        return items.length;
    }

    /**
     * Clears the whole list: when ready, the old selection's elements are cleared and visible
     * items are sorted; the state is then reset in every case.
     */
    public void select() {
        if (items == null) {
            return;
        }
        if (((AbstractComponent)this.host).isReady()) {
           if (selectedIndex < items.length && (selectedIndex != -1)){
                int oldIndex = selectedIndex;
                selectedIndex = 0;
                getItem(oldIndex).clearElements();
            }
            for(int i = firstVisible; i <= lastVisible; i++) {
                if (i<items.length){
                    getItem(i).sort();
                }
            }
        }
        items = new Object[0];
        firstVisible = 0;
        selectedIndex = -1;
        lastVisible = 0;
        selectedKey = "";
    }

    /**
     * Asks the host about the first column's cached layout, which stays null until contains has
     * stored one.
     */
    public boolean isEnabled() {
        return this.host.isInsertable(rowCache[0]);
    }

    /**
     * Walks the window, folding each item's layout into temp until it reaches the item named
     * value. Returns true at once, with a printed warning, if the window runs past the end of the
     * list, and false without painting if the template clone failed.
     */
    public boolean contains(String value) {
        DrawInfo temp = null;
        boolean found = false;

        try {
            temp = (DrawInfo)this.template.clone();
        } catch (CloneNotSupportedException arg4) {
            if (ComponentTrace.isLoggable(LogLevel.ERROR)) {
                ComponentTrace.logService.logTrace(getClass().getName(), "?", "Clone Error: " + arg4.toString());
            }
        }
        for(int i = firstVisible; i <= lastVisible; i++) {
            if (i >= items.length) {
                System.out.println("WARNING: Invalid item index in ListWidget.redraw() index=" + i);
                return true;
            }
            if (getItem(i).getName().equals(value)) {
                if (temp == null) {
                    break;
                }
                found = true;
                // The layout measured up to this row is cached for its column. Every later visible
                // item is then sorted and painting starts from this row.
                rowCache[i % columns] = temp;
                for(int j = i + 1; j <= lastVisible; j++) {
                    getItem(j).sort();
                }
                paintRowAt(temp, i);
                // Scrolls to the selection only when it is the list's last item and the window
                // spans more than one row index.
                if (firstVisible != lastVisible && i + 1 >= items.length && i == selectedIndex) {
                    notifyScrolled(selectedIndex);
                }
                break;
            }
            temp = getItem(i).indexOf(temp);
        }
        return found;
    }

    /**
     * Repaints from the last item's name when initialSelection is 1, otherwise from the first
     * item's.
     */
    public void flush() {
	if(initialSelection==1){
		this.contains(getItem(items.length-1).getName());
        } else {
		this.contains(getItem(0).getName());
        }
    }

    /* (non-Javadoc)
     * @see cip.comp.ComponentHandler#getChildren()
     */
    public ItemContainer[] getChildren() {
        // Returns null rather than an empty array for an empty list; otherwise returns the
        // lastVisible-firstVisible+1 window items in order.
        if(items.length == 0) {
            return null;
        }
        ItemContainer[] result = new ItemContainer[lastVisible-firstVisible+1];
        int j=0;
        for(int i = firstVisible; i <= lastVisible; i++) {
            result[j++] = (ItemContainer)getItem(i);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see cip.comp.ComponentHandler#getParent()
     */
    public ItemContainer getParent() {
        if (selectedIndex != -1) {
            return (ItemContainer)getItem(selectedIndex);
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see cip.comp.ComponentHandler#add(java.lang.Object)
     */
    public void add(Object value) {
        // Hover handling applies only while the host reports isEmpty; a value not found leaves the
        // selection unchanged.
        if (host.isEmpty()) {
            hoverIndex = indexOfValue(value);
            if (hoverIndex!=-1){
                select(hoverIndex);
            }
        }
    }

    /**
     * Unlike add, the list scrolls to the found item and calls shuffle on it. The old item's
     * elements are cleared only when the host is ready.
     */
    public void remove(Object value) {
        if (host.isEmpty()) {
            int _hoverIndex = indexOfValue(value);
            if (_hoverIndex!=-1){
                hoverIndex = _hoverIndex;
                int oldIndex = selectedIndex;
                selectedIndex = hoverIndex;

                if (((AbstractComponent)this.host).isReady()) {
                    if (oldIndex != selectedIndex) {
                        getItem(oldIndex).clearElements();
                    }
                }
                notifyScrolled(hoverIndex);

                ItemContainer _item = getItem(hoverIndex);
                selectedKey = _item.getName();
                _item.shuffle();
            }
        }
    }

    /**
     * Reselects only when the value is found at an index other than the last hovered one.
     */
    public void replace(Object value) {
        if (host.isEmpty()) {
            int _hoverIndex = indexOfValue(value);
            if (_hoverIndex!=-1 && hoverIndex != _hoverIndex){
                hoverIndex = _hoverIndex;
                select(hoverIndex);
            }
        }
    }

    /**
     * Searches just the window when the host is ready, otherwise the whole list. The end bound is
     * inclusive, so index items.length is clamped by getItem and checks the last item again.
     */
    private int indexOfValue(Object value) {
        int start;
        int end;
        if (((AbstractComponent)this.host).isReady()) {
            start = firstVisible;
            end = lastVisible;
        } else {
            start = 0;
            end = items.length;
        }
        for(int i = start; i <= end; i++) {
            ItemContainer item = (ItemContainer)getItem(i);
            if (item.containsElement(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hides ready, empty items more than five positions before first, then shows ready, non-empty
     * items among the five just above firstVisible.
     */
    protected void unloadBefore(int first) {
        // unload records far before the given index
        for (int i=0; i<first-5 && i>=0; i++) {
            ItemContainer item = getItem(i);
            if (item.isReady() && item.isEmpty()){
                hideItem(item);
            }
        }

        // prepare back records
        for (int i=firstVisible-5; i<firstVisible && i>=0; i++) {
            ItemContainer item = getItem(i);
            if (item.isReady() && !item.isEmpty()){
                showItem(item);
            }
        }
    }

    /**
     * Mirrors unloadBefore at the bottom: items from lastVisible+5 on are hidden, and the five
     * starting at lastVisible are shown; indices past the end are clamped by getItem.
     */
    protected void updateWindow() {
        for (int i=lastVisible+5; i<items.length; i++) {
            ItemContainer item = getItem(i);
            if (item.isReady() && item.isEmpty()){
                hideItem(item);
            }
        }
        for (int i=lastVisible; i<lastVisible+5; i++) {
            ItemContainer item = getItem(i);
            if (item.isReady() && !item.isEmpty()){
                showItem(item);
            }
        }
    }
    
    /**
     * Showing an item means calling its invalidate; this method is protected so subclasses can
     * change what showing does.
     */
    protected void showItem(ItemContainer item) {
        item.invalidate();
    }

    protected void hideItem(ItemContainer item) {
        item.isActive();
    }
}
