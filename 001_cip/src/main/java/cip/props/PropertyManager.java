package cip.props;

import cip.logger.LogLevel;
import cip.pool.BoundedBuffer;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.SystemStatus;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Holds every property in a name-sorted tree keyed by its lower-cased name. Loads the native store
 * and then the persistent store at preload, and routes persistence through propertyStore.
 */
public final class PropertyManager extends SystemModule 
								   implements PropertyManagerServices, TimerListener {
								   
	/**
	 * A TreeMap is required so that getProperties can find every name sharing a prefix as one
	 * contiguous tailMap run.
	 */
	private  TreeMap properties = new TreeMap();
	private  PropertyStoreBase propertyStore = null;
	private  PropertyStoreBase nativeStore = null;
	private TimerDispatcher fetchTask;
	private SystemTimer flushTimer;
	private TimerEventSource fetchHandle;
	/**
	 * Set by the constructor; the static enQueue and isFetchBusy dereference it, so they must not
	 * run before construction.
	 */
	static PropertyManager instance;
	private NativePropertyNotifier worker;
	static BoundedBuffer fetchPool;
	private ObjectList listeners = new CallHandleArrayList();
	private ResetStatusSource sessionHandle;
	SystemStatus fetchState=null;
	private ModuleControl systemInterface;
	private static StatusListener handlerFactory = new SystemStatusListener();

	public PropertyManager() {
		instance = this;
	}

	/**
	 * The manager registers itself with SystemManager before building the tree, so property code
	 * run during loading can reach it.
	 */
	protected boolean onPreload() {
		boolean rc = super.onPreload();

		if(rc) {
			PropertyLogger.hLogger.attachDebugLog(PropertyLogger.debugLog, PropertyLogger.logListener);
			PropertyLogger.hLogger.attachConfigLog(PropertyLogger.configLog, PropertyLogger.logListener);
			
			SystemManager.setPropertyManager(this);

			NativePropertyManager.init();

			// If the tree cannot be built, the flush timer is never created and the module reports
			// failure.
			if(!buildTree()) {
				if(PropertyLogger.isLevelEnabled(LogLevel.ERROR)) {
					PropertyLogger.cLogger.error(this.getClass().getName(), "?", 
						"BUILD TREE FAILED! Can't load Module.");
				}
				rc = false;
			} else {

				fetchTask = new TimerDispatcher(this);
				fetchHandle = (TimerEventSource) getQueueManager().register(fetchTask,TimerListener.timerFamily  );
				// The flush timer fires timerFired every 30000 ms (30 s).
				flushTimer = new SystemTimer(fetchHandle, 30000, "PropertyManager.onPreLoad");
			}

		}

		return rc;
	}

	/**
	 * The fetch queue and its worker must exist before the manifests are parsed and the status
	 * listener is registered, because either may lead to enQueue.
	 */
	protected boolean onLoad() {
		worker = new NativePropertyNotifier (this,this);
		fetchPool=new BoundedBuffer("PropertyManager", 10, 10, worker);
		worker.start();
		new ManifestParser("manifest.xml", true);
		new ManifestParser("targetManifest.xml", true);
		new ManifestParser("callControlManifest.xml", true);
		systemInterface = (ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
		sessionHandle = (ResetStatusSource)getQueueManager().register(new StatusMessageSink(handlerFactory),StatusListener.DEFAULT_FAMILY);
		systemInterface.addStatusListener(sessionHandle);
		return true;
	}

    /**
     * The fetch queue is closed before the worker is stopped, so enQueue stops accepting work
     * first. Pending commits of persisted "device." properties are flushed before each property is
     * disposed.
     */
    protected void onUnload() {
        super.onUnload();
        fetchPool.close();
		worker.shutDown();
        try {
            Enumeration e = getProperties("device.*");
            while (e.hasMoreElements()) {
                Property p = (Property) e.nextElement();
                if (p.isPersisted() && p.isCommitPending()) {
                    p.commit();
                }
                p.dispose();
            }
        } catch (PropertyException e) {
            if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
                PropertyLogger.cLogger.logException(e);
            }
        }

        if (propertyStore != null) {
            propertyStore.isReadable();
        }
        getQueueManager().unregister(fetchHandle);
        PropertyLogger.hLogger.detachDebugLog(PropertyLogger.debugLog);
        PropertyLogger.hLogger.detachConfigLog(PropertyLogger.configLog);
    }


	/**
	 * Clears the persistent store's buffer under its monitor when the store is enabled;
	 * flushProperties calls this directly.
	 */
	public void timerFired(SystemTimer timer) {

		if (propertyStore != null) {
			synchronized (propertyStore) {
				if (propertyStore.isEnabled()) {
					propertyStore.clear();
				}
			}
		}
	}

	public void timerCanceled(SystemTimer timer) {
	}

	/**
	 * This method builds the properties tree when the PropertyManager Module
	 * is preloaded.  It reads in the contents of the Property Native Store
	 * and then the contents of the property store, putting every loaded
	 * property into the tree.
	 *
	 * @return false if a store or its enumeration could not be created.
	**/

	private  boolean buildTree() {

		// Native properties are loaded first and persistent ones after. Because put replaces
		// entries, a persistent entry with the same name overrides the native one.
		Enumeration e = null;

		nativeStore = new NativePropertyStore();

		if (nativeStore == null) {
			if(PropertyLogger.isLevelEnabled(LogLevel.WARN)) {
				PropertyLogger.cLogger.warn(this.getClass().getName(), "?", 
					"Could not create native property store");
			}
			return false;
		}

		e = new NativePropertyStore$myEnumeration();

		if (e == null) {
			if(PropertyLogger.isLevelEnabled(LogLevel.WARN)) {
				PropertyLogger.cLogger.warn(this.getClass().getName(), "?", 
					"Could not create native property store enumeration.");
			}
			return false;
		}
		loadStoredProperties(e, nativeStore);


		propertyStore = PropertyStoreFactory.createStore();

		// A store that is not writable gets one rebuild attempt. If it is still not writable,
		// preload fails.
		if (!propertyStore.isWritable()) {
			rebuildStore();
			// We cannot continue if there is no Property Store
			if (!propertyStore.isWritable()) {
				if (PropertyLogger.isLevelEnabled(LogLevel.WARN)) {
					PropertyLogger.cLogger.warn(this.getClass().getName(), "?", 
						"Could not create property store");
				}
				return false;
			}
		}

		e = PropertyStoreFactory.createEnumeration();

		if (e == null) {
			if (PropertyLogger.isLevelEnabled(LogLevel.WARN)) {
				PropertyLogger.cLogger.warn(this.getClass().getName(), "?", 
					"Could not create property store enumeration");
			}

			return false;
		}

		loadStoredProperties(e, propertyStore);
		return true;

	}

    /**
     * Determine if a property exists.
     * @param name The name of the property.
     * @return true if the name of the property exists, otherwise 
     * <code>false</code>.
     */
    public boolean propertyExists(String name) {
        // Synchronizes on the class, while getProperty locks the map. Reports false for null,
        // empty or unknown names instead of throwing, and logs each case at INFO.
        synchronized (PropertyManager.class) {
            boolean rc = false;
            try {
                getProperty(name);
                rc = true;
            } catch (InvalidPropertyNameException e) {
                if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
                    PropertyLogger.cLogger.info(this.getClass().getName(), 
						"?", "Invalid Property Name: " + e.toString());
                }
            } catch (NoSuchPropertyException e) {
                if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
                    PropertyLogger.cLogger.info(this.getClass().getName(), 
						"?", "No such Property Name: " + e.toString());
                }
            }
            return rc;
        }
    }

    /**
     * Get the property's object.
     *
     * <p>The named property must have been previously added to the property 
     * manager.
     *
     * @param name The name of the property.
     *
     * @return the property object for the named property
     *
     * @throws NoSuchPropertyException If the named property has not been 
     * previously added to the property manager.
     * @throws InvalidPropertyNameException If the property name is null or 
     * empty.
     */
    public Property getProperty(String name) {
        // Lookups are case-insensitive because every key is stored lower-cased.
        synchronized (properties) {
            Property p = null;
            if (name == null || name.length() == 0) {
                throw new InvalidPropertyNameException(
                					"Property name cannot be of 0 length");
            }
            name = name.toLowerCase();
            p = (Property) properties.get(name);
            if (p == null) {
                throw new NoSuchPropertyException("Property \"" + 
                							name + "\" does not exist");
            }
            return p;
        }
    }

	 /**
        * Get an Enumeration of Property objects that match the given string.
        *
        * <p>A property is considered to match if its name starts with the
        * given name.<br>
        * name is not case sensitive.
        *
        * <p>If a wildcard char (*) is at the end of the name, it is ignored.
        *
        * <p>Therefore "Foo" will match "foo" and "foo.bar".<br>
        * "Foo*" will also match "foo" and "foo.bar".<br>
        * "Foo.bar" will match "foo.bar" but not "foo".
        *
    	* @param name the name pattern to search for.
    	*
    	* @return An enumeration of Property objects for all properties that match the
    	* given string.
    	*
    	* @throws NoSuchPropertyException If no property matches the given name.
		* @throws InvalidPropertyNameException If the name is null or empty.
	**/
    public Enumeration getProperties(String name)  {
        synchronized (properties) {
            if (name == null || name.length() == 0) {
                throw new InvalidPropertyNameException(
						"Property name cannot be of 0 length");
            }
            // Only one trailing '*' is removed, and the prefix is matched literally. For example,
            // "Device.Net*" becomes "device.net", which also matches "device.network".
            if (name.endsWith("*")) {
                name = name.substring(0,(name.length()-1) );
            }
            name = name.toLowerCase();
            // Keys at or after the prefix are walked in order, stopping at the first non-match,
            // since keys sharing a prefix are adjacent in the sorted map.
            Collection c = properties.tailMap(name).values();
            Iterator it = c.iterator();
            ObjectList list = new CallHandleArrayList();
            Property property =  null;
            while ( it.hasNext() ) {
                property = (Property) it.next();
                if (property.getName().startsWith(name))
                    list.add(property);
                else break;
            }
            if (list.size()== 0) {
                throw new NoSuchPropertyException("No Property matches \"" + name + "\"");
            }
			
            // The enumeration walks a snapshot list, so later changes to the map do not affect it.
            return new PropertyEnumeration(this, list.iterator());
        }
    }

	 /**
        * Adds a non-persistent property to the list of ones that are managed
        * by the PropertyManager, with the given default value.
        *
        * @param property The property object to add to the list.
        *
        * @param name The name of the property.
        *
        * @param defaultValue representing the default value of the property.
        *
        * @throws InvalidPropertyNameException If the property name is invalid.
        * <br>Thrown when the property name does not begin with "device.".
        * <br>Thrown when the property name already exists.
        *
        * @see cip.props.Property
    */
    public void addProperty(Property property, String name, Object defaultValue) {
        addProperty(property, name, false, defaultValue);
    }

	/**
	 * Saves the property and records the returned id. If saving fails, it rebuilds and retries
	 * once. If that also fails, the id is set to -1, yet the property is still flagged as
	 * persisted.
	 */
	private void assignPropertyId(Property property) {
		Object o = propertyStore.saveProperty(property);
		if (o != null) {
			property.setPropertyId(o);
			property.setPersist(true);
		} else {
			rebuildStore();
			o = propertyStore.saveProperty(property);
			if (o != null) {
				property.setPropertyId(o);
				property.setPersist(true);
			} else {
				if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
					PropertyLogger.cLogger.info(this.getClass().getName(), 
						"?", "ERROR ADDING " + property + 
						" After rebuilding the RMS");
				}
				property.setPropertyId(new Integer(-1));
				property.setPersist(true);
			}
		}
	}

	/**
     * Add a non-persistent property.
     */
    public void addProperty(Property property, String name) {
        addProperty(property, name, false);
    }

	private void rebuildStore() {
		if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
			PropertyLogger.cLogger.info(this.getClass().getName(), "?", 
				"Rebuilt RecordStore");
		}

	}

	/**
	** Adds the property to the list of ones that are managed
	** by the PropertyManager.
	**<p> The property is saved to the property store based
	** on the passed in persist parameter.
	** @param property the property object to add to the list.
	** @param persist determines if the property will be saved to the
	** property store.
	** @param name the name of the property.
	** @throws InvalidPropertyNameException if the property name is invalid.<br>
	** Thrown when the property name does not begin with "device.".<br>
	** Thrown when the property name already exists.<br>
    *
	** @see cip.props.Property
	**/
	public void addProperty(Property property, String name, boolean persist) {
		// The duplicate check lower-cases the name, but the "device." prefix check does not, so
		// "Device.x" is rejected.
		synchronized(properties) {
			Property p = null;
			if( (p=(Property)properties.get(name.toLowerCase())) != null ) {
				throw new InvalidPropertyNameException("Property \"" + name + "\" already exists");
			}
			if( !name.startsWith("device.") ) {
				throw new InvalidPropertyNameException("Name must begin with \"device.\"");
			}

			name = name.toLowerCase();
			property.setName(name);
			// The version is the sum of the class and subclass versions.
			property.setVersion(property.getClassVersion() + property.getSubclassVersion());
			property.setPropertyStore(propertyStore);
			property.setQueueManager(getQueueManager());
			property.onAttach();
			properties.put(name, property);
		}
		// The id is assigned, and listeners notified, outside the map lock, so the property is
		// already visible in the map during these steps.
		if(persist) {
			assignPropertyId(property);
		}
		attachListeners(property);
		property.notifyAdded();
	}

	/**
	** Adds the property to the list of ones that are managed
	** by the PropertyManager, after setting its default value.
	**<p> The property is saved to the property store based
	** on the passed in persist parameter.
	** @param property the property object to add to the list.
	** @param persist determines if the property will be saved to the
	** property store.
	** @param name the name of the property.
    *
	** @param defaultValue representing the default value of the property.
	** @throws InvalidPropertyNameException if the property name is invalid.<br>
	** Thrown when the property name does not begin with "device.".<br>
	** Thrown when the property name already exists.<br>
	**
	** @see cip.props.Property
	**/
	public void addProperty(Property property, String name, boolean persist, Object defaultValue) {
    // The default is set before registration, so the property has it by the time the added
    // notification fires.
    property.getDefaultableIF().setDefaultValue(defaultValue);
		this.addProperty( property , name , persist);
	}

	/**
	** Removes the Property associated with the String given from the
	** PropertyManager.
	**<p> If name refers to a partial name,  NoSuchProperty exception is thrown.
	**
	** @param name the name of the property.
	** @throws NoSuchPropertyException if the name doesn't exist.
	**/
	public void removeProperty(String name) {
		synchronized(properties) {
			Property p = null;
			name = name.toLowerCase();
        	if((p=(Property)properties.get(name)) == null) {
				throw new NoSuchPropertyException("Property \"" + name + "\" does not exist");
			}

			removeProperty(p);
		}
	}

	/** Removes the specified Property from the PropertyManager.
	** <p> After the method is called, the Property object is disposed of
	** and a RemovedEvent is sent to PropertyListeners of the Property.
	** <p> If the Property specified is persistent, then it is removed
	** from the property store and PropertyManager.
	** <p> If the Property specified is not persistent, then it is merely
	** removed from the PropertyManager.
	**
	** @param p the Property to be removed.
	**
	** @throws InvalidPropertyTypeException if the Property does not belong
	** to the property store, such as a property loaded from the native store.
    **/
	public void removeProperty(Property p) {
		// Only properties bound to the persistent store can be removed; native ones throw. This
		// overload does not lock the map itself, so the String overload is the locked path.
		if(p.getPropertyStore().equals(propertyStore)) {
			properties.remove(p.getName());
			if(p.isPersisted()) {
				propertyStore.deleteKey(p.getPropertyId());
			}
			p.notifyRemoved();
			p.dispose();
		} else {
			throw new InvalidPropertyTypeException("Property \""
				+ p.getName() + "\" is of a type that cannot be deleted");
		}
	}

	/**
	** Removes those properties that match the given name from the 
	** PropertyManager.
	** <p> Pattern matching takes place according to the methods described
	** in getProperties().
	** <p> The properties are removed from the PropertyManager as described
	** in removeProperty(); properties of a type that cannot be deleted
	** are skipped.
	**
	** @see cip.props.PropertyManager#removeProperty(String)
	** @see cip.props.PropertyManager#removeProperty(Property)
	**/
	public void removeProperties(String name) {
        // Throws NoSuchPropertyException when nothing matches. Properties that cannot be deleted
        // are skipped without stopping the loop.
        Enumeration enumsToRemove = getProperties(name);
	Property propToRemove = null;
                while( enumsToRemove.hasMoreElements()) {
                        propToRemove = (Property) enumsToRemove.nextElement();
	                try {
				removeProperty(propToRemove);
                        } catch (InvalidPropertyTypeException ipte) {
                        //Do Nothing.  We want to continue.
			}
		}
        }

	/**
	 ** Commits those properties that match the given name.
	 ** <p> Pattern matching takes place according to the methods described
	 ** in getProperties().
	 ** <p> This command is exactly equivalent to calling the Property.commit() method
	 ** on each property that match the given name.
	 **
	 ** @param name the name of the property.
	 ** @see cip.props.Property#commit()
	 ** @throws NoSuchPropertyException if a property matching the given name
	 ** does not exist in the PropertyManager
	 */
	public void commit(String name) {
		
		Property tmpProp = null;
        Enumeration enumsToUpdate = getProperties(name);
		while( enumsToUpdate.hasMoreElements() ) {
		    tmpProp = (Property) enumsToUpdate.nextElement();
			tmpProp.commit();
		}
	}

	/**
	 ** Commits those properties that match the given name after a delay.
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is exactly equivalent to calling the
	 ** Property.startCommitTimer(long, int) method
	 ** on each property that matches the given name.
	 **
	 ** @param name the name of the property.
	 ** @param milliseconds the time in milliseconds when the property should be committed.
	 ** @param commitFlags the commit flags passed to each property.
	 ** @see cip.props.Property#startCommitTimer(long, int)
	 ** @throws NoSuchPropertyException if a property matching the given name does not
	 ** exist in the PropertyManager
	 */
	public void commit(String name, long milliseconds, int commitFlags) {
		Property tmpProp = null;
		Enumeration enumsToUpdate = getProperties(name);

		while( enumsToUpdate.hasMoreElements() ) {
		    tmpProp = (Property) enumsToUpdate.nextElement();
			tmpProp.startCommitTimer(milliseconds, commitFlags);
		}
	}

	/**
	 ** Commits those properties that match the given name after a delay.
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is equivalent to calling commit(name, milliseconds, 0).
	 **
	 ** @param name the name of the property.
	 ** @param milliseconds the time in milliseconds when the property should be committed.
	 ** @see cip.props.Property#startCommitTimer(long, int)
	 ** @throws NoSuchPropertyException if a property matching the given name does not exist in the PropertyManager
	 */
	public void commit(String name, long milliseconds) {
		commit(name, milliseconds, 0);
	}

	/**
	 ** Cancels a commitment timer for those properties that match the given name
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is exactly equivalent to calling the Property.cancelCommitTimer() method
	 ** on each property that match the given name.
     *
	 ** @param name the name of the property.
	 ** @see cip.props.Property#cancelCommitTimer()
	 ** @throws NoSuchPropertyException if a property matching the given name
	 ** does not exist in the PropertyManager
	 */
	public void cancelCommit(String name) {
		Property tmpProp = null;
        Enumeration enumsToUpdate = getProperties(name);
		while( enumsToUpdate.hasMoreElements() ) {
		    tmpProp = (Property) enumsToUpdate.nextElement();
			tmpProp.cancelCommitTimer();
		}
	}
	/**
	 * Runs the flush timer's action immediately.
	 */

	public void flushProperties()	{
       timerFired(flushTimer);
	}

