package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.pool.CallHandleArrayList;
import cip.pool.NamedValue;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import callagent.CallHistoryProperty;
import callagent.CallRecord2;
import cip.comp.ComponentEvents;
import cip.comp.IndexedValue;
import cip.dir.AbstractCallHistoryScreen;
import cip.dir.DialInputFeature;
import cip.dir.XsiFeature;
import cip.dir.LineItemData;
import cip.menu.SoftKey;
import cip.menu.Fonts;
import cip.menu.MenuItemData;
import cip.menu.TextSource;
import cip.menu.ViewComponent;
import cip.l10n.KateProperty;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.sink.SubscriberInfo;
import cip.sys.SystemManager;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.sys.SystemTimer;

/**
 * Model of the dialer screen: the typed number and the placed calls
 * that start with it.
 */
public class DialerModel extends AbstractCallHistoryScreen implements TimerListener{

    private SystemTimer idleTimer;
    private TimerEventSource callAgentHandle;
    
    private ViewComponent historyFeature = null;
    
    private ObjectList placedCalls;

    /**
     * @param name the name of the component to which this list belongs.
     * @param number the initial number
     * @param parent the containing list component
     * @param graphicFactory the Indexed Value to use for the list's graphic components
     * @param parentFeature the feature to use as the "parent" feature in an HMVC structure
     */
    public DialerModel(final String name, 
            String number, 
            final ComponentEvents parent, 
            IndexedValue graphicFactory, 
            Feature parentFeature)
    {
        super(name, Phrases.getPhrase(763), number, parent, graphicFactory, parentFeature);
    }

    @Override
    protected Feature[] buildFeatures()
    {
        Feature[] list = super.buildFeatures();

        // Add the abbreviated dial feature when abbreviated dialing is enabled

        BooleanProperty method = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.abbreviateddial");
        // The abbreviated dial feature replaces the third entry of the parent's list, and its
        // enabled state follows the call features setting.
        if (method.getValue())
        {
            list[2] = SoftKey.createButton(SoftKey.ABBREVIATED_DIAL, 8088);
            list[2].setEnabled(callFeaturesProperty.getValue());
        }

        return list;
    }
    
    /**
     * This method is called when a feature has been selected for the currently
     * active list item.
     * @param feature The feature that was selected.
     * @param index the index of the selected feature
     */
    @Override
    public void onItemSelected(final Feature feature, final int index)
    {
        if (feature.getData().equals(SoftKey.ABBREVIATED_DIAL))
        {
            // Selecting abbreviated dial passes the typed number to the parent model instead of
            // handling it here.
            notifyParentModel(3145746, number);            
        }
        else {
            super.onItemSelected(feature, index);
        }
        
        // Any selection restarts the 10 second idle timeout; when it fires, the dialer removes
        // itself.
        idleTimer.schedule(10000L);
    }


    /**
     * Sets up the idle timer, the number display and the list of placed calls.
     */
    @Override
    protected void onSetup()
    {
        super.onSetup();
        
        // The timer source is attached here and detached in onTerminate.
        callAgentHandle = (TimerEventSource)getApplicationProxy().subscribe(TimerListener.timerFamily, new TimerDispatcher(this));
        
        // Ten second idle timer; timerFired removes the dialer.
        idleTimer = new SystemTimer(callAgentHandle, 10000L, 1, "DialerModel.initialize");

        status.setText(number);
        
        getApplicationProxy().setActive(true);
        
        // Load the placed calls
        CallHistoryProperty callHistoryProperty = null;
        try
        {
            callHistoryProperty = (CallHistoryProperty)SystemManager.getPropertyManager().
                                                        getProperty("device.calls.placed");
            
            // The read is inside the try, so a PropertyException leaves placedCalls empty and is
            // logged at debug level only.
            placedCalls = callHistoryProperty.getUniqueEntries();
        }
        catch(final PropertyException pe)
        {
            if (CallUiLog.isLevelEnabled(LogLevel.DEBUG))
                CallUiLog.logger.debug(getClass().getName(), "?", pe.getMessage());
            placedCalls = new CallHandleArrayList();
        }

        // Direction 0 builds the list from the placed calls.
        rebuildList(0);
    }
    
    /**
     * Stops the idle timer and releases the timer source.
     */
    @Override
    protected void onTerminate()
    {
        hideApp();
        super.onTerminate();        
        // Cleared so the next setup builds a fresh input entry in rebuildList.
        historyFeature = null;
        
        idleTimer.cancel();
        
        getApplicationProxy().unsubscribe(callAgentHandle);
        
        getApplicationProxy().setActive(false);
    }
    

    /**
     * Called when the timer fires
     */
    @Override
    public void timerFired(final SystemTimer systemTimer)
    {
        removeMe();
    }
    
    @Override
    public void timerCanceled(final SystemTimer systemTimer)
    {
        // do nothing
    }
        
    @Override
    public void onPause()
    {
        super.onPause();
        // Removes the dialer as soon as it is paused.
        removeMe();
    }


    @Override
    protected void onMessage(final KeypadKey key)
    {
        super.onMessage(key);
        // Each key press restarts the idle timeout.
        idleTimer.schedule(10000L);
    }

