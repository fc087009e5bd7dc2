/*
 * On any property change, whatever its name, calls updateState on the target and then onOpen with
 * the target's childName, in that order; additions and removals are ignored.
 */
package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Refreshes the target feature whenever the observed property changes.
 */
class RefreshListener implements IPropertyListener
{
    final LockableSettingFeature target;

    RefreshListener(LockableSettingFeature p)
    {
        target = p;
    }

    @Override
    public void propertyChanged(Property p)
    {
        target.updateState();
        target.onOpen(target.childName);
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
