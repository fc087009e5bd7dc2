package cip.props;

import cip.sys.ListenerRegistry;
import cip.sys.MessageQueueManager;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This is the top-level object for all Properties in
 * a system.
 */

public abstract class Property implements IPropertyListener.Source, Persistable
{
	//
	// Queue manager used by a Property for timers, ...
	//
	MessageQueueManager queueManager;

	//
	// Commit and revert data.
	//
	private TimerListener commitRunnable;
	private TimerDispatcher commitRunnableWrapper;
	TimerEventSource commitHandle;
	/**
	 * While this is non-null, startCommitTimer returns false. In this class only isCommitPending
	 * sets it back to null.
	 */
	SystemTimer commitTimer = null;
	
	private TimerListener revertRunnable;
	private TimerDispatcher revertRunnableWrapper;
	TimerEventSource revertHandle;
	SystemTimer revertTimer = null;

	//
	// The listeners registered for property events.
	//
	private final ListenerRegistry listenerManager;

	//
	// The unique ID for this property
	//
	private Object propertyId;

	//
	// The unique name of this property
	//
	private String name;

	//
	// This property's store manager
	//
	private PropertyStoreBase propertyStore;

	//
	// The version of this property
	//
	private int storedVersion;

	//
	// Whether this property is saved in the property store
	//
	private boolean persist;

	//
	// Whether this property has changed
	//
	private boolean changed;

	//
	// The property validator
	//
	protected ValidatorIF validator;

	//
	// Inline validation error
	//
	private String validateError;

	//
	// The persistent value
	//
	Object persistentValue;

	//
	// Provisional and Defaultable interfaces
	//
	private Provisional provisional;
	private Defaultable defaultable;

	//
	// Property update event indicators
	//
	private static final char ADDED = '0';
	/**
	 * Change codes passed to notifyListeners. Any value other than ADDED or REMOVED is delivered
	 * as a change.
	 */
	private static final char REMOVED = '1';
	private static final char CHANGED = '2';

	/**
	 * Create a property using the specified persistent object
	 *
	 * @param persistentObject
	 */
	protected Property (Object persistentObject)
	{
		// this() runs first, so the validator, listeners and timer wrappers exist before the value
		// is set.
		this();
		this.persistentValue = persistentObject;
	}

	/**
	 * Create a property without a persistent object
	 */
	protected Property()
	{
		name = null;
		propertyStore = null;
		persist = false;
		changed = false;
		// propertyId stays "" until a store assigns one. NativePropertyStore expects an Integer
		// here.
		propertyId = "";
		// -1 means no version has been stored yet. getVersion then returns -1 - versionOffset(),
		// which is -2 by default.
		storedVersion = -1;
		validator = AlwaysValidValidator.INSTANCE;
		// The provisional holder is built here, but defaultable is made lazily in
		// getDefaultableIF.
		provisional = new ProvisionalValueHolder(this);
		defaultable = null;
		validateError = "";

		listenerManager = new ListenerRegistry(IPropertyListener.class);

		commitRunnable = new CommitTimerListener(this);
		commitRunnableWrapper = new TimerDispatcher(commitRunnable);

		revertRunnable = new RevertTimerListener(this);
		revertRunnableWrapper = new TimerDispatcher(revertRunnable);
	}

	/**
	 * This needs to be called before using it.
	 */
	protected final void setQueueManager(MessageQueueManager q)
	{
		// This must be set before commit(delay) or revert(delay), because the timer start
		// dereferences queueManager.
		queueManager = q;
	}

	/**
	 * Start the commit property timer.
	 *
	 * @param delay Delay in miliseconds
	 * @param intervalFlag interval behavior
	 *
	 * @return whether the timer was set
	 */
	protected final boolean startCommitTimer(long delay, int intervalFlag)
	{
		//
		// Start the timer
		//
		if (commitTimer == null)
		{
			commitHandle = (TimerEventSource)queueManager.attachDevice(commitRunnableWrapper,
																TimerListener.timerFamily);

			// Flag 0 selects the constructor without an interval flag. Any other value is handed
			// to SystemTimer unchanged.
			if (intervalFlag != 0)
				commitTimer =
					new SystemTimer(commitHandle, delay, intervalFlag,
									"Property Commit Timer");
			else
				commitTimer = new SystemTimer(commitHandle, delay,
											  "Property Commit Timer");
		}
		else
			return false;

		return true;
	}

