/*
 * Line-side service and item listener; CallLine implements it and attaches its message sink under
 * this FAMILY.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.sys.Service;

public interface LineListener extends ItemIndexListener, Service {

	cip.sys.MessageFamily FAMILY = new DsMessageFactory();

	void addListener(CallAgentRequestSender listener);

	void removeListener(CallAgentRequestSender listener);

	@Override
	void onItemSelected(Feature feature, int i);

}
