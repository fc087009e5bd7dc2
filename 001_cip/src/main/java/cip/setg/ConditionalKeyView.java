package cip.setg;

import cip.app.ButtonState;
import cip.comp.ComponentControl;

/** Extension of the settings view that, unless enabled, maps button states
 *  directly to activating or deactivating the control.
 */
public class ConditionalKeyView
	extends SettingsView
{
	private boolean enabled;

	/** Creates a new instance of a component view that accepts key events.
	 *
	 * @param control	The component control that receives events from this object.
	 * @param enabled	Whether the default handling of the base view is used.
	 */
	public ConditionalKeyView(ComponentControl control, boolean enabled)
	{
		super(control);
		this.enabled = enabled;
	}

	/**
	 * Handles a button state; when not enabled, activates or deactivates the control.
	 *
	 * @param buttonState The state of the button.
	 */
	@Override
    protected void handleAction(ButtonState buttonState)
    {
		// When enabled, every button state goes to the base view's handling and no direct mapping
		// is done.
		if (enabled) {
			super.handleAction(buttonState);
		} else {
    		// These four states activate the control.
    		if (buttonState == ButtonState.ACTIVE || buttonState == ButtonState.DISABLED ||
    				buttonState == ButtonState.OPTION_E || buttonState == ButtonState.OPTION_G) {

    			control.setActive(true);
    		}
    		else if (buttonState == ButtonState.PRESSED || buttonState == ButtonState.ALTERNATE ||
    				buttonState == ButtonState.OPTION_F || buttonState == ButtonState.OPTION_H) {
    			control.setActive(false);
    		}
		}
    }

}
