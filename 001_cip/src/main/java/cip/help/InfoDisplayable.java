package cip.help;

import cip.comp.DataComponent;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Service for showing components in the help dialog.
 */
public interface InfoDisplayable extends Service
{
	/**
	 * One family instance; the dispatcher matches messages by its id.
	 */
	final static MessageFamily displayFamily = new InfoMessageFamily();
	/**
	 * Shows the requested component.
	 * @param component
	 */
	void show(DataComponent component);

	/**
	 * Shows the requested component, using <tt>forceUp</tt> to determine if
	 * the dialog should be forced up.
	 * @param component
	 * @param forceUp
	 */
	void show(DataComponent component, boolean forceUp);
}
