/*
 * Worker thread that feeds native property values into the property manager. runLoop first listens
 * on the system state path, then blocks on PropertyManager.fetchPool and, for each item taken,
 * walks every native property id and updates the matching Property through NativePropertyFactory.
 * When the state value reaches 3, propertyChanged logs and calls PropertyManager.enQueue.
 * shouldRun initializes the native manager before the loop, and onShutdown shuts the shared pool
 * down.
 */
package cip.props;

import cip.logger.LogLevel;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

import java.util.Enumeration;

/**
 * Thread that updates properties from the native property manager.
 *
 */
class NativePropertyNotifier
	extends SystemThread implements IPropertyListener 
{
    /**
     * Manager used for path lookups; the thread manager passed to the constructor is used only by
     * the superclass.
     */
    final PropertyManager manager;
    
	NativePropertyNotifier(PropertyManager manager, PropertyManager threadManager )
	{
        super(threadManager, "Property Manager" );
		this.manager = manager;
	}
	/**
	 * A sytem property was changed.
	 *
	 * @param prop <i>The property that was changed.</i>
	 */
	@Override
	public void propertyChanged(final Property prop)
	{
	   
		// System state 3: the system is up and running
		if (((IntegerProperty)prop).getValue() == 3)
		{
			
			if (PropertyLogger.isLevelEnabled(LogLevel.INFO))
			{
				PropertyLogger.cLogger.logWarning(getClass().getName(), "?", "System up and running ... SIGIPCFG!!!");
			}
			
			
			PropertyManager.enQueue();
		}

	}

	/**
	 * Not used.
	 */
	@Override
	public void propertyAdded(Property prop)
	{
	}

	/**
	 * Not used.
	 */
	@Override
	public void propertyRemoved(Property prop)
	{
	}
	private void notifyNativeChanged(Object prop)
	{
        
		if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
		{
			
			PropertyLogger.cLogger.logInfo(getClass().getName(), "?", "----> notifyNativeChanged");
		}

		Property p = null;
	
		// Each element is an Integer native id, which gives both the data type and the path name
		// used for the lookup.
		Enumeration e = new NativePropertyStore$myEnumeration();
        int propName;
		while (e.hasMoreElements())
		{
            propName = ((Integer) e.nextElement()).intValue();
            int type = NativePropertyManager.getPropertyDataType(propName);
            try
            {
                p = manager.getProperty(NativePropertyManager.getPropertyName(propName));
                
      
                
                if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
                {
                    PropertyLogger.cLogger.logInfo(getClass().getName(), "?", "notifyNativeChanged: property="+p);
                }
               
                NativePropertyFactory.updateFromNative(type, propName, p);
            }
            catch (PropertyException ex)
            {
                if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
                {
                    PropertyLogger.cLogger.logInfo(getClass().getName(), "?", ex.toString());
                }               
                // A PropertyException skips only this id; later ids still get updated.
                continue;
            }		            				
            
		}
		if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG))
		{
			PropertyLogger.cLogger.logInfo(getClass().getName(), "?", "<---- notifyNativeChanged");
		}
	}

	/**
	 * Listens for system state changes, then updates native properties for
	 * each fetched batch while running.
	 */
	@Override
	protected void runLoop()
	{
		// Registered inside the running thread, so state changes reach propertyChanged only after
		// the loop has started.
		SystemManager.getPropertyManager().addListener(this, "device.system.systemstate");
		
		while (isRunning() )
		{
           
			Object prop = null;
			try
			{
                // take blocks until an item arrives; on interrupt the loop rechecks isRunning and
                // then waits again.
                prop = PropertyManager.fetchPool.take();
                
			}
			catch (InterruptedException ex)
			{
				continue;
			}

			notifyNativeChanged(prop);
			
		} // while
	}

	@Override
	protected void onShutdown()
	{ 
		PropertyManager.fetchPool.shutdown();
	}

	/**
	 * Initializes the native property manager before the thread runs.
	 */
	@Override
	public boolean shouldRun()
	{
		// Native initialization happens here, before runLoop, and the thread is always allowed to
		// run.
		NativePropertyManager.init();
		
		return true;
	}

}
