/*
 * Keeps an XsiResponse's call-features value current. Each change stores the new
 * CallFeaturesProperty on the response and sets its soft keys again, so they are rebuilt with the
 * new value in place. Removals and additions are ignored.
 */
package cip.service;

import callagent.CallFeaturesProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class CallFeaturesListener implements IPropertyListener
{
    final XsiResponse response;

    CallFeaturesListener(XsiResponse response)
    {
        this.response = response;
    }

    @Override
    public void propertyChanged(Property property)
    {
        response.callFeatures = (CallFeaturesProperty)property;
        response.setSoftKeys(response.getSoftKeys());
    }

    @Override
    public void propertyRemoved(Property property){}

    @Override
    public void propertyAdded(Property property){}
}
