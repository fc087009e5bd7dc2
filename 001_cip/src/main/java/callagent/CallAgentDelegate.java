/*
 * Contract for picking menu items for a line and call state, accepting features, and finding items
 * by index, menu path and app state.
 */
package callagent;

import cip.app.AppState;
import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.ListenerMenuItem;

interface CallAgentDelegate extends ItemIndexListener
{

    public ListenerMenuItem[] select( ListenerMenuItem[] items, CallAgentId lineId, CallState lineState );
	public boolean accepts( Feature feature );
	public ListenerMenuItem[] find( int index, String menuPath, AppState state );
}
