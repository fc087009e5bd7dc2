/*
 * Singleton that binds line, speed-dial and dynamic feature controls to numbered slots, and routes
 * line keys, selections and pushed key URIs to them. Each add method stores a control at element
 * key-number minus one of a per-kind vector and puts a LineElementAccessor in slotHandlers at the
 * renderer index. onLineKey reads that entry to set state 2 on press and 4 on release. Help
 * indexes come from per-kind tables that owners may overwrite through ControlTarget. start
 * registers three targets, the line-key listener and the slot URIs; stop undoes this, deactivates
 * every slotted control and drops the singleton.
 */
package cip.callui.overview;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.ListenerMenuItem;
import callagent.CallAgentItem;
import callagent.CallAgentLineItem;
import callagent.CallFeaturesProperty;
import callagent.CallItem;
import callagent.DirectoryFeature;
import cip.callui.ControlTarget;
import cip.comp.BaseFeature;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.InputManager;
import cip.g3.userio.LineKeyListener;
import cip.g3.userio.LineKeySink;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.PendingRequest;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages line, feature and resource controls.
 * 
 */

public final class CallUiManager implements ItemIndexListener, LineKeyListener, IPropertyListener, cip.push.UriListener
{
    /**
     * The targets are created once in the constructor; setOwnerIds and clearOwner choose the line
     * or speed branch by comparing target identity.
     */
    private ControlTarget lineTarget;
    private ControlTarget speedTarget;
    private ControlTarget dynamicFeatureTarget;
    private ControlTarget dynamicResourceTarget;
    private final InputManager inputManager;
    private final LineKeyListener inputListener;
    /**
     * Maps a renderer index to a LineElementAccessor; entries can be null after setSize growth or
     * after clearSlot.
     */
    private final Vector slotHandlers = new Vector(8);
    /**
     * Each slot vector holds the control for key number n at element n - 1, with null gaps where
     * no key was added.
     */
    private final Vector lineSlots = new Vector(8);
    private final Vector featureSlots = new Vector(8);
    private final Vector dynamicSlots = new Vector(8);
    private final Vector speedSlots = new Vector(8);
    private final IPropertyListener propertyListener;
    /**
     * Receive the selections that onItemSelected forwards; while null, those selections are
     * dropped.
     */
    private ItemIndexListener lineOwner;
    private ItemIndexListener speedOwner;

    // Help indexes per key number; index 0 is unused
    private int[] lineHelpIds = {0,
    							 8012, 8013, 8014, 8015, 8016, 8017, 8018, 8019, 8020, 8021,
    							 8022, 8023, 8024, 8025, 8026, 8027, 8028, 8029, 8030, 8031,
    							 8032, 8033, 8034, 8035, 8036, 8037, 8038, 8039, 8040, 8041,
    							 8042, 8043, 8044, 8045, 8046, 8047, 8171, 8172, 8173, 8174,
    							 8175, 8176, 8177, 8178, 8179, 8180, 8181, 8182, 8183, 8184,
    							 8185, 8186, 8187, 8188, 8189, 8190};
    private int[] dynamicHelpIds = {0,
    							    8089, 8090, 8091, 8092, 8093, 8094, 8095, 8096, 8097, 8098, 
    							    8099, 8100, 8101, 8102, 8103, 8104, 8105, 8106, 8107, 8108, 
    							    8109, 8110, 8111, 8112, 8113, 8114, 8115, 8116, 8117, 8118,
    							    8119, 8120, 8121, 8122, 8123, 8124, 8211, 8212, 8213, 8214,
    							    8215, 8216, 8217, 8218, 8219, 8220, 8221, 8222, 8223, 8224,
    							    8225, 8226, 8227, 8228, 8229, 8230};
    private int[] featureHelpIds = {0,
    								8125, 8126, 8127, 8128, 8129, 8130, 8131, 8132, 8133, 8134,
    								8135, 8136, 8137, 8138, 8139, 8140, 8141, 8142, 8143, 8144,
    								8145, 8146, 8147, 8148, 8149, 8150, 8151, 8152, 8153, 8154, 
    								8155, 8156, 8157, 8158, 8159, 8160, 8231, 8232, 8233, 8234,
    								8235, 8236, 8237, 8238, 8239, 8240, 8241, 8242, 8243, 8244,
    								8245, 8246, 8247, 8248, 8249, 8250};
    private int[] speedHelpIds = {0,
    							  8048, 8049, 8050, 8051, 8052, 8053, 8054, 8055, 8056, 8057,
    							  8058, 8059, 8060, 8061, 8062, 8063, 8064, 8065, 8066, 8067,
    							  8068, 8069, 8070, 8071, 8072, 8073, 8074, 8075, 8076, 8077,
    							  8078, 8079, 8080, 8081, 8082, 8083, 8191, 8192, 8193, 8194,
    							  8195, 8196, 8197, 8198, 8199, 8200, 8201, 8202, 8203, 8204,
    							  8205, 8206, 8207, 8208, 8209, 8210};
    
