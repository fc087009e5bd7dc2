package callagent;

import cip.app.Feature;

import java.util.Vector;

/**
 * One group of CallManager: an enabled flag shared by the features added to it. Every change of
 * the flag is posted to the features (Feature.changed), so their views show the new state.
 */
final class FeatureToggle
{
    private final Vector features = new Vector();
    private boolean enabled;

    FeatureToggle(boolean enabled)
    {
        this.enabled = enabled;
    }

    boolean isEnabled()
    {
        return enabled;
    }

    void setEnabled(boolean enabled)
    {
        // Only a real change notifies, so setting the same value posts nothing.
        if (this.enabled != enabled)
        {
            this.enabled = enabled;
            notifyFeatures();
        }
    }

    /** Disables the group; used before the group is dropped. */
    void disableAll()
    {
        setEnabled(false);
    }

    void addFeature(Feature feature)
    {
        // Duplicates are ignored, so a feature hears each change once.
        if (!features.contains(feature))
        {
            features.addElement(feature);
        }
    }

    void removeFeature(Feature feature)
    {
        features.removeElement(feature);
    }

    private void notifyFeatures()
    {
        // Iterates a copy, so a feature may add or remove itself from within changed.
        Object[] list = features.toArray();
        for (int i = 0; i < list.length; i++)
        {
            ((Feature) list[i]).changed();
        }
    }
}
