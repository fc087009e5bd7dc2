/*
 * Screen that shows help content with a close soft key and closes itself when that key is
 * selected; on opening it stops notification 1 and raises the owning app.
 */
package cip.help;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.menu.SoftKey;
import cip.l10n.Phrases;
import cip.service.ComponentScreen;

public class InfoOverlay extends ComponentScreen
{
	public InfoOverlay(String packageName, Object data2, ComponentEvents eventRouter, Feature data3) {
		super(packageName, data2, eventRouter, data3);
	}

	@Override
	public void onSetup()
	{
		super.onSetup();

		// Three feature slots with only the last one filled; slots 0 and 1 stay null.
		final Feature[] features = new Feature[3];
		features[2] = SoftKey.createButton(SoftKey.CLOSE, 4001);
		setDynamicFeatures(features);
	}
	
	@Override
	protected void onItemSelected(Feature selected, int index)
	{
		if (selected.getData().equals(SoftKey.CLOSE))
			removeMe();
		else
			super.onItemSelected(selected, index);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onSuspend()
	{
		super.onSuspend();
	}
	
	@Override
	protected void onOpen() {
		getApplicationProxy().stopNotification(1);
		getApplicationProxy().raise();
		// openMe runs only when the screen is not yet shown, so a repeated open does not open it
		// twice.
		if (!shown)
			openMe();
	}

	@Override
	protected String getTitle() {
		return Phrases.getPhrase(336);
	}
	
	@Override
	public boolean isModal() {
		return false;
	}
}
