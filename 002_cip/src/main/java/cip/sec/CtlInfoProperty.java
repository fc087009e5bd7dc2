package cip.sec;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Cached CTL snapshot exposed as a property; it is refreshed each time the security-valid flag
 * becomes true, and it is never null after construction.
 */
public class CtlInfoProperty extends Property implements IPropertyListener {
	
	// the last retrieved ctl info
	private CtlInfoObject ctlInfo = new CtlInfoObject();

	/* (non-Javadoc)
	 * @see cip.props.Property#onAttach()
	 */
	@Override
	protected void onAttach() {
		super.onAttach();

		// listen to the security-valid property so we know when to get a new list
		try {
			// If the secvalid property is absent the listener is never added, so the CTL info
			// stays the empty object for the life of this property.
			SystemManager.getPropertyManager()
				.getProperty("device.settings.network.secvalid")
				.addListener(this);
		} catch (PropertyException pe) {
			if (Log.isLoggable(LogLevel.WARNING))
				Log.logger.warn(getClass().getName(), "?", 
						"Failed to add listener for: device.settings.network.secvalid");
		}
	}

	/* (non-Javadoc)
	 * @see cip.props.Property#onDetach()
	 */
	@Override
	protected void onDetach() {
		super.onDetach();

		try {
			// Must mirror onAttach so the property manager holds no reference to a detached
			// property.
			SystemManager.getPropertyManager()
				.getProperty("device.settings.network.secvalid")
				.removeListener(this);
		} catch (PropertyException pe) {
			if (Log.isLoggable(LogLevel.WARNING))
				Log.logger.warn(getClass().getName(), "?", 
					    "Failed to remove listener for: device.settings.network.secvalid");
		}
		
		// dispose of any old data
		ctlInfo.dispose();
	}
	
	// refreshes the ctl info from the security service
	private void refresh() {
		
		// dispose of any old data
		if (ctlInfo != null)
			ctlInfo.dispose();
		
		// get a reference to our service
		SecurityService ss = (SecurityService) SystemManager.
					getInterfaceProvider(SecurityService.class).
					getInterface(SecurityService.class);
		
		// get the new list
		ctlInfo = ss.getCtlInfo();
		// The native call may yield null; an empty object keeps every getter below free of null
		// checks.
		if (ctlInfo == null) {
			if (Log.isLoggable(LogLevel.WARNING))
				Log.logger.warn(getClass().getName(), "?", 
						"Error getting CtlInfoObject from native");
			ctlInfo = new CtlInfoObject();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		return ctlInfo.toString();
	}
	
	/**
	 * Returns the number of entities in the ctl
	 */
	public int getCount() {
		return ctlInfo.getCount();
	}
	
	/**
	 * Does the device have a ctl hash
	 * @return True if the hash is present
	 */
	public boolean hasCtlHash(){
		// Relies on getCtlHash returning an empty string rather than null when the property lookup
		// fails.
		return !getCtlHash().trim().equals("");
	}
	
	/**
	 * Gets the CTL hash
	 */
	public String getCtlHash(){
		try {
			StringProperty ctlIdProp = (StringProperty) SystemManager.getPropertyManager().getProperty(
																			"device.settings.security.ctlhash");
			return ctlIdProp.getValue();
		} catch (PropertyException pe) {
			if (Log.isLoggable(LogLevel.ERROR))
				Log.logger.error(getClass().getName(), "?", 
					"Failed to get property: device.settings.security.ctlhash");
		}
		// Reached only when the lookup threw; callers get an empty string, which hasCtlHash treats
		// as no hash.
		return "";
	}
	
	/**
	 * Gets the entry name
	 * @param index The index of the entry to get
	 */
	public String getEntryName(int index) {
		// No bounds check here; the index must lie in 0 to getCount() minus 1.
		return ctlInfo.getEntry(index).getName();
	}
	
	/**
	 * Gets the entry hash
	 * @param index The index of the entry to get
	 */
	public String getEntryHash(int index) {
		return ctlInfo.getEntry(index).getHash();
	}
	
	/**
	 * Gets the key type
	 * @param index The index of the entry to get
	 */
	public int getEntryKeyType(int index) {
		return ctlInfo.getEntry(index).getKeyType().getValue();
	}	
	
	/**
	 * Returns true if the entry is valid
	 * @param index The index of the entry to get
	 */
	public boolean isEntryValid(int index) {
		return ctlInfo.getEntry(index).isValid();
	}

	/**
	 * Nothing is persisted: the CTL info is always fetched fresh from the service.
	 */
	@Override
	public void readAttributes(DataInput input) {
	}

	@Override
	public void writeAttributes(DataOutput output) {
	}

	@Override
	public int getClassVersion() {
		return 3;
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
	 */
	@Override
	public void propertyAdded(Property property) {
		// don't care
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
	 */
	@Override
	public void propertyRemoved(Property property) {
		// don't care
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
	 */
	@Override
	public void propertyChanged(Property property) {
		
		// Only a true value triggers a refresh; a change to false keeps the previous snapshot.
		if (((BooleanProperty) property).getValue())
			refresh();
	}
}
