package cip.sec;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Passes auth mode changes on to the security service
 *
 */
class AuthModeListener implements IPropertyListener {
	final Security security;

	AuthModeListener(Security security) {
		this.security = security;
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
	 */
	@Override
	public void propertyChanged(Property property) {
		// Checks the name because this listener may be attached to more than one property.
		if (property.getName().equals("device.settings.devauth.mode")) {
			boolean on = ((BooleanProperty) property).getValue();
			// True maps to auth mode 2, false to mode 1, matching the mode == 2 test in
			// Security.onPreload.
			security.service.setAuthMode(on ? 
			  		2 : 
					1);

			// flag the secret length as changed when
			// the auth mode is turned off
			if (!on) {
				// Forces listeners to reread the secret length, which may change when auth is
				// turned off.
				security.secretLength.setPropertyChanged();
			}
		}
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
	 */
	@Override
	public void propertyAdded(Property property) {
		// we're not interested
	}

	/* (non-Javadoc)
	 * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
	 */
	@Override
	public void propertyRemoved(Property property) {
		// we're not interested
	}
}
