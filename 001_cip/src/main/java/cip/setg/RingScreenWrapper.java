package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;
import cip.menu.ListScreen;

/** A composite object that binds the ring selection screen to its view, control and application.
 *
 * @see Binding
 */
final class RingScreenWrapper extends Binding
{
	/** Create the settings menu item object with its associated components.
	 *
	 * @param model The menu list model component.
	 * @param view The menu list visual component.
	 * @param control The component control for this composite.
	 * @param context The context of the application associated with this screen.
	 */
	public RingScreenWrapper(ListScreen model, DisposableView view,
			ComponentController control, ApplicationProxy context)
	{
		// The ring list model, its view, its control and the application are handed to the base
		// binding unchanged.
		super(model, view, control, context);
	}
}
