package cip.props;

abstract class PropertyStoreBase
{

    /**
     * Starts disabled; nothing in this class sets it to true.
     */
    protected boolean enabled = false;

    /**
     * Final, so subclasses cannot change how enabled state is reported.
     */
    final boolean isEnabled()
    {
        return ( enabled );
    }

    /**
     * Completely clear out all keys and their values for this store type.
     */
    protected abstract void clear();

    /**
     * Delete a store key from the underlying persistent store.
     *
     * @param storeKey <i>The store key of the property to remove.</i>
     */
    protected abstract void deleteKey(Object storeKey);

    /**
     * Store a property into the underlying persistent store.
     *
     * @param property <i>The property to store.</i>
     *
     * @return <i><b>null</b> if the attempt to store failed, or the
     * store key upon successful storage.</i>
     */
    protected abstract Object saveProperty(Property property);

    /**
     * Store a property into the underlying persistent store.
     *
     * @param key <i>The location (key) into which the property is
     * being persistently stored.</i>
     * @param property <i>The property to store.</i>
     */
    protected abstract void updateProperty(Object key, Property property);

    /**
     * Load a property from the underlying persistent store.
     *
     * @param key <i>The location (key) from which the property is
     * being obtained.</i>
     * @param _default The property to read into, or <b>null</b> to create one.
     *
     * @return <i>A <b>Property</b> loaded from the specified location, or
     * <b>null</b> if it was not able to be loaded.</i>
     */
    protected abstract Property loadProperty(Object key, Property _default);

    /**
     * Evaluates whether or not reading properties from this store
     * should commence during system initialization.
     *
     * @return <i><b>True</b> if this store is able to be read from,
     * or <b>False</b> otherwise.</i>
     */
    protected abstract boolean isReadable();

    /**
     * Evaluates whether or not writing properties to this store
     * should commence during system initialization.
     *
     * @return <i><b>True</b> if this store is able to be written to,
     * or <b>False</b> otherwise.</i>
     */
    protected abstract  boolean isWritable();

}
