package cip.dir;

import cip.app.Feature;
import cip.comp.Valued;
import cip.menu.DropDownField;

/**
 * This class builds a dropdown item
 */
public class SelectableItem extends DropDownField
{
  // Member data
  private boolean enabled = true;
  private boolean selected = false;


  /**
   * A trivial drop down entry.
   */
  public SelectableItem(String name, Valued data, Feature base)
  {
    super(name, data, base);
  }

  /**
   * Set the text from the name and payload.
   */
  @Override
  protected void onAttach(Feature parent)
  {
    // The label is only taken when the parent carries a LineItemData, otherwise the text is left
    // unchanged.
    if(parent.getData() instanceof LineItemData)
      text = ((LineItemData)parent.getData()).label;
  }
  
  /**
   * Returns whether the entry is enabled.
   */
  @Override
  public boolean isReady()
  {
    return enabled;
  }
  
 
  /**
   * Construct this object if this is an enabled drop down.
   */
  public SelectableItem(String name, Valued data, Feature base, boolean isEnabled)
  {
    // The three-argument constructor runs first, then the enabled flag is applied.
    this(name, data, base);    
    enabled = isEnabled ;    
  }

  /**
   * Indicate whether the field is selected.
   */
  @Override
  public boolean isActive()
  {
    return selected;      
  }
  
  /**
   * Marks the entry selected.
   */
  public void select()
  {
    selected = true;
  }
  
  /**
   * De-select the text entry.
   */
  public boolean deselect()
  {
    selected = false;
    // Deselect always succeeds.
    return true ;
  }
}