    /**
     * Called when the input text changes; updates the number and rebuilds the list.
     * @param text The text input buffer
     * @param index Ignored.
     */
    @Override
    protected void onDataChanged(final Object text, final int index)
    {
        final String input = ((TextSource)text).getEditedText();
        // A longer input only narrows the match, so the existing list can be filtered instead of
        // rebuilt from history; for example going from "12" to "123" is growth.
        final boolean grow = input.length() > number.length();
        
        number = input;
        // The list is rebuilt only once the edited text is committed, so a pending character does
        // not trigger a rebuild.
        if (((TextSource)text).getCommittedText().equals(input))
        {
        	rebuildList(grow ? 1 : 0);
        	rebuildList();
        }
        status.setText(getDefaultNumber());
    }
    
    @Override
    protected String getDefaultNumber()
    {
        String key = "";
        // Item 0 is the typed number entry, also shown while no listed item is open (-1);
        // other items hold a history number in their key.
        if (getListItemNumber(childName) <= 0)
        {
            key = number;
        }
        else
        {
            key = ((LineItemData)findItem(childName).data).key;
        }
        
        return key;
    }
    
    private NamedValue getInputModeLabel()
    {
        NamedValue label = null;
        
        // Alpha labels are used when the input mode is not direct dial, telephone labels
        // otherwise.
        if (!((InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode")).isDirectDial())
        {
            label = KateProperty.ALPHA;
        }
        else
        {
            label = KateProperty.TELEPHONE;
        }
                
        return label;
    }
    
    /**
     * Called when the user opens a child item
     */
    @Override
    public void onOpen(final String child)
    {
    	bound = true;

        childName = child;
        status.setText(getDefaultNumber());

    	idleTimer.schedule(10000L);
        Feature[] list = getDynamicFeatures();
        // Abbreviated dial is enabled only on the typed number entry, never on a history entry.
        if (list[2] != null)
        {
            if (getListItemNumber(child) == 0)
            {
                list[2].setEnabled(callFeaturesProperty.getValue());                
            }
            else
            {
                list[2].setEnabled(false);
            }            
        }
        setDynamicFeatures(list);        
    }

    /**
     * Builds the dial list with the input entry first. Direction 0 scans the placed calls and
     * reuses matching existing entries; any other value filters the current entries by prefix and
     * disposes the rest.
     */
    private void rebuildList(int dir) {
        String numberKey = null;
        
        ObjectList newList = new CallHandleArrayList();
        
        // When filtering, the current item list is the source; it is reset after the scan, once
        // the kept entries are in the new list.
        final ObjectList oldList = (dir == 0)? placedCalls : menuSource.items; 

        if (historyFeature == null)
        {
            historyFeature = new ViewComponent(0, "", new MenuItemData("", "", getInputModeLabel(), number, false, 32), DialInputFeature.class, "???", callHistory, 2080, 0);
            historyFeature.getFeature().setEnabled(callFeaturesProperty.getValue());
        }
        
        newList.add(historyFeature);
        // Compare the current list of calls to the ones in the old list and rebuild the dial list.
        
        ResultHandle oldListIter = oldList.iterator();
        ResultHandle itemsIter = menuSource.items.iterator();
        
        ViewComponent item = null;
        // The first current item is the input entry, so the cursor starts at the second one.
        if (itemsIter.hasNext())
        {
            itemsIter.next();
            if (itemsIter.hasNext())
            {
                item = (ViewComponent)itemsIter.next();                
            }            
        }
        // The input entry, first in the current list, is already in the new list, so filtering
        // starts at the second entry.
        if (dir != 0 && oldListIter.hasNext()) oldListIter.next();
        
        while (oldListIter.hasNext())
        {
            if (dir == 0)
            {
                final CallRecord2 call = (CallRecord2)oldListIter.next();
                String label = call.getDisplayNumber() + " " + call.getLatestDetail();
                numberKey = call.getDisplayNumber();
                // Only calls whose number starts with the typed number are kept; an empty input
                // keeps them all.
                if (numberKey.startsWith(number))
                {
                    ViewComponent entry;
                	// Reuse the existing entry for the same number
                    if ( (item != null) && ((LineItemData)item.getFeature().getData()).key.equals(numberKey))
                    {
                        entry = item;
                        item = null;
                        if (itemsIter.hasNext())
                        {
                            item = (ViewComponent)itemsIter.next();
                        }
                    }
                    else
                    {
                        entry = new ViewComponent(Fonts.primaryFont.getId(), label, new LineItemData(numberKey, "", new SubscriberInfo(call.getDisplayName(), call.getDisplayNumber())), XsiFeature.class, "???", callHistory, 2066, 0);
                        entry.getFeature().setEnabled(callFeaturesProperty.getValue());
                    }
                    newList.add(entry);
                }
            }
            else
            {
                ViewComponent entry = (ViewComponent)oldListIter.next();
                // Filtering compares the label, not the key, so it relies on the label starting
                // with the number.
                if (entry.feature.getLabel().startsWith(number))
                {
                    newList.add(entry);
                }
                else
                {
                    entry.release();
                }                
            }
        }
        
        if (dir != 0) menuSource.items.reset();
        menuSource.items = newList;
    }
    
    @Override
    public void clearHelp()
    {
        removeMe();
    }

    @Override
    public void showHelp()
    {
        // Shows the help phrase for 3 seconds, then closes the dialer.
        getApplicationProxy().startNotification(Phrases.getPhrase(532), 3000, 0);
        removeMe();
    }

    @Override
    protected final void onDeferralEnd()
    {
        deferUserInteraction();
    }

}
