package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listener that refreshes the ring screen when the line ring assignments change.
 */
class OwnerRefreshListener implements IPropertyListener
{
   /** Container <code>Screen</code>. */
   final RingSettingsScreen owner;
   
   /**
    * Handle property changes.
    *
    * @param property source property.
    */
   public void propertyChanged(Property property)
   {
      // Update the ring name shown and, after a custom ring change, the list.
      owner.refreshAll();
   }
 
   /**
    * Handle property removed.
    *
    * @param property source property.
    */
   public void propertyRemoved(Property property)
   {
      // Purposely ignored.
   }
 
   /**
    * Handle property added.
    *
    * @param property source property.
    */
   public void propertyAdded(Property property)
   {
      // Purposely ignored.
   }

   /**
    * Constructor
    * 
    * @param owner ring settings screen
    */ 
   OwnerRefreshListener(final RingSettingsScreen owner)
   {
      this.owner = owner;
   }
}
