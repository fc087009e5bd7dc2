/*
 * Feeds property changes into a PropertySettingFeature by writing its fields directly. Lock and
 * call count changes lead at most to a refresh, while any other property rebuilds the feature.
 */
package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * Refreshes the setting feature when the lock or call count property changes,
 * and rebuilds it when the setting property changes.
 */
class LockPropertyListener implements IPropertyListener
{
    final PropertySettingFeature target;

    LockPropertyListener(PropertySettingFeature p)
    {
        target = p;
    }

    @Override
    public void propertyChanged(Property p)
    {
        if (p.getName().equals("device.settings.lock"))
        {
            target.lockProperty = (BooleanProperty) p;
            // lockProperty is stored even while shown is true; only the refresh is skipped.
            if (!target.shown)
                target.refreshFeatures();
        }
        else if (p.getName().equals("device.callagent.callcount"))
        {
            IntegerProperty tmp = (IntegerProperty) p;
            // Only a count of exactly zero triggers a refresh, and only while the feature is not
            // shown; a count of 1 does nothing.
            if ((tmp.getValue() == 0) && (!target.shown))
                target.refreshFeatures();
        }
        else
        {
            // Any other name is taken as the new setting property. Features are rebuilt first, so
            // the display value and full data set next come from the rebuilt state.
            target.settingProperty = p;
            target.createFeatures();
            target.setData(target.getDisplayValue());
            target.setFullData(target);
        }
    }

    @Override
    public void propertyRemoved(Property p)
    {
    }

    @Override
    public void propertyAdded(Property p)
    {
    }
}