	/**
	 * Start the revert property timer.
	 *
	 * @param delay Delay in miliseconds
	 * @param intervalFlag interval behavior
	 *
	 * @return whether the timer was set
	 */
	protected final boolean startRevertTimer(long delay, int intervalFlag)
	{
		//
		// Start the timer
		//
		if (revertTimer == null)
		{
			revertHandle = (TimerEventSource)queueManager.attachDevice(revertRunnableWrapper,
																TimerListener.timerFamily);

			if (intervalFlag != 0)
				revertTimer =
					new SystemTimer(revertHandle, delay, intervalFlag,
									"Property Revert Timer");
			else
				revertTimer = new SystemTimer(revertHandle, delay,
											  "Property Revert Timer");
		}
		
		else
			return false;

		return true;
	}

	/**
	 * Cancel the commit property timer.
	 *
	 * @return whether the timer was canceled
	 */
	protected final boolean cancelCommitTimer()
	{
		// The timer is cancelled but commitTimer stays set, so a later commit(delay) still returns
		// false at the start.
		if (commitTimer != null)
		{
			commitTimer.cancel();
		}
		else
			return false;

		return true;
	}

	/**
	 * Cancel the revert property timer.
	 *
	 * @return whether the timer was canceled
	 */
	protected final boolean cancelRevertTimer()
	{
		if (revertTimer != null)
		{
			revertTimer.cancel();
		}
		else
			return false;

		return true;
	}

	/**
	 * Determine whether there is a property commit pending.
	 *
	 * @return whether the timer is pending
	 */
	protected final boolean isCommitPending()
	{
		// Besides answering, this cancels the pending timer and clears it. A true result means a
		// timer was pending.
		if (commitTimer != null)
		{
			commitTimer.cancel();
			commitTimer = null;
		}
		else
			return false;

		return true;
	}

	/**
	 * Add a listener to the Service. The <em>listener</em>
	 * must implement a @see java.util.EventListener which has
	 * registered and advertised an interest.
	 * @param listener the object interested in callbacks
	 */
	public final void addListener(IPropertyListener listener)
	{
		listenerManager.addListener(listener, IPropertyListener.class);
	}

	/**
	 * Remove the listener service for the @<em>listener</em>.
	 * @param listener the object no longer interested in callbacks
	 */
	public final void removeListener(IPropertyListener listener)
	{
		listenerManager.removeListener(listener, IPropertyListener.class);
	}

	/**
	 * Add a listener to the Service. The <em>listener</em>
	 * must implement a @see java.util.EventListener which has
	 * registered and advertised an interest.
	 * @param listener the object interested in callbacks
	 */
	public final void addListener(Service listener, Class interest)
	{
		if (interest.equals(IPropertyListener.class))
		{
			addListener((IPropertyListener)listener);
		}
	}

	/**
	 * Remove the listener service for the @<em>listener</em>.
	 * @param listener the object no longer interested in callbacks
	 */
	public final void removeListener(Service listener, Class interest)
	{
		if (interest.equals(IPropertyListener.class))
		{
			removeListener((IPropertyListener)listener);
		}
	}

	/**
	 * Get the Properties ID
	 */

	public final Object getPropertyId()
	{
		return propertyId;
	}

	/**
	 * Set the Properties ID
	 */
	protected final void setPropertyId(Object propertyId)
	{
		this.propertyId = propertyId;
	}

	/**
	 * Get the name of this property
	 * @return the name of this property
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * Set the name of this property
	 * @param p the name of this property
	 */
	protected final void setName(String p)
	{
		name = p;
	}

