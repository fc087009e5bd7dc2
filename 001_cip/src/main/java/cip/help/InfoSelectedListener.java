/*
 * Callback run when a repeated help request arrives within HelpManager's 500 ms window.
 */
package cip.help;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface InfoSelectedListener extends Service
{
	final static MessageFamily selectionFamily = new InfoSelectionFamily();
	void selectedInfo();
}
