/*
 * Mirrors an integer system-state property into ApplicationManager's fields and requests a focus
 * change when the value becomes 3 while the stored state is not 3.
 */
package cip.app;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

class StateChangeListener implements IPropertyListener {
  
  final ApplicationManager manager;
  
  StateChangeListener(ApplicationManager manager) {
    this.manager = manager;
  }
  
  @Override
  public void propertyChanged(Property property) {
    // The cast assumes an IntegerProperty; e.g. stored state 2 with new value 3 requests a focus
    // change, while stored state 3 with value 3 only updates the fields.
    if (manager.systemState != 3 && ((IntegerProperty) property).getValue() == 3) {
      
      manager.systemState = manager.systemStateProperty.getValue();
      manager.systemStateProperty = (IntegerProperty) property;
      
      manager.requestFocusChange(manager.focusedEnvironment, manager.raisedEnvironment, 1);
    } else {
      //Update system state information.
      manager.systemState = manager.systemStateProperty.getValue();
      manager.systemStateProperty = (IntegerProperty) property;
    }
  }
  
  @Override
  public void propertyRemoved(Property property) {
    //Ignore.
  }
  
  @Override
  public void propertyAdded(Property property) {
    //Ignore.
  }
  
}
