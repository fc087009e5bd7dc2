package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;

/** A composite object that binds the certificate settings screen to its view, control and application.
 *
 * @see Binding
 */
final class CertificateScreenWrapper extends Binding
{
	/**
	 * Creates the certificate screen composite.
	 *
	 * @param model	The model component for the certificate set.
	 * @param view	The view component to display the object.
	 * @param control	The associated control class for the object.
	 * @param context The context of the application associated with this screen.
	 */
	public CertificateScreenWrapper(CertificateSettings model, SettingsView view,
		ComponentController control, ApplicationProxy context)
	{
		// The certificate settings model and the settings view are passed through unchanged to the
		// base binding.
		super(model, view, control, context);
	}
}
