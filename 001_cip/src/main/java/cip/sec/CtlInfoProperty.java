/*
 * Exposes CTL entries as a property. It listens to device.settings.network.secvalid between
 * onAttach and dispose, and each change to true replaces info with a fresh CtlInfoObject from the
 * security service. The item accessors read info by index, so an out-of-range index yields the
 * placeholder entry. No attributes are persisted.
 */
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

public class CtlInfoProperty extends Property implements IPropertyListener {

	private CtlInfoObject info = new CtlInfoObject();

	@Override
	protected void onAttach() {

		super.onAttach();

		try {
			SystemManager.getPropertyManager().getProperty(
			  "device.settings.network.secvalid" ).addListener( this );
		}
		catch ( PropertyException e ) {
			if ( SecurityLog.isLoggable( LogLevel.INFO ) )
				SecurityLog.debugService.log( getClass().getName(), "?",
				  "Failed to add listener for: device.settings.network.secvalid" );
		}

	}

	@Override
	protected void dispose() {

		super.dispose();

		try {
			SystemManager.getPropertyManager().getProperty(
			  "device.settings.network.secvalid" ).removeListener( this );
		}
		catch ( PropertyException e ) {
			if ( SecurityLog.isLoggable( LogLevel.INFO ) )
				SecurityLog.debugService.log( getClass().getName(), "?",
				  "Failed to remove listener for: device.settings.network.secvalid" );
		}

		// Runs after the listener is removed and empties the shared item list.
		info.dispose();
	}

	private void refreshInfo() {
		// CtlInfoObject keeps its items in one static list, so this dispose empties that list
		// before the new snapshot is fetched.
		if ( info != null )
			info.dispose();

		info = ( ( SecurityService ) SystemManager.getService( SecurityService.class ).getInterface(
		  SecurityService.class ) ).getCtlInfo();

		// A null result is replaced by an empty object, so info is never null afterwards.
		if ( info == null ) {

			if ( SecurityLog.isLoggable( LogLevel.INFO ) )
				SecurityLog.debugService.log( getClass().getName(), "?",
				  "Error getting CtlInfoObject from native" );

			info = new CtlInfoObject();
		}

	}

	@Override
	public String toString() {
		return info.toString();
	}

	public int getCount() {
		return info.getCount();
	}

	public boolean hasCtlHash() {
		// Surrounding blanks are ignored; a failed lookup gives "" and so returns false.
		return !getCtlHash().trim().equals( "" );
	}

	public String getCtlHash() {
		// A missing property is logged and treated as an empty hash.
		try {
			return ( ( StringProperty ) SystemManager.getPropertyManager().getProperty(
			  "device.settings.security.ctlhash" ) ).getValue();
		}
		catch ( PropertyException e ) {
			if ( SecurityLog.isLoggable( LogLevel.ERROR ) )
				SecurityLog.debugService.error( getClass().getName(), "?",
				  "Failed to get property: device.settings.security.ctlhash" );
		}
		return "";
	}

	public String getItemName( int index ) {
		return info.getItem( index ).getIp();
	}

	public String getItemValue( int index ) {
		return info.getItem( index ).getRoleName();
	}

	public int getItemType( int index ) {
		return info.getItem( index ).getRole().getValue();
	}

	public boolean isItemTrusted( int index ) {
		return info.getItem( index ).hasCert();
	}

	@Override
	public void readAttributes( DataInput in ) {}

	@Override
	public void writeAttributes( DataOutput out ) {}

	@Override
	public int getClassVersion() {
		return 3;
	}

	@Override
	public void propertyAdded( Property property ) {}

	@Override
	public void propertyRemoved( Property property ) {}

	@Override
	public void propertyChanged( Property property ) {
		// Only a change to true refreshes; a change to false keeps the previous entries.
		if ( ( ( BooleanProperty ) property ).getValue() ) { // CTL file is valid
			refreshInfo();
		}
	}

}
