/*
 * Reference-counted holder for a native resource handle; acquire increments the count and release
 * decrements it.
 */
package cip.g3.display;

class Resource$NativeResource {

	int refCount;

	final CipImage owner;
	
	private int handle;

	Resource$NativeResource(CipImage owner, int handle) {
		this.owner = owner;
		this.handle = handle;
	}

	public int acquire() {
		refCount++;
		return refCount;
	}

	public int getRefCount() {
		return this.refCount;
	}

	public int getHandle() {
		return this.handle;
	}

	/**
	 * At zero or below, the owner's entry leaves CipImage.resourceCache and the handle is
	 * destroyed, then set to 0 so later calls skip destroyResource.
	 */
	public void release() {
		refCount--;
		if (getRefCount() <= 0) {
			CipImage.resourceCache.remove(owner.resource);
			if (handle != 0) {
				R2d.destroyResource(handle);
				handle = 0;
			}
		}
	}

	protected void finalize() {
		// release then makes the count -1, which still passes the <= 0 test.
		refCount = 0;
		release();
	}
}
