package cip.props;

import cip.logger.LogLevel;
import cip.pool.ObjectFactory;

import java.io.EOFException;
import java.io.IOException;

final class RegistryPropertyStore extends PropertyStoreBase
{
    @Override
    protected void deleteKey(final Object storeKey) 
    {
        // A null path opens the store's root key.
        int handle = Win32Registry.open(null);
        Win32Registry.deleteKey(handle, (String) storeKey );
        Win32Registry.close(handle);
        
    }

    /**
     * Store a property into the underlying persistent store.
     *
     * @param property <i>The property to store.</i>
     *
     * @return <i><b>null</b> if the attempt to store failed, or the
     * property name upon successful storage.</i>
     */
    @Override
    protected Object saveProperty(final Property property)
    {
        // The property name is used as the registry key path.
        final W32RegDataOutput out = new W32RegDataOutput(property.getName());
        boolean success = true;

        try
        {
            // The class is written before the property data, matching loadProperty, which reads
            // the class name first.
            property.writeClass(out);
            property.writeProperty(out);
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
            // The handle is still closed, and null signals that the save failed.
            success = false;
        }
        // Runs on both paths because IOException is the only exception caught.
        out.dispose();
        return (success) ? property.getName() : null;
   
    }

    /**
     * Store a property into the underlying persistent store.
     *
     * @param key <i>The location (key) into which the property is
     * being persistently stored.</i>
     * @param property <i>The property to store.</i>
     */
    @Override
    protected void updateProperty(final Object key,
                                  final Property property)
    {
        final W32RegDataOutput out = new W32RegDataOutput(property.getName() );

        try
        {
            property.writeClass(out);
            property.writeProperty(out);
            // Unlike saveProperty, this also writes the attributes, and the key argument is
            // ignored.
            property.writeAttributes(out);
        }
        catch (IOException ex)
        {
            System.out.println(ex.toString());
        }
        out.dispose();
    }

    /**
     * Load a property from the underlying persistent store.
     *
     * @param key <i>The location (key) from which the property is
     * being obtained.</i>
     * @param _default The property to read into, or <b>null</b> to create one
     * from the stored class name.
     *
     * @return <i>A <b>Property</b> loaded from the specified location, or
     * <b>null</b> if it was not able to be loaded.</i>
     */
    @Override
    protected Property loadProperty(final Object key,
                                    Property _default)
    {
        final W32RegDataInput in = new W32RegDataInput( (String) key);
        boolean success = true;

        try
        {
            final String propClassName = in.readUTF();
            // An existing property is reused; otherwise the class named in the store is created.
            final Property prop = (_default != null) ? _default
                                           : (Property)ObjectFactory.create(propClassName, Property.class);
            // If creation returns null, this is still counted as success and null is returned.
            if (prop != null) {
                prop.readProperty(in);
            }
            _default = prop;
        }
        catch (EOFException ex)
        {
            if (PropertyLogger.isLevelEnabled(LogLevel.CRIT)) {
                PropertyLogger.cLogger.logFatal(getClass().getName(), "?", "EOFException " + ex.getMessage());
            }
            System.out.println(ex.toString());
            success = false;
        }
        catch (IOException ex)
        {
            if (PropertyLogger.isLevelEnabled(LogLevel.CRIT)) {
                PropertyLogger.cLogger.logFatal(getClass().getName(), "?", "IOException " + ex.getMessage());
            }
            System.out.println(ex.toString());
            success = false;
        }
        catch (PropertyVersionException ex)
        {
            if (PropertyLogger.isLevelEnabled(LogLevel.CRIT)) {
                PropertyLogger.cLogger.logFatal(getClass().getName(), "?", "PropertyVersionException " + ex.getMessage());
            }
            System.out.println(ex.toString());
            success = false;
        }

        // Other runtime exceptions skip this line and leave the handle open.
        in.dispose();
        return (success) ? _default : null;
    }

    /**
     * Evaluates whether or not reading properties from this store
     * should commence during system initialization.
     *
     * @return <i><b>True</b> if this store is able to be read from,
     * or <b>False</b> otherwise.</i>
     */
    @Override
    protected boolean isReadable()
    {
        // The registry store always reports itself readable.
        return (true);
    }

    /**
     * Evaluates whether or not writing properties to this store
     * should commence during system initialization.
     *
     * @return <i><b>True</b> if this store is able to be written to,
     * or <b>False</b> otherwise.</i>
     */
    @Override
    protected boolean isWritable()
    {
        return (true);
    }

    /**
     * Completely clear out all keys and their values for this store type.
     */
    @Override
    protected void clear()
    {
        // Empty implementation; nothing necessary
    }
    
    
    

}
