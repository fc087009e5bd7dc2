package cip.config;

import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * This class stores the UDI information of
 * the device.
 * 
 */
//
//
//*****************************************************************************
public final class UdiInformation {
	private static UdiInformation instance = null;
	Property modelProperty = null;
	Property serialProperty = null;
	private static int udiVersion = 0;
	private static String udiVersionString = "";

	private static final PropertyManagerServices propertyManager=SystemManager.getPropertyManager();

	private UdiInformation() {
		loadProperties();
	}

	//
	//*************************************************************************
	/**
	 * Get the instance of UdiInformation class.
	 * @return instance of UdiInformation class.
	 */
	public static final UdiInformation getInstance() {
		// Lazy creation with no synchronization; concurrent first calls may build more than one
		// instance.
		if(instance == null)
			instance = new UdiInformation();
		return instance;
	}


	//
	//*************************************************************************
	/**
	 * Get the type of hardware. Ex: Phone
	 * 
	 * @return	type of hardware
	 */
	public final String getDeviceClass() {
		return "phone";
	}

	//
	//*************************************************************************
	/**
	 * Get the description of the hardware.
	 * 
	 * @return	description of the hardware.
	 */
	public final String getDeviceDescription() {
		return DeviceDescriptionLookup.lookup(getDeviceModel());
	}

	//
	//*************************************************************************
	/**
	 * Get the model number of the hardware.
	 * @return	model number of hardware
	 */
	public final String getDeviceModel() {
		// Throws if the model property lookup returned null.
		return modelProperty.toString(); 
	}

	//
	//*************************************************************************
	/**
	 * Method to retrieve the UDI version of the device
	 * @return	UDI version of the device
	 */
	public final String getUdiVersionString() {
		return udiVersionString;
	}

	//
	//*************************************************************************
	/**
	 * Get the hardware serial number
	 * 
	 * @return	serial number of hardware
	 */
	public final String getSerialNumber(){
		return serialProperty.toString(); 
	}

	//
	//*************************************************************************
	/**
	 * Method to retrieve the property
	 * @param conflictId name of the property which is required
	 * @return property
	 * @see Property
	 */
	private final Property lookupProperty(final String conflictId) {
		Property notifyProperty = null;
		try {
			// On PropertyException the error is logged and null is returned, so callers that use
			// the result directly fail on a missing property.
			notifyProperty = propertyManager.getProperty(conflictId);
		}catch(PropertyException propertyException) {
			if(ConfigLog.isLoggable(LogLevel.ERROR))
				ConfigLog.logger.error(propertyException);
		}
		return notifyProperty;

	}


	//
	//**************************************************************************
	/**
	 * Method to update UDI version and string based on the version
	 */
	private final void updateUdiVersion(){
		udiVersion = ((IntegerProperty)lookupProperty("device.settings.udiversionidentifier")).getValue();

		// Versions 1 to 9 get a leading zero, for example 5 gives "V05", and 10 to 99 do not, for
		// example 42 gives "V42"; any other value leaves the previous string, which starts empty.
		if(udiVersion >= 1 && udiVersion < 10) {
			udiVersionString = "V0" + udiVersion;
		}else if(udiVersion >= 10 && udiVersion <= 99) {
			udiVersionString = "V" + udiVersion;
		}
		if(ConfigLog.isLoggable(LogLevel.DEBUG))
			ConfigLog.logger.debug((getClass()).getName(),"?","****UDI::setUDIVersionString::(udiVersion:"+ udiVersion+", udiVersionString:"+udiVersionString+")");

			}

	//
	//**************************************************************************
	/**
	 * Method to load the properties from the property store
	 */
	private final void loadProperties() {
		modelProperty = lookupProperty("device.settings.modelnumber");
		serialProperty = lookupProperty("device.settings.serialnumber");

		// Model and serial properties are looked up before the version, and all three are read
		// once, when the instance is built.
		updateUdiVersion();
	}


	//
	//*************************************************************************
	/**
	 * Get string representation of the object
	 * @return	string representation of the Object
	 */
	@Override
	public final String toString(){

		String strUdiInfo = "";
		strUdiInfo = strUdiInfo + "\n****UDI INFORMATION***\n";
		strUdiInfo = strUdiInfo + super.toString() + '\n';
		strUdiInfo = strUdiInfo + "classOfDevice         :" + getDeviceClass() + '\n';
		strUdiInfo = strUdiInfo + "deviceModel           :" + getDeviceModel() + '\n';
		strUdiInfo = strUdiInfo + "deviceDescription     :" + getDeviceDescription() + '\n';
		strUdiInfo = strUdiInfo + "udiVersion            :" + udiVersion + '\n';
		strUdiInfo = strUdiInfo + "udiVersionString      :" + udiVersionString + '\n';
		strUdiInfo = strUdiInfo + "serialNumber          :" + getSerialNumber() + '\n';
		strUdiInfo = strUdiInfo + "\n****UDI INFORMATION***\n";

		return strUdiInfo; 
	}
}
