/*
 * Lazily created singleton that reads device identity from the property manager: model number,
 * serial number and a UDI version integer. The constructor runs init, which looks up the model and
 * serial properties and then loads and formats the version. getModel and getSerialNumber read the
 * stored property objects each time they are called. The version number and its string form are
 * static fields, so they are shared across the class, and toString puts all of these into a
 * multi-line report.
 */
package cip.cfg;

import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

public final class UdiInfo
{

    
    private UdiInfo() 
    {
        init();
    }
    
    public static final UdiInfo getInstance() 
    {
        // The first call builds the instance and so runs the property lookups; later calls return
        // the stored instance without reading the properties again.
        if( null == instance) 
        {
            instance = new UdiInfo();
        }
        return instance;
    }
    private static UdiInfo instance = null;
    
    public final String getDeviceClass()
    {
        return "phone";
    }
    
    
    public final String getDescription()
    {
      // The model string goes through ConfigDefaults.normalizeValue, and its result is what is
      // returned.
      return ConfigDefaults.normalizeValue(getModel());
    }

    public final String getModel()
    {
        return modelProperty.toString();
    }

    public final String getUdiVersionString()
    {
        return udiVersionString;
    }
    

    public final String getSerialNumber()
    {
        return serialProperty.toString();
    }
    
    private final Property findProperty(String name)
    {
        // Returns null when getProperty throws a PropertyException; that exception is logged at
        // DEBUG level.
        Property property = null;
        
        try
        {
            property = propertyManager.getProperty(name);
        }
        catch(PropertyException e)
        {
            if(ConfigLog.isEnabled(LogLevel.DEBUG))
                ConfigLog.callLogger.logException(e);
        }
         
        return property;
    }
    private final void loadUdiVersion()
    {
        final IntegerProperty vid = (IntegerProperty)findProperty("device.settings.udiversionidentifier");
        udiVersion = vid.getValue();
        
        // Only 1 to 99 are formatted: 7 becomes "V07" and 42 becomes "V42"; any other value leaves
        // udiVersionString as it was.
        if ((udiVersion >=1) && (udiVersion <10))
        {
            udiVersionString = "V0" + udiVersion;
        }
        else if ((udiVersion >= 10) && (udiVersion <= 99))
        {
            udiVersionString = "V" + udiVersion;
        }
        
        if(ConfigLog.isEnabled(LogLevel.INFO))
           ConfigLog.callLogger.info(this.getClass().getName(), "?", "****UDI::" + "setUDIVersionString" + "::(udiVersion:" + udiVersion + ", udiVersionString:" + udiVersionString +")");

    }

    private final void init()
    {
        modelProperty = findProperty("device.settings.modelnumber");
        serialProperty = findProperty("device.settings.serialnumber");   
        
        loadUdiVersion();
    }
    
    @Override
    public final String toString()
    {
        String outputStr = new String();
        outputStr = outputStr + "\n****UDI INFORMATION***\n";
        // super.toString() here is Object's default: the class name, an @ sign and the hash code
        // in hex.
        outputStr = outputStr + super.toString() + "\n";
        outputStr = outputStr + "classOfDevice         :phone\n";
        outputStr = outputStr + "deviceModel           :" + getModel() + "\n";
        outputStr = outputStr + "deviceDescription     :" + getDescription() + "\n";
        outputStr = outputStr + "udiVersion            :" + udiVersion + "\n";
        outputStr = outputStr + "udiVersionString      :" + udiVersionString + "\n";
        outputStr = outputStr + "serialNumber          :" + getSerialNumber() + "\n";
        outputStr = outputStr + "\n****UDI INFORMATION***\n";
        return outputStr;
    }
    
    // Save off the properties we'll want to access frequently
    Property modelProperty = null;
    Property serialProperty = null;
    private static int udiVersion = 0;
    private static String udiVersionString = "";
    
    
    private static final PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
}
