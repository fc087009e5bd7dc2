package cip.g3.display;

import cip.app.Feature;

/**
 * Feature that forwards its invocations to a display task.
 */
class DisplayTaskAdapter extends Feature
{
	final DisplayTask task;

	protected DisplayTaskAdapter( DisplayTask task )
	{
		super( "", 6, true, 0, null, 9014, 0 );
		this.task = task;
	}

	@Override
	public void performInvoke( int nSelection )
	{
		task.featureInvoked( nSelection );
	}
}
