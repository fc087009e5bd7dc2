/*
 * Keeps each list item's busy-lamp state in step with a line subscription. Items whose line data
 * has the same mode share one TransactionId key in itemsByKey. showItem either joins an existing
 * key or creates a key and subscribes to it. hideItem drops the item, and when it was the last one
 * it unsubscribes and releases the key. blfEnabled is set only in save and propertyChanged, so no
 * subscribe is sent before save has fetched the service and attached the proxies; restore detaches
 * them and releases every key.
 */
package cip.service;

import cip.app.AppState;
import cip.comp.ItemContainer;
import cip.comp.RecordStore;
import cip.comp.SystemProvider;
import cip.dir.LineItemData;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener.Dispatcher;
import cip.props.IPropertyListener.Proxy;
import cip.props.Property;
import cip.sink.BlfStates;
import cip.sink.ResponderProxy;
import cip.sink.SubscriptionEndpoint;
import cip.sink.SubscriptionRequests;
import cip.sink.SubscriptionResponder;
import cip.sink.SubscriptionSink;
import cip.sink.TransactionId;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

public class BlfHandler extends cip.comp.ListWidget implements IPropertyListener, SubscriptionResponder
{		
	/**
	 * Fetched in save and used only while blfEnabled is true, which cannot happen before save
	 * runs.
	 */
	SubscriptionRequests subscriptionService;
	/**
	 * Proxy for a SubscriptionSink wrapping this handler, attached in save and detached in
	 * restore. It is passed on every subscribe and unsubscribe call, so the onTerminated and
	 * onState callbacks come back here.
	 */
	ResponderProxy subscriptionListener;
	/**
	 * Dispatcher proxy registered on the blfenabled property when BLF is supported, which is how
	 * propertyChanged reaches this handler.
	 */
	IPropertyListener.Proxy propertyProxy;
	/**
	 * Mirrors device.config.blfenabled. It stays false until save reads it, and save reads it only
	 * when blfSupported is true.
	 */
	boolean blfEnabled;
	/**
	 * Read once in the constructor. When false, showItem and hideItem skip all key bookkeeping,
	 * and save and restore skip the property listener.
	 */
	boolean blfSupported;
	// subscription key -> items (item -> item) that share this subscription
	Hashtable itemsByKey = new Hashtable();
	
	/**
	 * Always prints to standard output, and also sends the message to the logger when DEBUG is
	 * enabled.
	 */
	private void logDebug(String message)
	{
		System.out.println(message);
		if (Log.isEnabled(LogLevel.DEBUG))
			Log.logger.debug(getClass().getName(), "?", message);
	}
	
	public BlfHandler(RecordStore source)
	{
		super(source);
		// Casts without a check, so the property must exist and must be a BooleanProperty.
		BooleanProperty property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.config.blfsupported");
		blfSupported = property.getValue();
	}

	@Override
	protected void showItem(cip.comp.ItemContainer itemContainer)
	{
		if (blfSupported == true)
		{
			boolean blfKeyBind = false;
			LineItemData data1 = (LineItemData)itemContainer.getFeature().getData();
			TransactionId key = null;
			// Each inner table holds items of one mode, so comparing the new item's mode with any
			// one member, the first enumerated, finds the shared key. For example, with keys for
			// modes A and B, a new item of mode B joins B's table.
			Enumeration enumeration = itemsByKey.keys();
			while(enumeration.hasMoreElements())
			{
				key = (TransactionId)enumeration.nextElement();
				Hashtable items = (Hashtable)itemsByKey.get(key);
				cip.comp.ItemContainer existingItem = (cip.comp.ItemContainer)items.keys().nextElement();
				LineItemData data2 = (LineItemData)existingItem.getFeature().getData();
				if (data2.mode.equals(data1.mode))
				{
					// same line: reuse the existing subscription and take over its state
					items.put(itemContainer, itemContainer);
					logDebug("(BLF-1)Putting Item : " + itemContainer.getName());
					// Copies the current lamp state so the joining item matches the others without
					// waiting for a notification.
					itemContainer.getFeature().setState(existingItem.getFeature().getState());
					blfKeyBind = true;
					break;
				}
			}
			
			// No key matched, so a new key is created. When enabled it is subscribed at once;
			// otherwise the item is shown busy. The key is stored either way so propertyChanged
			// can subscribe it later.
			if (blfKeyBind == false)
			{
				key = TransactionId.create();
				if (blfEnabled == true)
				{
					logDebug("subscribe: " + data1.key);
					subscriptionService.subscribe(SubscriptionEndpoint.instance, key, data1.mode, subscriptionListener);
				}
				else
				{
					logDebug("loadItem:isBLFEnabled=false listItem=" + itemContainer.getName()  + " current state=" + itemContainer.getFeature().getState() + " setting state to " + BlfStates.busyState.getState());
					itemContainer.getFeature().setState(BlfStates.busyState.getState());
				}
				Hashtable newMapping = new Hashtable();
				logDebug("(BLF-2)Putting Item: " + itemContainer.getName());
				newMapping.put(itemContainer,itemContainer);
				itemsByKey.put(key, newMapping);	
			}
		}
		// The base list handling runs in every case, after the bookkeeping.
		super.showItem(itemContainer);
	}
	
