/*
 * Menu item whose invocations always pass 0 to performInvoke; invokeFor fires only when
 * wantsInvocation accepts the index, while invoke fires unconditionally.
 */
package cip.help;

import cip.app.ListenerMenuItem;

public class InfoTimerAction extends ListenerMenuItem
{
	public InfoTimerAction(String name, int state, boolean controllable, int index, Object callback) {
		super(name, state, controllable, index, callback, 4000);
	}

	@Override
	public void invokeFor(int index)
	{
		if (wantsInvocation(index))
			performInvoke(0);
	}

	@Override
	public void invoke()
	{
		performInvoke(0);
	}
}
