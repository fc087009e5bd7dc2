/*
 * Keeps an AppTaskBar's line name and call-forward indicator in step with the line and forward
 * properties at index 1. Each callback compares the property's name with the two keys and ignores
 * any other property. Added and changed events re-read the property from the SystemManager
 * property manager, while a removal resets the owner's value without a lookup. Results go straight
 * into the owner's fields, and the label or indicator is refreshed only once the owner has created
 * it.
 */
package cip.app;

import callagent.ForwardProperty;
import callagent.LineProperty;
import cip.g3.display.SkinResources;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Listener that updates the AppTaskBar on changes of the line and forward properties.
 */
class CallPropertyListener implements IPropertyListener {
     /**
      * The AppTaskBar listening for updates.
      */
     final AppTaskBar owner;

     /**
      * Constructs a listener that updates the given AppTaskBar.
      */
     CallPropertyListener( AppTaskBar owner ) {
         this.owner = owner;    
     }
     
     @Override
     public void propertyChanged(Property p) {
         // Changed and added events run the same steps, and a name matching neither key leaves the
         // owner untouched.
         if( p.getName().equals(LineProperty.keyForIndex(1)) ) {
             try {
                 // The value is fetched again by key rather than taken from p, so the owner holds
                 // whatever the property manager returns now.
                 owner.lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(
                                     LineProperty.keyForIndex(1));
                 owner.lineName = owner.lineProperty.getSecondaryLabel();                             
             } catch (PropertyException pe) {
                 // There isn't a property for this property key yet.
                 owner.lineName = "";
             }
             // lineName is stored even while statusLabel is null, and reorderTaskBar runs only
             // after a label text change.
             if( owner.statusLabel != null ) {
                 owner.statusLabel.setText(owner.lineName);
                 owner.reorderTaskBar();
             }
         } else if( p.getName().equals(ForwardProperty.keyForIndex(1)) ) {
             try {
                 owner.forwardProperty = (ForwardProperty)SystemManager.getPropertyManager().getProperty(
                                          ForwardProperty.keyForIndex(1));
                 // Forwarding is on only when the forward number is not empty: "" gives false,
                 // while any digits give true.
                 owner.forwarding = ! owner.forwardProperty.getForwardNumber().equals("");
             } catch (PropertyException pe) {
                 // There isn't a property for this property key yet.
                 owner.forwarding = false;
             }
             // While forwarding, the indicator shows the forward-all icon; otherwise it shows the
             // empty icon.
             if( owner.indicator != null ) {
                 owner.indicator.setAnimation(owner.forwarding?SkinResources.iconCallForwardAll:SkinResources.iconNoIcon);
             }
         }
     }
     
     @Override
     public void propertyRemoved(Property p) {
         // A removal clears the values without querying the property manager, and lineProperty and
         // forwardProperty keep their last references.
         if( p.getName().equals(LineProperty.keyForIndex(1)) ) {
             owner.lineName = "";
             if( owner.statusLabel != null ) {
                 owner.statusLabel.setText(owner.lineName);
                 owner.reorderTaskBar();
             }
         } else if( p.getName().equals(ForwardProperty.keyForIndex(1)) ) {
             owner.forwarding = false;
             if( owner.indicator != null ) {
                 owner.indicator.setAnimation(owner.forwarding?SkinResources.iconCallForwardAll:SkinResources.iconNoIcon);
             }
         }
     }
     
     @Override
     public void propertyAdded(Property p) {
         // The handling matches propertyChanged, so a property that appears later fills in the
         // name or the indicator.
         if( p.getName().equals(LineProperty.keyForIndex(1)) ) {
             try {
                 owner.lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(
                                                    LineProperty.keyForIndex(1));
                 owner.lineName = owner.lineProperty.getSecondaryLabel();                             
             } catch (PropertyException pe) {
                 // There isn't a property for this property key yet.
                 owner.lineName = "";
             }
             if( owner.statusLabel != null ) {
                 owner.statusLabel.setText(owner.lineName);
                 owner.reorderTaskBar();
             }
         } else if( p.getName().equals(ForwardProperty.keyForIndex(1)) ) {
             try {
                 owner.forwardProperty = (ForwardProperty)SystemManager.getPropertyManager().getProperty(
                                          ForwardProperty.keyForIndex(1));
                 owner.forwarding = ! owner.forwardProperty.getForwardNumber().equals("");  
               } catch (PropertyException pe) {
                 // There isn't a property for this property key yet.
                 owner.forwarding = false;
             }
             if( owner.indicator != null ) {
                 owner.indicator.setAnimation(owner.forwarding?SkinResources.iconCallForwardAll:SkinResources.iconNoIcon);
             }
         } 
     }
}
