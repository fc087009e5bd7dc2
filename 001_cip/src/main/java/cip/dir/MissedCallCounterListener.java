package cip.dir;

import cip.app.NamedValue;
import callagent.CallHistoryProperty;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * Listens for new missed calls, and increments the calls missed counter
 */
class MissedCallCounterListener implements IPropertyListener
{
  // Member data
  final DirectoriesApplication owner;
  
  /**
   * @param owner
   */
  MissedCallCounterListener(DirectoriesApplication owner)
  {
    this.owner = owner;
  }
  
  /**
   * Listens for new missed calls, and increments the calls missed counter
   * 
   * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
   */
  @Override
  public void propertyChanged(Property property)
  {
    CallHistoryProperty prop = (CallHistoryProperty) property;

    // The previous label is removed before a new one is added, so the keypad shows at most one
    // missed call label.
    if (owner.pendingCallback != null)
      owner.notificationManager.dismiss(owner.pendingCallback);

    if (prop.getEntryCount() > 0)
    {
      // The counter only grows and is never reset here, once per change that has any entries.
      owner.selectedIndex++;
      
      String labelProp;
      // A count of one uses the singular phrase, two or more the plural phrase with the count.
      if(owner.selectedIndex > 1)
      {
        labelProp = Phrases.PHRASE_750.format(owner.selectedIndex);
      }
      else
      {
        labelProp = Phrases.PHRASE_313.format(owner.selectedIndex,' ');
      } 
      
      // Create the new label.
      owner.pendingCallback = new NamedValue(labelProp, 4);     
      
      // Add the new entry. 
      owner.notificationManager.show(owner.pendingCallback);
    }
  }
  
  @Override
  public void propertyRemoved(Property property)
  {   
  }

  @Override
  public void propertyAdded(Property property)
  {
    
  }
}