	/**
	 * Get the PropertyStore associated with the Property
	 */
	protected final PropertyStoreBase getPropertyStore()
	{
		return propertyStore;
	}

	/**
	 * Set the PropertyStore associated with the Property
	 */
	protected final void setPropertyStore(PropertyStoreBase p)
	{
		propertyStore = p;
	}

	/**
	 * Get the stored version of the Property
	 */

	private final int getStoredVersion()
	{
		return storedVersion;
	}

	/**
	 * Get the version of the Property
	 */
	public final int getVersion()
	{
		// Example: a stored version of 5 with offset 1 gives version 4.
		return storedVersion - versionOffset();
	}

	/**
	 * Set the version of the Property
	 */
	protected final void setVersion(int p)
	{
		storedVersion = p;
	}

	/**
	 * Set whether the Property is persisted
	 */
	protected final void setPersist(boolean p)
	{
		persist = p;
	}

	/**
	 * Determine whether the property is persisted
	 */
	public final boolean isPersisted()
	{
		return persist;
	}

	/**
	 * Notify Listeners property has been added
	 */
	protected final void notifyAdded()
	{
		notifyListeners(ADDED);
	}

	/**
	 * Notify listeners property was removed
	 */
	protected final void notifyRemoved()
	{
		notifyListeners(REMOVED);
	}

	/**
	 * Notify listeners property changed
	 */
	protected final void notifyChanged()
	{
		notifyListeners(CHANGED);
	}

	/**
	 * Notify listeners of changes to Property
	 *
	 * @param changeType Added, Changed, or Removed
	 */
	private final void notifyListeners(char changeType)
	{
		IPropertyListener pListener;
		Service[] serviceList =listenerManager.getListeners(IPropertyListener.class);

		// Null entries in the listener array are skipped.
		for (int i = 0; i < serviceList.length; i++)
		{
			pListener = (IPropertyListener)serviceList[i];

			if (pListener != null)
			{
				if (changeType == ADDED)
				{
					pListener.propertyAdded(this);
				}
				else
				if (changeType == REMOVED)
				{
					pListener.propertyRemoved(this);
				}
				else
				{
					pListener.propertyChanged(this);
				}
			}
		}
	}

	/**
	 * Write a copy of this Property to the controller's PropertyStore.
	 */
	public final void commit(long delay, int intervalFlag)
	{
		startCommitTimer(delay, intervalFlag);
	}

	/**
	 * Write a copy of this Property to the controller's PropertyStore.
	 */
	public final void commit(long delay)
	{
		commit(delay, 0);
	}

	/**
	 * Cancel the pending commit.
	 */
	public final void cancelCommit()
	{
		cancelCommitTimer();
	}

	/**
	 * Write a copy of this Property to the controller's PropertyStore.
	 */
	public final void commit()
	{
		// Only a changed property is written. The flag is cleared even when nothing is persisted
		// or no store is set.
		if (changed)
		{
			if (persist && (propertyStore != null))
				propertyStore.updateProperty(getPropertyId(), this);
			
			changed = false;
		}
	}

	/**
	 * Write a copy of this Property to the controller's PropertyStore
	 * and notify the system that it has changed.  This is useful
	 * when a Property changes internally and cannot make use of the
	 * commit utility of the property as implemented.
	 */
	public final void commitPropertyAndNotify()
	{
		// Forces changed to true, so commit writes even though no setter marked the property.
		changed = true;
		commit();
		notifyChanged();
	}

	/**
	 * Revert the Property to persisted values
	 */
	public final void revert(long delay, int intervalFlag)
	{
		startRevertTimer(delay, intervalFlag);
	}

	/**
	 * Revert the Property to persisted values
	 */
	public final void revert(long delay)
	{
		revert(delay, 0);
	}

	/**
	 * Cancel the pending revert.
	 */
	public final void cancelRevert()
	{
		cancelRevertTimer();
	}

	/**
	 * Revert the Property to persisted values
	 */
	public final void revert()
	{
		// The property is reloaded only when it has changed, and loadProperty fills this same
		// object. Listeners are notified even when the property is not persisted.
		if (changed)
		{
			if (persist && (propertyStore != null))
				propertyStore.loadProperty(getPropertyId(), this);
			
			changed = false;
			
			notifyChanged();
		}
	}