	@Override
	protected void hideItem(cip.comp.ItemContainer itemContainer)
	{
		if (blfSupported)
		{	
			Enumeration enumeration = itemsByKey.keys();
			while(enumeration.hasMoreElements())
			{
				TransactionId key = (TransactionId)enumeration.nextElement();
				Hashtable items = (Hashtable)itemsByKey.get(key);
				// Items are stored as both key and value, so containsKey finds the table that
				// holds this item.
				if (items.containsKey(itemContainer))
				{
					
					// Resets the hidden item to busy only while BLF is enabled.
					if (blfEnabled == true)
					{
						itemContainer.getFeature().setState(BlfStates.busyState.getState());
					}
					
					// last item using this subscription: unsubscribe and drop the key
					if (items.size() == 1)
					{
						if (blfEnabled == true)
						{
							subscriptionService.unsubscribe(SubscriptionEndpoint.instance, key, subscriptionListener);
						}
				
						itemsByKey.remove(key);
						logDebug("(BLF)Removing Key: " + key + " Item: " + itemContainer.getName());
						// The key is released only after it is removed from the table, so later
						// lookups never see a released key.
						key.release();
						items.clear();
					}
					else
					{
						logDebug("(BLF)Removing Item: " + itemContainer.getName());
						items.remove(itemContainer);
					}
					// showItem puts an item into exactly one table, so the scan stops at the first
					// match.
					break;
				}
			}
		}
		super.hideItem(itemContainer);
	}
	
	@Override
	public void save()
	{
		// Gets the subscription service, then attaches a SubscriptionSink and a property
		// Dispatcher, both wrapping this handler, to the host's system handle.
		SubscriptionRequests dev = (SubscriptionRequests)SystemManager.getService(SubscriptionRequests.class).getInterface(SubscriptionRequests.class);
		subscriptionService = dev;
		MessageQueueManager sys = ((SystemProvider)host).getSystemHandle();
		SubscriptionSink responder = new SubscriptionSink(this);
		subscriptionListener = (ResponderProxy)sys.attachDevice(responder, SubscriptionResponder.responderFamily);
		IPropertyListener.Dispatcher dispatcher = new IPropertyListener.Dispatcher(this);
		propertyProxy = (IPropertyListener.Proxy)sys.attachDevice(dispatcher, IPropertyListener.family);
		
		BooleanProperty property = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.config.blfenabled");
		// The property is fetched in every case, but the listener is added and blfEnabled is read
		// only when BLF is supported. Otherwise blfEnabled stays false and no subscribe is ever
		// sent.
		if (blfSupported)
		{
			property.addListener(propertyProxy);
			blfEnabled = property.getValue();
		}
	}
	
	@Override
	public void restore()
	{
		logDebug(" --> BLF dispose()");
		MessageQueueManager sys = ((SystemProvider)host).getSystemHandle();
		// After detaching, releaseAll(false) unsubscribes every key only if blfEnabled is still
		// true and leaves item states unchanged. Then each key's items are removed and the key is
		// released before the outer table is cleared.
		sys.detachDevice(subscriptionListener);
		if (blfSupported)
		{
			SystemManager.getPropertyManager().getProperty("device.config.blfenabled").removeListener(propertyProxy);
		}
		sys.detachDevice(propertyProxy);
		releaseAll(false);
		Enumeration keys = itemsByKey.keys();
		while(keys.hasMoreElements())
		{
			TransactionId key = (TransactionId)keys.nextElement();
			Hashtable items = (Hashtable)itemsByKey.get(key);
			
			Enumeration itemEnum = items.keys();
			while (itemEnum.hasMoreElements())
			{
				ItemContainer container = (ItemContainer)itemEnum.nextElement();
				items.remove(container);
				logDebug("(BLF-dispose)Removing: " + container.getName());
			}
			items.clear();
			itemsByKey.remove(items);
			logDebug("(BLF-dispose)Removing: " + items);
			key.release();
		}
		itemsByKey.clear();
		super.restore();
		logDebug(" <-- BLF dispose()");
	}
	
