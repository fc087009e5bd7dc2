package cip.menu;

/* gives access to the owning slot
 */
public interface ViewHost
{
	public Slot getOwner();
}