    /**
     * Push URIs for start, one per slot. start indexes this array up to
     * ConfigLimits.getTotalSlots(), so that count must not exceed its 56 entries.
     */
    private static final String lineKeys[] =
    {
	    "Key:Line1",  		"Key:Line2",  		"Key:Line3",  		"Key:Line4",  		"Key:Line5",  		"Key:Line6",  		"Key:Line7",
	    "Key:Line8",  		"Key:Line9",  		"Key:Line10", 		"Key:Line11",		"Key:Line12", 		"Key:Line13", 		"Key:Line14", 		
	    "Key:Line15", 		"Key:Line16", 		"Key:Line17", 		"Key:Line18",		"Key:Line19", 		"Key:Line20", 		"Key:Line21", 		
	    "Key:Line22", 		"Key:Line23", 		"Key:Line24", 		"Key:Line25",		"Key:Line26", 		"Key:Line27", 		"Key:Line28", 		
	    "Key:Line29", 		"Key:Line30", 		"Key:Line31", 		"Key:Line32", 		"Key:Line33", 		"Key:Line34", 		"Key:Line35", 		
	    "Key:Line36",		"Key:Line37", 		"Key:Line38", 		"Key:Line39", 		"Key:Line40", 		"Key:Line41", 		"Key:Line42", 		
	    "Key:Line43", 		"Key:Line44", 		"Key:Line45",		"Key:Line46", 		"Key:Line47", 		"Key:Line48", 		"Key:Line49", 		
	    "Key:Line50", 		"Key:Line51", 		"Key:Line52",		"Key:Line53", 		"Key:Line54", 		"Key:Line55", 		"Key:Line56", 		
    };
    
    private final cip.push.UriRegistration pushSenders[] = new cip.push.UriRegistration[cip.cfg.ConfigLimits.getTotalSlots()];

    private callagent.CallFeaturesProperty callFeaturesProperty;
    /**
     * Guards start and stop so that a repeated call does nothing.
     */
    private boolean started = false;
    private static CallUiManager instance = null;
    
	private CallUiManager(cip.sys.MessageQueueManager mqm)
	{
		// Initialize manager for lines and dynamic slots
		lineTarget = new ControlTarget("resource.line",        false, this, lineHelpIds);
		speedTarget = new ControlTarget("resource.speed",   false, this, speedHelpIds);
		dynamicFeatureTarget = new ControlTarget("resource.dynamicfeature", false, this, featureHelpIds); 
		dynamicResourceTarget = new ControlTarget("resource.dynamicfeature", false, this, dynamicHelpIds);

		cip.sys.ServiceLocator locator = cip.sys.SystemManager.getService(cip.g3.userio.InputManager.class);
		// attachDevice wraps this manager, and the returned listeners are the references
		// registered here and removed in stop, so they are kept in final fields.
		inputListener = (cip.g3.userio.LineKeyListener)mqm.attachDevice(new LineKeySink(this), 
                                                             cip.g3.userio.LineKeyListener.FAMILY);
		inputManager = (cip.g3.userio.InputManager)locator.getInterface(cip.g3.userio.InputManager.class);
		propertyListener = (IPropertyListener)mqm.attachDevice(new IPropertyListener.Dispatcher(this), 
																 IPropertyListener.family);
										
		callFeaturesProperty = (CallFeaturesProperty)cip.sys.SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
		callFeaturesProperty.addListener(propertyListener);
		
		// Applies the property's current value once, through the same path that later changes
		// take.
		propertyChanged(callFeaturesProperty);
	}
	
