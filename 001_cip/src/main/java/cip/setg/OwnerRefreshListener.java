package cip.setg;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listener that reloads the ring list when a property changes.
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
      // Update phone ring list.
      owner.loadRingList();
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