	/**
	 * Set value validator
	 */
	public final void setValidator(ValidatorIF validator)
	{
		this.validator = validator;
	}

	/**
	 * Read the property.
	 *
	 * @param dataInput the input stream
	 * @exception EOFException if an end of stream is encountered
	 * @exception IOException if some other error occurs
	 */
	protected final void readProperty(DataInput dataInput) throws IOException
	{
		// Read order must mirror writeProperty: name, version, attributes, a default flag, then
		// the default value.
		setName(dataInput.readUTF());
		setVersion(dataInput.readInt());
				
		// Example: class version 3 plus offset 1 expects a stored version of 4. Any other value
		// throws before the attributes are read, unless removeOnVersionMismatch returns false.
		if (removeOnVersionMismatch() && (getStoredVersion() != (getClassVersion() + versionOffset())))
			throw new PropertyVersionException(name + " Versions do not match " + getStoredVersion() + " " + 
											   (getClassVersion() + versionOffset()));
			
		readAttributes(dataInput);
			
		// The default value is read through getDefaultableIF. The base Property$DefaultableImpl
		// always throws here.
		if (dataInput.readBoolean())
			getDefaultableIF().readDefaultValue(dataInput);
	}

	/**
	 * Write the property.
	 *
	 * @param dataOutput the output stream
	 * @exception IOException if some other error occurs
	 */
	protected final void writeProperty(DataOutput dataOutput) throws IOException
	{
		dataOutput.writeUTF(getName());
		// The stored version is set before writing, so a write also changes what getVersion
		// returns.
		setVersion(getClassVersion() + versionOffset());

		dataOutput.writeInt(getStoredVersion());

		writeAttributes(dataOutput);

		// A default is written only when getDefaultableIF returns an object other than the field
		// and that object holds a non-null default.
		if (!getDefaultableIF().equals(defaultable) && (getDefaultableIF().getDefaultValue() != null))
		{
			dataOutput.writeBoolean(true);
			getDefaultableIF().writeDefaultValue(dataOutput);
		}
		else
			dataOutput.writeBoolean(false);
	}

	/**
	 * Write the class name of the property.
	 *
	 * @param dataOutput the output stream
	 * @exception IOException if some other error occurs
	 */
	protected final void writeClass(DataOutput dataOutput) throws IOException
	{
		dataOutput.writeUTF(this.getClass().getName());
	}

	/**
	 * Set changed state of Property.
	 */
	public final void setPropertyChanged()
	{
		// Listeners are called directly, before this method returns.
		changed = true;
		notifyChanged();
	}

	/**
	 * Set changed state of Property, without notify
	 */
	final void setPropertyChanged(boolean state)
	{
		// Changes the flag without notifying listeners. Native updates use this after copying a
		// value.
		changed = state;
	}

	/**
	 * Determine whether the Property has changed.
	 */
	public final boolean hasChanged()
	{
		return changed;
	}

	/**
	 * Attach hook for subclasses, called once by the PropertyManager when the property is added
	 * or loaded; does nothing by default.
	 */
	protected void onAttach() {}

	/**
	 * Cancel pending timers and release the listeners.
	 */
	protected void dispose()
	{
		// Pending timers are cancelled and their devices detached, then the listener class is
		// unregistered.
		if (commitTimer != null)
		{
			commitTimer.cancel();
			queueManager.detachDevice(commitHandle);
		}

		if (revertTimer != null)
		{
			revertTimer.cancel();
			queueManager.detachDevice(revertHandle);
		}

		listenerManager.unregisterClass(IPropertyListener.class);
	}

	/**
	 * Subclasses which desire to set the value of the property as a String
	 * should override this method.
	 *
	 * @param s the string representation of the object.
	 */
	public void fromString(String s)
	{
		throw new PropertyFormatException("fromString not supported");
	}