	// Returns the current singleton, or null if none exists
	public static CallUiManager instanceOf()
	{
		return instance;
	}
	
	/**
	 * Static singleton access, creating the instance on first use.
	 */
	public static CallUiManager getInstance(cip.sys.MessageQueueManager mqm)
	{
		if (instance == null)
		{
			instance = new CallUiManager(mqm);
		}
		return instance;
	}

	public void start()
	{
		// Only the first call after construction does the registration; a second start is ignored.
		if (!started)
		{
			started = true;	
			cip.sys.SystemManager.registerComponent(lineTarget);
			lineTarget.setEnabled(true);
			cip.sys.SystemManager.registerComponent(speedTarget);
			speedTarget.setEnabled(true);
			cip.sys.SystemManager.registerComponent(dynamicFeatureTarget);
			dynamicFeatureTarget.setEnabled(true);
			// Do not enable the dynamic targets
			
			// Listen to keys from lines
			inputManager.addListener(inputListener, cip.g3.userio.LineKeyListener.class);
	
			// Slot i registers the URI of key i + 1, e.g. slot 0 answers "Key:Line1"; matching
			// requests arrive in invokeUri.
			for (int i = 0; i < pushSenders.length; ++i)
			{
				pushSenders[i] = new cip.push.UriRegistration(this, lineKeys[i]);
			}
		}
	}
	
	public void stop()
	{
		if (started)
		{
			started = false;
	        lineTarget.setEnabled(false);
			cip.sys.SystemManager.unregisterComponent(lineTarget);
	        speedTarget.setEnabled(false);
			cip.sys.SystemManager.unregisterComponent(speedTarget);
	        dynamicFeatureTarget.setEnabled(false);
			cip.sys.SystemManager.unregisterComponent(dynamicFeatureTarget);
	        inputManager.removeLineListener(inputListener);
			
			// Release all dynamic slots
			releaseAll(lineSlots);
			lineSlots.removeAllElements();
			releaseAll(speedSlots);
			speedSlots.removeAllElements();
			releaseAll(featureSlots);
			featureSlots.removeAllElements();
			releaseAll(dynamicSlots);
			dynamicSlots.removeAllElements();
			// Clear mapping
			slotHandlers.removeAllElements();
			
			callFeaturesProperty.removeListener(propertyListener);
	
			for (int i = 0; i < pushSenders.length; ++i)
					pushSenders[i].unregister();
	
			// Dropping the singleton makes the next getInstance build a new manager with new
			// listeners.
			instance = null;
		}
	}

	/**
	 * Deactivates every control in the vector and skips the null gaps that putSlot leaves when it
	 * grows a vector; the callers empty the vector afterwards.
	 */
	private void releaseAll(Vector v)
	{
		Object feature;
		
		for (Enumeration f = v.elements(); f.hasMoreElements(); )
		{
			feature = f.nextElement();
			if (feature != null)
				((BaseFeature)feature).deactivate();
		}
		
	}
	
