package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;
import cip.menu.ListScreen;

/** A composite object that binds a settings menu screen to its view, control and application.
 *
 * @see Binding
 */
final class SettingsScreenWrapper extends Binding
{
	/** Create the settings menu item object with its associated components.
	 *
	 * @param model The menu list model component.
	 * @param view The menu list visual component.
	 * @param control The component control for this composite.
	 * @param context The context of the application associated with this screen.
	 */
	public SettingsScreenWrapper(ListScreen model, DisposableView view,
			ComponentController control, ApplicationProxy context)
	{
		// The base binding keeps the model, view, control and application together; this class
		// adds no state or behaviour of its own.
		super(model, view, control, context);
	}
}
