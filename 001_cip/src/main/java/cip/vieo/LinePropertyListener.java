/*
 * Property listener that holds the VieoLine it was made for. Added and removed events are ignored,
 * and a changed property is only cast to LineProperty, which fails for any other property type.
 */
package cip.vieo;

import callagent.LineProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class LinePropertyListener implements IPropertyListener
{
    final VieoLine session;

    LinePropertyListener(VieoLine callsession)
    {
        session = callsession;
    }

    @Override
    public void propertyAdded(Property property)
    {
    }

    @Override
    public void propertyChanged(Property property)
    {
        LineProperty lineproperty = (LineProperty)property;
    }

    @Override
    public void propertyRemoved(Property property)
    {
    }
}