	// Changes the owner and the help indexes of the target's controls
	public void setOwnerIds(ItemIndexListener sink, ControlTarget feature, int[] ids)
	{

		// Only the line and speed targets are handled; any other target changes nothing.
		if (feature == lineTarget)
		{
			lineOwner = sink;
			
			// Copies into the table from index 0, so ids[0] lands in the unused entry. For
			// example, a three-element ids replaces entries 0 to 2, and keys 3 onward keep their
			// values. ids must not be longer than the 57-entry table or arraycopy throws.
			System.arraycopy(ids, 0, lineHelpIds, 0, ids.length);

			// Update help for controls			
			for (int i = 0; i < lineSlots.size(); i++)
			{
				// Element i holds key i + 1, so its help index is lineHelpIds[i + 1].
				BaseFeature dc = (BaseFeature)lineSlots.elementAt(i);
				if (dc != null)
				{
					// The control's feature data must be a CallAgentItem or the cast throws.
					CallAgentItem caitem = (CallAgentItem)(dc.getFeature()).getData();
					
					if (caitem.getPosition() == 2)
						// Position 2 gets a fixed help index
						dc.setHelpIndex(8163);
					else
						//Set the Help Id for Line Keys						
						dc.setHelpIndex(lineHelpIds[i + 1]);
				}
			}
		}
		else if (feature == speedTarget)
		{
			speedOwner = sink;
			
			System.arraycopy(ids, 0, speedHelpIds, 0, ids.length);
			
			// Update help for controls			
			for (int i = 0; i < speedSlots.size(); i++)
			{	
				Object df = speedSlots.elementAt(i);
				// This reads the merged help table, so entries not in ids keep their old values.
				if (df != null)
					((BaseFeature)df).setHelpIndex(speedHelpIds[i + 1]);
			}
		}
	}
	
	/**
	 * Removes the owner of the line or speed target so that its selections are no longer
	 * forwarded; other targets are ignored.
	 */
	public void clearOwner(ControlTarget feature)
	{
		if (feature == lineTarget)
		{
			lineOwner = null;
		}
		else if (feature == speedTarget)
		{
			speedOwner = null;
		}
	}

	@Override
	public void onLineKey(int lineIndex, ButtonCode state)
	{
        // Deliver the event according to the clients mappings...
        lineIndex = cip.cfg.ConfigLimits.toZeroBased(lineIndex);

	    // Events for indexes beyond the mapping are dropped, and a null entry means the slot was
	    // cleared.
	    if (slotHandlers != null && lineIndex < slotHandlers.size()) 
	    {
    	    Object o = slotHandlers.elementAt(lineIndex);

    	    if (o != null)
    	    {
    	    	// Release sets state 4 and press sets state 2 on the mapped control; other button
    	    	// codes are ignored.
    	    	if (state == ButtonCode.RELEASE)
    	    		((LineElementAccessor)o).getLine().setState(4);	
    	    	else if (state == ButtonCode.PRESS)
                    ((LineElementAccessor)o).getLine().setState(2);
    	    }
	    }
	}

	@Override
	public void onItemSelected(Feature feature, int si)
	{
		ItemIndexListener owner = null;
		
		// The owner is chosen by exact class. A CallAgentItem as data goes to the line owner, and
		// a DirectoryFeature itself goes to the speed owner; subclasses match neither.
		Class clazz = feature.getData().getClass();
		if (clazz == CallAgentItem.class)
		    owner = lineOwner;
        else if (feature.getClass() == DirectoryFeature.class)
            owner = speedOwner;

		// Forwarded only when that owner is set and the data, taken as a Feature, wants this
		// invocation.
		if ((owner != null) && (((Feature)feature.getData()).wantsInvocation(si)))
		{
			owner.onItemSelected(feature, si);
		}
	}

	@Override
	public void invokeUri(String uri, cip.push.PendingRequest entry)
	{
		// Look for our uri. 
		if (uri.startsWith("Key:Line"))
		{
			// Takes the number after the prefix, e.g. "Key:Line12" gives 12, and a non-numeric
			// suffix throws NumberFormatException. The key is then replayed as a press followed by
			// a release.
			int index = Integer.parseInt(uri.substring("Key:Line".length(), uri.length()));

            // Translate the index to the owner domain, our line events are
            // generated off line indexes starting at 1
            index = cip.cfg.ConfigLimits.toIndex(index);

			// note: this is not very symmetric with onLineKey...
			onLineKey(index, ButtonCode.PRESS);
			onLineKey(index, ButtonCode.RELEASE);
			
			// Only matched URIs are reported; others add no entry to the request.
			entry.addEntry(uri, "Success", 0);
		}
	}

