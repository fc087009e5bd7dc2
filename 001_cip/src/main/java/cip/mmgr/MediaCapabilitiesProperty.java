package cip.mmgr;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Property which holds media capabilities.
 */
public final class MediaCapabilitiesProperty extends Property
{
    /** The name of this property */
    public static final String PROPERTY_NAME = "device.settings.mediamanager.capabilities";
        
    /**
     * Both values are held only in memory, since the binary read and write methods do nothing.
     */
    private MediaCapabilities.CapabilityList capabilities = null;
    
    private int[] capabilityIds;
    
    /**
     * Set the capabilities data
     * @param in The data.
     */
    public void setCapabilities(MediaCapabilities.CapabilityList in)
    {
        this.capabilities = in;
    }
    
    public void setCapabilityIds(int[]  ids)
    {
        this.capabilityIds = ids;
    }
    
    public MediaCapabilities.CapabilityList getCapabilities()
    {
        return capabilities;
    }
    
    public int[] getUris()
    {
        return capabilityIds;
    }
    
    /**
     * Not used.  Always fails with a PropertyFormatException.
     * @param input 
     */
    @Override
    public void fromString(String input)
    {
        throw new PropertyFormatException("fromString not supported");
    }
    
    // binary serialization not currently supported.
    @Override
    public void readAttributes(DataInput src)
    {
    }
    @Override
    public void writeAttributes(DataOutput dest)
    {
    }
    @Override
    public int getClassVersion() 
    { 
        // Must change if a serialized form is ever added to readAttributes and writeAttributes.
        return 1; 
    }
}
