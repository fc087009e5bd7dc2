package cip.menu;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentFactory;
import cip.comp.Feature;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;

/**
 * ComponentFactory whose instances carry a unique name built from the type name and an instance counter.
 */
public abstract class IdentifiedFeature extends ComponentFactory
{
	private static int instanceCount = 0;
	protected final String name;
	protected abstract String getTypeName();
	
	protected IdentifiedFeature()
	{
		// Locking on the class keeps ++instanceCount atomic when constructors run on several
		// threads.
		synchronized (IdentifiedFeature.class)
		{
			// The counter is static and shared by every subclass, so names stay unique across
			// types; for example the third instance made overall may be "List-3". getTypeName runs
			// before subclass fields are set, so it must return a constant.
			name = getTypeName() + "-" + ++instanceCount;
		}
	}
	public boolean isSingleton() {
		return false;
	}
	public boolean accepts(Object data) {
		return false;
	}
	/** Whether the factory can build its component; the items it makes count as ready then. */
	public boolean isAvailable() {
		return true;
	}
	
	@Override
	public abstract Binding create(Object data, String key, ApplicationProxy context, ObservableValue service);
	public abstract Feature createRenderer(IndexedValue proxy, ObservableValue control);
}
