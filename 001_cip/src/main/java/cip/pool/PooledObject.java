/*
 * Counts outstanding uses; when release brings the count from one to zero, the object hands itself
 * back to its owning pool, if it has one.
 */
package cip.pool;

public abstract class PooledObject {
	private int useCount = 0;
	private ObjectPool owner = null;

	public int incrementUsage() {
		return useCount++;
	}
	public void release() {
		if (useCount > 0 && --useCount == 0) {
			if (owner != null) {
				owner.release(this);
			}	
		}
	}
	void setOwner(ObjectPool o) {
		owner = o;
	}
}
