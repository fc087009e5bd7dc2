package cip.dir;

import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * This listener monitors changes in the call features property. This will
 * update the rendering of softkeys.
 *
 */
class CallHistoryFeatureListener implements IPropertyListener
{
 // Member data
  final CallHistoryDetails owner;

  CallHistoryFeatureListener(CallHistoryDetails owner)
  {
    this.owner=owner;
  }

  /* (non-Javadoc)
   * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
   */
  @Override
  public void propertyChanged(Property prop)
  {
    // Only a change to the owner's call features property rebuilds the softkeys, so this assumes
    // that property was loaded.
    if (prop.getName().equals(owner.callFeaturesProperty.getName()))
    {
      owner.setDynamicFeatures(owner.buildFeatures());
    }
  }  
  
  /* (non-Javadoc)
   * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
   */
  @Override
  public void propertyRemoved(Property property)
  {
    //do nothing
  }  
  /**
   * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
   */
  @Override
  public void propertyAdded(Property ref)
  {
    //do nothing
  }
}
