/*
 * Read-only access to one state's transition rows, by count and index.
 */
package cip.mmgr;

abstract class MediaMgrSM$StateTable {
	public abstract int getTransitionCount();

	public abstract int[] getTransition(int i);
}
