/*
 * Listener that sets the held CtlLockProperty to true when told that one named property changed;
 * additions and removals are ignored.
 */
package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listen to IP on or IP off property change event
 */
class IpValidListener implements IPropertyListener
{
    final CtlLockProperty property;

    IpValidListener(CtlLockProperty p)
    {
        property = p;
    }

    @Override
    public void propertyChanged(Property p)
    {
        // Only the name is compared, not the new value, so any change to this property sets the
        // lock property to true.
        if (p.getName().equals("device.settings.network.ipvalid2"))
            property.setValue(true);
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