	/**
	 * Return an implementation of the 'Provisional' interface.  Derived classes may override
	 * this and supply their own implementation.
	 */
	public Provisional getProvisionalIF()
	{
		return provisional;
	}

	/**
	 * Return an implementation of the 'Defaultable' interface.  Derived classes may override
	 * this and supply their own implementation.
	 */
	public Defaultable getDefaultableIF()
	{
		// The holder is made on first use. Until then the field stays null, and writeProperty
		// compares against that field.
		if (defaultable == null)
			defaultable = new Property$DefaultableImpl(this);

		return defaultable;
	}

	/**
	 * Returns error message used inline with validator
	 */
	public final String getValidateError()
	{
		return validateError;
	}

	/**
	 * Sets error message used inline with validator
	 */
	public final void setValidateError(String error)
	{
		validateError = error;
	}

	/**
	 * Determine whether a property with the specified name exists.
	 */
	public static boolean propertyExists(String deviceName)
	{
		return SystemManager.getPropertyManager().propertyExists(deviceName);
	}

	/**
	 * Returns the property with the specified name.
	 *
	 * @param deviceName the property name
	 */
	public static Property getProperty(String deviceName)
	{
		return SystemManager.getPropertyManager().getProperty(deviceName);
	}

	/**
	 * Add a property under the specified name.
	 */
	public static void addProperty(String deviceName, Property property)
	{
		SystemManager.getPropertyManager().addProperty(property, deviceName);
	}

	/**
	 * Add a property under the specified name.
	 */
	public static void addProperty(String deviceName, Property property, boolean initialize)
	{
		SystemManager.getPropertyManager().addProperty(property, deviceName, initialize);
	}

	/**
	 * Remove the property with the specified name.
	 */
	public static void removeProperty(String deviceName)
	{
		SystemManager.getPropertyManager().removeProperty(deviceName);
	}

	/**
	 * Set the persistent value of the property using the simplest
	 * form of validation.
	 *
	 * @param persistentValue
	 * @return True if success else false
	 */
	public final boolean setPersistentValue(Object persistentValue)
	{

		// Validates with the current validator, which is AlwaysValidValidator unless setValidator
		// changed it.
		return setPersistentValue(persistentValue, true);

	}

	/**
	 * Set the persistent value of the property
	 *
	 * @param persistentValue
	 * @param doValidate True to perform validation on new value
	 * @return True if success else false
	 */
	final boolean setPersistentValue(Object persistentValue, boolean doValidate)
	{

		// Without validation, the value is always stored and the property marked changed. An
		// invalid value leaves the value and flag untouched and returns false.
		if (doValidate)
		{

			if (validator.isValid(this, persistentValue))
			{

				this.persistentValue = persistentValue;

				//
				// Set property changed, since value has changed
				//
				setPropertyChanged();

				return true;
			}

			return false;
		}
		else
		{

			this.persistentValue = persistentValue;

			//
			// Set property changed, since value has changed
			//
			setPropertyChanged();

			return true;
		}
	}

	/**
	 * Get the Property's commited value
	 *
	 * @return the persistentValue
	 */
	public final Object getPersistentValue()
	{

		return persistentValue;
	}

	/**
	 * The part of the stored version that the property family adds to getClassVersion; the same
	 * offset writeProperty and readProperty use.
	 */
	final int getSubclassVersion()
	{
		return versionOffset();
	}

	/**
	 * This method is used to force the version of properties within
	 * different families to be different.
	 *
	 * @return 1 as the default version offset, which <br>
	 * must be overriden if a different offset is required.
	 */
	int versionOffset()
	{
		// Added to getClassVersion when writing and when checking a read. Example: class version 2
		// is stored as 3.
		return 1;
	}

	/**
	 * If the properties version is not the same as the property <br>
	 * on the device, then the property on the device is removed.
	 *
	 * @return True version mismatch removes device property
	 */
	public boolean removeOnVersionMismatch()
	{
		// true makes readProperty throw PropertyVersionException when the stored version differs.
		return true;
	}
}