/*
 * Revert
 */

	/**
	 ** Reverts those properties that match the given name.
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is exactly equivalent to calling the Property.revert() method
	 ** on each property that matches the given name.
	 **
	 ** @param name the name of the property.
	 ** @see cip.props.Property#revert()
	 ** @throws NoSuchPropertyException if a property matching the given name does not exist in the PropertyManager
	 */
	public void revert(String name) {
			Property tmpProp = null;
			Enumeration enumsToUpdate = getProperties(name);
			while( enumsToUpdate.hasMoreElements() ) {
				tmpProp = (Property) enumsToUpdate.nextElement();
				tmpProp.revert();
			}
	}

	/**
	 ** Reverts those properties that match the given name after a delay.
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is exactly equivalent to calling the Property.startRevertTimer(long, int) method
	 ** on each property that match the given name.
	 **
	 ** @param name the name of the property.
	 ** @param milliseconds the time in miiliseconds when the property should be reverted.
	 ** @param revertFlags the revert flags passed to each property.
	 ** @see cip.props.Property#startRevertTimer(long, int)
	 ** @throws NoSuchPropertyException if a property matching the given name
	 ** does not exist in the PropertyManager
	 */
	public void revert(String name, long milliseconds, int revertFlags) {
			Property tmpProp = null;
			Enumeration enumsToUpdate = getProperties(name);
			while( enumsToUpdate.hasMoreElements() ) {
				tmpProp = (Property) enumsToUpdate.nextElement();
				tmpProp.startRevertTimer(milliseconds, revertFlags);
			}
	}

	/**
	 ** Reverts those properties that match the given name after a delay.
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is equivalent to calling revert(name, milliseconds, 0).
	 **
	 ** @param name the name of the property.
	 ** @param milliseconds the time in miiliseconds when the property should be reverted.
	 ** @see cip.props.Property#startRevertTimer(long, int)
	 ** @throws NoSuchPropertyException if a property matching the given name does not exist in the PropertyManager
	 */
	public void revert(String name, long milliseconds) {
			revert(name, milliseconds, 0);
	}

	/**
	 ** Cancels a reversion timer for those properties that match the given name
	 ** <p> Pattern matching takes place according to the methods described in getProperties().
	 ** <p> This command is exactly equivalent to calling the Property.cancelRevertTimer() method
	 ** on each property that match the given name.
	 **
	 ** @param name the name of the property.
	 ** @see cip.props.Property#cancelRevertTimer()
	 ** @throws NoSuchPropertyException if a property matching the given name
	 ** does not exist in the PropertyManager
	 */
	public void cancelRevert(String name) {
			Property tmpProp = null;
			Enumeration enumsToUpdate = getProperties(name);
			while( enumsToUpdate.hasMoreElements() ) {
				tmpProp = (Property) enumsToUpdate.nextElement();
				tmpProp.cancelRevertTimer();
			}
	}

	/**
	* Sets the persistent flag for the matching properties.
	*	This method assigns the property's persistent Id.
	* @see cip.props.Property#getPropertyId()
	*
	* @param name the properties to be affected.
	* @param persist indicates the Property should become persistance.
	* false indicates the property becomes non-persistant.
	*
	*/
	public void setPersistProperty(String name, boolean persist   ) {
		// Turning persistence on assigns a store id. Turning it off deletes the stored key and
		// clears the id to an empty string. Properties already in the requested state are left
		// alone.
		Property tmpProp = null;
		Enumeration enumsToUpdate = getProperties(name);
		while( enumsToUpdate.hasMoreElements() ) {
			tmpProp = (Property) enumsToUpdate.nextElement();
			if( !tmpProp.isPersisted() && persist ) {
				assignPropertyId(tmpProp);
			} else if( tmpProp.isPersisted() && !persist ) {
				propertyStore.deleteKey( tmpProp.getPropertyId() );
				tmpProp.setPropertyId("");
				tmpProp.setPersist(false);
			}
		}
	}

	/** Add an object that will listen for property events under "device.".
        *
        * <p>The listener is registered so that it is attached to matching
        * properties when they are added to the PropertyManager.
        *
        * @param listener An object that implements PropertyListener.
		* @see cip.props.Property#addListener
    */
	public void addListener(IPropertyListener listener)	{
	 	addListener(listener, "device.");
	}

	/**
	 * Attaches every registered listener whose prefix starts the property's name. An empty prefix
	 * matches every property.
	 */
	private void attachListeners( Property property ) {
		for( ResultHandle it = listeners.iterator(); it.hasNext(); ) {
		    PropertyKey tmpKey = (PropertyKey) it.next();
			if( tmpKey.name.length() <= property.getName().length() && 
			    property.getName().substring(0, tmpKey.name.length()).equals(tmpKey.name) ) {
				property.addListener((IPropertyListener)tmpKey.type);
			}
		}
	}


	/**
	 * Each stored id is loaded and registered directly, without the name checks in addProperty.
	 * Ids that fail to load are deleted from their store.
	 */
	private void loadStoredProperties(Enumeration e, PropertyStoreBase store) {
		while (e.hasMoreElements()) {
			Object id = e.nextElement();
			Property p = store.loadProperty(id, null);
			if (p != null) {
				p.setPropertyId(id);
				p.setPersist(true);
				p.setPropertyStore(store);
				p.setQueueManager(getQueueManager());
				p.onAttach();
				properties.put(p.getName(), p);
				attachListeners(p);
			} else {
				// BAD KEY,  REMOVE IT
				store.deleteKey(id);
			}
		}
	}


	/** Add an object that will listen for property events.
        *
        * <p>If the name ends with '*', the listener is added to every existing
        * property that matches the name; otherwise it is added to the named
        * property, if it exists.
        *
        * <p>In both cases the listener is also registered so that it is attached
        * to matching properties added to the PropertyManager later.
        *
        * @param listener An object that implements PropertyListener.
		* @see cip.props.Property#addListener
    */
	public void addListener(IPropertyListener listener, String name)  {
		Property p = null;
		if (name.endsWith("*")) {
			try {
				Enumeration e = getProperties(name);
				while( e.hasMoreElements() ) {
					p = (Property) e.nextElement();
					p.addListener(listener);
				}
			} catch (PropertyException ple) {
				if(PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
					PropertyLogger.cLogger.debug(this.getClass().getName(), 
						"?", "Invalid Property Name: " + ple.toString());
				}
			}

			// The '*' is removed only after getProperties has already stripped it itself, so the
			// stored key holds the bare prefix.
			name = name.substring(0, (name.length()-1));
			PropertyKey key = new PropertyKey(this, listener, name);
			listeners.add(key);
		} else {

			try {
				p = getProperty(name);
				p.addListener(listener);
			} catch (NoSuchPropertyException e) {
				// The listener is still registered below for when the property is added
				if(PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
					PropertyLogger.cLogger.info(this.getClass().getName(), "?", 
						"Failed to get property: " + name + " or add a corresponding listener");
				}
			}

			PropertyKey key = new PropertyKey(this, listener, name);
			listeners.add( key );
		}
	}

	/**
	 * Remove an object that listens for property events under "device.".
	 *
	 * @param listener An object that implements PropertyListener.
	**/
	public void removeListener(IPropertyListener listener) {
		// The "device.*" pattern matches the "device." key stored by addListener(listener) once
		// its '*' is stripped.
		removeListener(listener, "device.*");
	}

	/**
	 * Removes the listener from the PropertyManager for any Property names that
	 * match the given name. If the name does not end with '*' and no property
	 * has that name, NoSuchProperty exception is thrown.
	 *
	 * @param listener the object that wishes to no longer listen to the properties
	 * @param name the name of the property.
	 * @throws NullPointerException if the name of the property is null
	**/
	public void removeListener(IPropertyListener listener, String name)  {
		Property p = null;
		// Removing the key relies on PropertyKey equality matching the key that was added. Errors
		// from a pattern with no matches are ignored.
		if (name.endsWith("*")) {
			name = name.substring(0,(name.length()-1) );
			PropertyKey key = new PropertyKey(this, listener, name);
			listeners.remove(key);
			try {
				Enumeration e = getProperties(name);
				while( e.hasMoreElements() ) {
		    		p = (Property) e.nextElement();
					p.removeListener(listener);
				}
			}
			catch(PropertyException e) {}
		} else {
			// getProperty throws rather than returning null, so a missing name raises
			// NoSuchPropertyException from the lookup itself.
			if((p = getProperty(name)) == null) {
				throw new NoSuchPropertyException("Property \"" + name + "\" does not exist");
			}
			try {
				p.removeListener(listener);
			} catch (PropertyException e){
				//The listener was not found.
			}
		}
	}

	public void triggerFetch() {
		enQueue();
	}

	/**
	 * Queues a fetch token only when this module and the system are both in state 3 and no factory
	 * reset is requested or pending. Otherwise the request is only logged. Nothing is queued once
	 * the pool is closed.
	 */
	public static void enQueue() {
		if (instance.getState() != 3 || SystemManager.getSystemState() != 3 || PropertyManager.isFetchBusy()  ) {
			if (PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
  	  			PropertyLogger.cLogger.info("PropertyManager", "enQueue", "System NOT running ... bypass SIGIPCFG!!!");
			}
		}
		else {
			if (!fetchPool.isClosed()) {
				try {
					fetchPool.put(new Integer(0));
				} catch (InterruptedException e) {
					if(PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
        				PropertyLogger.cLogger.debug("PropertyManager", "enQueue", e.toString());
				}
			}
		}
	}

	/**
	 * Fetching counts as busy only while a factory reset is requested or pending. A null
	 * fetchState never blocks.
	 */
	private static boolean isFetchBusy() {
		if	(
				instance.fetchState != null 
				&&
				(
					instance.fetchState.isFactoryResetRequested() 
					|| 
					instance.fetchState.isFactoryResetPending()
				)
			) {
			return true;
		}
		return false;
	}

    protected int getQueuePriority() {
        return 1;
    }
}
