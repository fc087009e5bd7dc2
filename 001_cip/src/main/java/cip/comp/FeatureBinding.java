package cip.comp;

import cip.app.Feature;

/**
 * <H1>FeatureBinding object.</H1>
 * 
 * Binds a feature of the device to an index.
 * 
 */
public class FeatureBinding
{
	/** reference to the feature */
	public final Feature feature;

	/** index of the feature */
	public final int index;

	/**
	 * Create a feature object binding
	 * 
	 * @param feature the feature
	 * @param index the index of the feature
	 */
	public FeatureBinding(Feature feature, int index)
	{
		// Both fields are final, so a binding never changes after construction.
		this.feature = feature;
		this.index = index;
	}
}
