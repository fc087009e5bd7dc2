/*
 * Observable value whose invocation depends on whether on-screen help is showing.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.ObservableValue;
import cip.sys.SystemManager;

public class HelpInvocationComponent extends ObservableValue
{
	public HelpInvocationComponent(String screenName, boolean writable, int helpIndex, Object feature)
	{
		super(screenName, true, helpIndex, feature);
	}

	// While help is active, the feature gets this component's help index and is invoked
	@Override
	public void invokeFor(int state)
	{
		if (wantsInvocation(state))
		{
			// With no help manager, or with help hidden, the inherited behaviour runs; otherwise
			// the data must be a Feature or the cast throws.
			if (SystemManager.getHelpManager() == null)
			{
				super.invokeFor(state);
			}
			else if (SystemManager.getHelpManager().isShowing())
			{
				((Feature)getData()).setHelpIndex(getHelpIndex());
				((Feature)getData()).invoke();
			}
			else
			{
				super.invokeFor(state);
			}
		}

	}
}
