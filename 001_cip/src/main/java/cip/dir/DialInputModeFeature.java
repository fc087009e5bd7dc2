package cip.dir;

import cip.callui.InputModeProperty;
import cip.comp.ComponentControl;
import cip.comp.ComponentView;
import cip.sys.SystemManager;

/**
 * Members of this class contribute
 * input mode handling within
 * a calling context.
 * 
 */
public final class DialInputModeFeature extends ComponentView {
	
	/**
	 * Creates a dial input mode feature for the given model
	 * view.
	 * @param model the backing model for this view.
	 */
	public DialInputModeFeature(ComponentControl model) {
		super(model);
	}

	@Override
	public boolean requiresReset() {
		// Always true, so this view is reset on every reuse.
		return true;
	}

	@Override
	public boolean shouldReleaseProxy() {
		return true;
	}

	@Override
	protected void releaseResources() {
		// nothing to do
	}

	@Override
	protected void onInitialize() {
		// nothing to do
	}

	@Override
	public boolean canRouteToModel() {
		// The cast fails if the property is not an InputModeProperty, and a null property throws a
		// NullPointerException.
		InputModeProperty mode = (InputModeProperty) SystemManager
				.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
		// Input is routed to the model only while the dial input mode is direct dial.
		return (mode.isDirectDial());
	}
}