	@Override
	public void invokeUriWithPriority(String uri, int priority, PendingRequest entry)
	{
	}

	public void onResourceTarget(Feature feature, ControlTarget target)
	{
	}

	@Override
	public void propertyChanged(Property p)
	{
		// Only the call-features property counts; its boolean drives the visibility of the slotted
		// controls.
		if (p.getName().equals("device.callagent.callfeaturesenabled"))
		{
			setEnabled(((callagent.CallFeaturesProperty)p).getValue());
		}
	}

	public void addLineCall(CallItemPresenter lineSlot)
	{
		ListenerMenuItem feature = (ListenerMenuItem)lineSlot.getFeature();

		CallAgentItem caitem = (CallAgentItem)lineSlot.getFeature().getData();
		
		// The item's version is its key number and selects both the help index and the slot, so it
		// must be from 1 to 56 for the help lookup.
		int i = caitem.getVersion();
		int index = lineSlot.getIndex();
		
		lineTarget.attachToTarget(caitem);

		// Selections on this item come back through onItemSelected.
		feature.setListener(this);
		if (caitem.getPosition() == 2)
			// Position 2 gets a fixed help index
			feature.setHelpIndex(8163);
		else
			//Set the Help Id for Line Keys
			feature.setHelpIndex(lineHelpIds[i]);

		// Enable this feature if features are enabled
		feature.setEnabled(callFeaturesProperty.getValue());
		// For example, version 3 at renderer index 5 stores the presenter in lineSlots element 2
		// and an accessor at slotHandlers element 5.
		putSlot(lineSlots, index, i, lineSlot);
	}

    public void addSpeedCall(LineRenderer lineSlot)
    {
	    DirectoryFeature feature = (DirectoryFeature)lineSlot.getFeature();

	    // The directory id is the speed key number and serves as both help-table index and slot,
	    // so it must be from 1 to 56.
	    int i = feature.getDirectoryId();
	    int lindex = lineSlot.getLineIndex();

        speedTarget.attachToTarget(feature);
	    feature.setHelpIndex(speedHelpIds[i]);

	    // Enable this feature if features are enabled
	    feature.setEnabled(callFeaturesProperty.getValue());
	    putSlot(speedSlots, lindex, i, lineSlot);
    }
    
	public void addFeatureCall(DynamicCallView dynamicSlot)
	{
		int i = 0, lindex;
		Feature feature;
		Vector dynamicSet = null;
		
		lindex = dynamicSlot.getLineIndex();
		feature = dynamicSlot.getFeature();
		
		// A CallAgentLineItem is slotted by position in featureSlots; only TYPE_A and TYPE_B items
		// get their enabled state from the property.
		if (feature instanceof CallAgentLineItem)
		{
			i = ((CallAgentLineItem)dynamicSlot.getFeature()).getPosition();
			// Override the dynamic set based on the feature
			dynamicSet = featureSlots;
			dynamicFeatureTarget.attachToTarget(feature);
			feature.setHelpIndex(featureHelpIds[i]);
			
			if (((CallAgentLineItem)feature).getType() == (CallAgentLineItem.TYPE_A).intValue() 
				|| ((CallAgentLineItem)feature).getType() == (CallAgentLineItem.TYPE_B).intValue())
					{
					    feature.setEnabled(callFeaturesProperty.getValue());
			 		}
		}
		else if (feature instanceof CallItem)
		{
			// A CallItem is slotted by call id in dynamicSlots, and its enabled state is left as
			// it is.
			i = ((CallItem)dynamicSlot.getFeature()).getCallId();
			dynamicSet = dynamicSlots;
			dynamicResourceTarget.attachToTarget(feature);
			feature.setHelpIndex(dynamicHelpIds[i]);
		}
		
		// For any other feature dynamicSet stays null, so putSlot stores nothing.
		putSlot(dynamicSet, lindex, i, dynamicSlot);
	}

