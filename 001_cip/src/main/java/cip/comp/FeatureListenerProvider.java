package cip.comp;

import cip.app.ItemIndexListener;

/**
 * Provides the feature listener of an object.
 */
public interface FeatureListenerProvider {
    /**
     * @return the feature listener.
     */
    public ItemIndexListener getFeatureListener();
}
