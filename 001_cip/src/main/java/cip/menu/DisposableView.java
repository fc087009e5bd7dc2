package cip.menu;

import cip.comp.ComponentControl;
import cip.comp.ComponentView;

/**
 * Component view that does not dispose all its components.
 */
public class DisposableView
	extends ComponentView
{
	public DisposableView(final ComponentControl control)
	{
		super(control);

		// Keep the child components.

		setDisposeAll(false);
	}

	@Override
	protected final void onInitialize()
	{
	}

	@Override
	protected void releaseResources()
	{
	}

	/**
	 * Stops the control before the view is opened.
	 */
	@Override
	protected void openView()
	{
		// The control is stopped before the base view opens.
		control.stop();

		super.openView();
	}
}
