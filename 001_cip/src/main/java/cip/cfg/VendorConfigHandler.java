package cip.cfg;

import codec.xml.XmlConfigObject;

/**
 * Interface for VendorConfigApplier.
 */
interface VendorConfigHandler
{
    /**
     * Set a callback, for a class implementing this interface
     */
    public void setCallback(ConfigManager2 callback);

    /**
     * What to do when creating properties for the VendorConfigPolicy
     * @param overwriteExisting - true overwrites existing vendor config properties
     * with default values.
     */
    public void createProperties(boolean overwriteExisting);

    /**
     * Puts the vendor config values of an xml config into effect.
     */
    public void applyConfig(XmlConfigObject configObject);
    
    /**
     * This function commits some of the vendor config properties from an xml config.
     */
    public void commitFromConfig(XmlConfigObject configObject);
    
    /**
     * Set defaults for the VendorConfigPolicy
     */
    public void setDefaults();
    
}
