/*
 * Watches property events for the forward property of one line, matched by the name
 * ForwardProperty.keyForIndex gives for that line's index. It marks that LineProperty changed
 * whenever a matching property changes, is added or is removed.
 */
package callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

class ForwardPropertyListener
  implements IPropertyListener
{
    
    ForwardPropertyListener( LineProperty lineProperty )
    {
        this.lineProperty = lineProperty;
    }
//-----------------------------------------------------------------
    
    @Override
    public void propertyChanged( Property property )
    {
        if ( property.getName().equals( ForwardProperty.keyForIndex( lineProperty.index ) ) ) {
            lineProperty.setPropertyChanged();
        }
    }

//-----------------------------------------------------------------
    
    @Override
    public void propertyAdded( Property property )
    {
        if ( property.getName().equals( ForwardProperty.keyForIndex( lineProperty.index ) ) ) {
            // Subscribing to the added property itself is what lets its later value changes reach
            // propertyChanged.
            property.addListener( this );
            lineProperty.setPropertyChanged();
        }
    }

//-----------------------------------------------------------------
    
    @Override
    public void propertyRemoved( Property property )
    {
        if ( property.getName().equals( ForwardProperty.keyForIndex( lineProperty.index ) ) ) {
            ForwardProperty DOTforwardProperty = (ForwardProperty)property;
            lineProperty.setPropertyChanged();
        }
    }

//-----------------------------------------------------------------
    
   final LineProperty lineProperty;
}
