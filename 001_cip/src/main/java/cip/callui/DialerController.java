/*
 * Binds a dialer component. Its view is a dial input mode feature wrapping a typewriter text
 * control, and its model is a DialerModel seeded with the given number. The text control and the
 * model share one new content value, which the model receives as its parent feature.
 */
package cip.callui;

import cip.comp.ApplicationProxy;
import cip.comp.ComponentController;
import cip.comp.Binding;
import cip.comp.DefaultControl;
import cip.comp.ObservableValue;
import cip.dir.DialInputModeFeature;

public final class DialerController extends Binding
{
	public DialerController(ApplicationProxy applicationProxy, String number)
	{
		super(new ComponentController("Dialer"), applicationProxy);
		
		final ObservableValue content = new ObservableValue("", false, 0, null);
		final DialInputModeFeature featureblock = new DialInputModeFeature(new DefaultControl(new TypewriterText(CallUiFactory.instance, content)));

		setView(featureblock);

		setModel(new DialerModel("Dialer", 
                number, 
                featureblock, 
                CallUiFactory.instance, 
                content));	
	}
}
