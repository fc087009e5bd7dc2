package cip.setg;

import cip.comp.ComponentControl;
import cip.comp.ComponentView;

/** Extension of the component view class that does not dispose all of its children.
 *
 *  @see ComponentView
 */
public class SettingsView
	extends ComponentView
{
    /** Creates a new instance of a SettingsView.
	 *
	 * @param model	The control of this display component.
	 */
	public SettingsView(ComponentControl model)
	{
		super(model);
		// Disposal of all children is turned off for views of this type.
		setDisposeAll(false);
	}

	/** Initialize the component here.  Overrides the base component method.
	 */
	@Override
	protected void onInitialize()
	{
	}

	/** Override this method to terminate the component. Overrides the base component method.
	 */
	@Override
	protected void releaseResources()
	{
	}
}