	private void clearSlot(Vector slotSet, int slot)
	{
		if (slotSet != null)
		{
            // slot is the 1-based key number; line starts at slotHandlers.size(), so the mapping
            // is cleared only when the stored control reveals its index.
            int line = slotHandlers.size();
			int mappedSlot = slot - 1;
						
			// Release the control held in the slot
			if (mappedSlot < slotSet.size())
			{
				// Reset mapping
				Object feature = slotSet.elementAt(mappedSlot);
				if (feature != null)
				{
					// Only a CallItemPresenter or LineRenderer sets line below; any other kind
					// leaves it out of range, so its handler entry stays.
					BaseFeature cf = (BaseFeature)feature;
		            
		            cf.deactivate();
		            
		            // Clear line if available
		            if (feature instanceof CallItemPresenter)
		                line = ((CallItemPresenter)feature).getIndex();
		            else if (feature instanceof LineRenderer)
		                line = ((LineRenderer)feature).getLineIndex();

		            // The element is set to null rather than removed, so later slots keep their
		            // positions.
		            slotSet.setElementAt(null, mappedSlot);
				}
			}
            // Clear mapping 
            if (line < slotHandlers.size())
            	slotHandlers.setElementAt(null, line);            
		}			
	}
		
	private void putSlot(Vector slotSet, int renderer, int mappingIndex, BaseFeature controlForRenderer)
	{
		if (slotSet != null)
		{
			LineElementAccessor le;
			// mappingIndex is 1-based, and 0 or less makes mappedSlot negative so that
			// setElementAt throws. Growing with setSize fills gaps with nulls; for example, size 2
			// with mappingIndex 5 gives size 5, with elements 2 and 3 null.
			int mappedSlot = mappingIndex - 1;
			
			// Extend table so we have the slot we can set
			if (mappedSlot >= slotSet.size())
				slotSet.setSize(mappingIndex);				
			
			// A control already in this slot is overwritten as it is; clearSlot and releaseAll are
			// where controls get deactivated.
			slotSet.setElementAt(controlForRenderer, mappedSlot);
			
			// Set new mapping				
			le = new LineElementAccessor(mappingIndex, slotSet); 
	
			// The accessor is built from the set and key number, not from the control. renderer
			// must use the same numbering as the index onLineKey derives, or key events reach the
			// wrong control.
			if (renderer >= slotHandlers.size())
				slotHandlers.setSize(renderer + 1);
				
			slotHandlers.setElementAt(le, renderer);
		}					
	}

	/**
	 * Same slot release as in stop, but registrations, listeners and the singleton stay in place.
	 */
	public void reset()
	{
		// Release all dynamic slots
		releaseAll(lineSlots);
		lineSlots.removeAllElements();
		releaseAll(speedSlots);
		speedSlots.removeAllElements();
		releaseAll(featureSlots);
		featureSlots.removeAllElements();
		releaseAll(dynamicSlots);
		dynamicSlots.removeAllElements();
		// Clear mapping
		slotHandlers.removeAllElements();
	}

    /**
     * Clears the line slot keyed by the item's version: deactivates its control and sets its
     * handler mapping to null.
     */
    public void attachLine(Feature o)
	{
		clearSlot(lineSlots, ((CallAgentItem)o).getVersion());
	}

    /**
     * Same as attachLine for the speed slot keyed by directory id.
     */
    public void attachSpeed(Feature feature)
    {
        clearSlot(speedSlots, ((DirectoryFeature)feature).getDirectoryId());
    }
    
    /**
     * Matches exact classes: CallItem clears by call id and CallAgentLineItem by position;
     * anything else is ignored.
     */
    public void detachFeature(Feature o) 
    {
        if (o.getClass() == CallItem.class)
		{
            int callid = ((CallItem)o).getCallId();  
            clearSlot(dynamicSlots, callid);
		}
        else if (o.getClass() == callagent.CallAgentLineItem.class)
		{
			int callid = ((CallAgentLineItem)o).getPosition();		
			clearSlot(featureSlots, callid);
		}
    }

