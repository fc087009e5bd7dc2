package cip.help;

import cip.sys.ListenerRegistrar;

/**
 * Controls pending status of the info dialog.
 */
public interface InfoController extends ListenerRegistrar
{
	/* Support for registration with other Services */
	
	public void addListener2(InfoSelectedListener infoSelectedListener);
	
	/**
	 * Pairs with addListener2; pass the same instance.
	 */
	public void removeListener2(InfoSelectedListener infoSelectedListener);
	
	/**
	 * True while the dialog is pending, between showInfo and hide.
	 */
	public boolean isShowing();
	
	/**
	 * Hides the info dialog.
	 */
	public void hide();
}