	/**
	 * Only notifications for SubscriptionEndpoint.instance are handled. The key's items are shown
	 * busy, then the key is dropped and released. Those items then sit in no table, so a later
	 * hideItem finds nothing to remove.
	 */
	@Override
	public void onTerminated(SubscriptionEndpoint dst, TransactionId key)
	{	
		if (dst.equals(SubscriptionEndpoint.instance))
		{
			setStateForKey(BlfStates.busyState, key);
			itemsByKey.remove(key);
			logDebug("Removing: " + key);
			key.release();
		}
	}

	/**
	 * A reset keeps the key and its items and only shows the items busy.
	 */
	@Override
	public void onStateReset(SubscriptionEndpoint dst, TransactionId key)
	{
		if (dst.equals(SubscriptionEndpoint.instance))
		{
			setStateForKey(BlfStates.busyState, key);
		}
	}
	
	/**
	 * Pushes the reported state's value to every item under the key.
	 */
	@Override
	public void onStateChanged(SubscriptionEndpoint dst, TransactionId key, AppState state)
	{
		if (dst.equals(SubscriptionEndpoint.instance))
		{
			setStateForKey(state, key);
		}
	}
	
	/**
	 * Disabling runs releaseAll(true) while blfEnabled still holds the old value, so keys are
	 * unsubscribed only if they were subscribed, and every item shows busy. Keys are kept while
	 * disabled. On enabling, each stored key is subscribed again with the mode of its first item.
	 */
	@Override
	public void propertyChanged(Property prop)
	{
		boolean newEnabled = ((BooleanProperty)prop).getValue();
		if (!newEnabled)
			releaseAll(true);
		blfEnabled = newEnabled;
		if (newEnabled)
		{
			// resubscribe every key
			Enumeration keys = itemsByKey.keys();
			while(keys.hasMoreElements())
			{
				TransactionId key = (TransactionId)keys.nextElement();
				Hashtable items = (Hashtable)itemsByKey.get(key);
				ItemContainer item = (ItemContainer)items.keys().nextElement();
				LineItemData line1Data = (LineItemData)item.getFeature().getData();
				subscriptionService.subscribe(SubscriptionEndpoint.instance, key, line1Data.mode, subscriptionListener);
			}
		}
	}

	/**
	 * Unknown keys, such as ones onTerminated already removed, are ignored.
	 */
	private void setStateForKey(AppState state, TransactionId key)
	{
		Object o = itemsByKey.get(key);
		if (o != null)
		{
			Hashtable items = (Hashtable)o;
			Enumeration itemsenum = items.keys();
			while (itemsenum.hasMoreElements())
			{
				ItemContainer item = (ItemContainer)itemsenum.nextElement();
				item.getFeature().setState(state.getState());
			}
		}
	}
	
	/**
	 * Only value changes matter to this handler; adds and removals are ignored.
	 */
	@Override
	public void propertyAdded(Property prop)
	{
	}

	@Override
	public void propertyRemoved(Property prop)
	{
	}	
	
	/**
	 * Unsubscribes every key (when enabled) but keeps the keys in the table; with setblf true
	 * every item is also shown busy.
	 */
	private void releaseAll(boolean setblf)
	{
		Enumeration keys = itemsByKey.keys();
		while(keys.hasMoreElements())
		{
			TransactionId key = (TransactionId)keys.nextElement();
			// Depends on blfEnabled still holding its previous value, which is why propertyChanged
			// updates the field only after this call.
			if (blfEnabled == true)
			{
				subscriptionService.unsubscribe(SubscriptionEndpoint.instance, key, subscriptionListener);
			}
			if (setblf == true)
			{
				Enumeration items = ((Hashtable)itemsByKey.get(key)).keys(); 
				while (items.hasMoreElements())
				{
					ItemContainer item = (ItemContainer)items.nextElement();
					item.getFeature().setState(BlfStates.busyState.getState());
				}
			}
		}
	}
}