    public void releaseLine(Feature linency)
	{
		Feature feature = linency;
		// A feature that is not a CallAgentItem leaves lindex at 0, so element 0 is used; the slot
		// must hold a control or the call throws.
		int lindex = 0;
		
		if (feature instanceof CallAgentItem)
		{
			lindex = ((CallAgentItem)feature).getVersion();
			lindex--;
		}
		
		((BaseFeature)lineSlots.elementAt(lindex)).attachFeature(feature);
	}

    public void releaseFeature(Feature linency)
	{
		Feature feature = linency;
		int lindex = 0;
		
		// The two checks are independent, and each rebinds the feature to the control already in
		// its 1-based slot.
		if (feature instanceof CallItem)
		{
			lindex = ((CallItem)feature).getCallId() - 1;
			((BaseFeature)dynamicSlots.elementAt(lindex)).attachFeature(feature);
		}
		if (feature instanceof CallAgentLineItem)
		{
			lindex = ((CallAgentLineItem)feature).getPosition() - 1;
			
			((BaseFeature)featureSlots.elementAt(lindex)).attachFeature(feature);
			// lindex + 1 is the position again, so the help index matches the one addFeatureCall
			// set.
			feature.setHelpIndex(featureHelpIds[lindex + 1]);
			if (((CallAgentLineItem)feature).getType() == (CallAgentLineItem.TYPE_A).intValue() 
				|| ((CallAgentLineItem)feature).getType() == (CallAgentLineItem.TYPE_B).intValue() )
					{
					    feature.setEnabled(callFeaturesProperty.getValue());
					}
			feature.changed();
		}
	}
	
    public void releaseSpeed(Feature linency)
    {
        Feature feature = linency;
        int lindex = 0;
        
        if (feature instanceof DirectoryFeature)
        {
            // Uses element directory id - 1; a feature that is not a DirectoryFeature falls back
            // to element 0.
            lindex = ((DirectoryFeature)feature).getDirectoryId() - 1;
        }
        
        ((BaseFeature)speedSlots.elementAt(lindex)).attachFeature(feature);
    }

    @Override
    public void propertyAdded(Property arg0)
    {
    }

    @Override
    public void propertyRemoved(Property arg0)
    {
    }

    /**
     * Shows or hides rather than enables. Line and speed controls always follow the value, feature
     * controls only when of TYPE_A or TYPE_B, and dynamicSlots is not touched.
     */
    private void setEnabled(boolean value)
	{
		if (lineSlots != null)
		{
			for (int i = 0; i < lineSlots.size(); ++i)
			{
				Object df =  lineSlots.elementAt(i);
				if (df != null)
					((BaseFeature)df).setFeatureVisible(value);
			}
		}

        if (speedSlots != null)
        {
            for (int i = 0; i < speedSlots.size(); ++i)
            {
                Object df =  speedSlots.elementAt(i);
                if (df != null)
                    ((BaseFeature)df).setFeatureVisible(value);
            }
        }

		if (featureSlots != null)
		{
            int type;
            
			for (int i = 0; i < featureSlots.size(); ++i)
			{
				Object df =  featureSlots.elementAt(i);
				if (df != null)
				{
					// Feature-slot controls must wrap a CallAgentLineItem or the cast throws.
					type = ((CallAgentLineItem)((BaseFeature)df).getFeature()).getType();
					if (type == (CallAgentLineItem.TYPE_A).intValue()
								|| type == (CallAgentLineItem.TYPE_B).intValue())
					{
						((BaseFeature)df).setFeatureVisible(value);
					}
				}
			}
		}
	}

	/**
	 * Counts the vector length including null gaps; for example, if only version 4 was added, it
	 * returns 4.
	 */
	public int lineCount()
	{
		return lineSlots.size();
	}
    
}
