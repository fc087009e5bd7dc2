package cip.sec;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

/** Property listener that tracks changes to the device.settings.devauth.mode property. */
class DevAuthModeListener implements IPropertyListener {
	final Security security;
	/** Constructor. */
	DevAuthModeListener(Security security) {
	    this.security = security;
	}

	/** @param property The changed property. */
	public void propertyChanged(Property property) {
		// The listener may see other properties, so only this name is acted on.
		if (property.getName().equals("device.settings.devauth.mode")) {
			boolean value=((BooleanProperty)property).getValue();


			// Boolean maps onto the service's numeric mode: true is 2, false is 1.
			security.ctlService.setAuthMode(value ? 2 : 1);
			// Turning device auth off marks the secret property changed so it is saved again.
			if (!value)
				security.secretProperty.setPropertyChanged();
		}
	}

	/** @param property The added property. */
	public void propertyAdded(Property property) {

	}

	/** @param property The removed property. */
	public void propertyRemoved(Property property) {

	}
}
