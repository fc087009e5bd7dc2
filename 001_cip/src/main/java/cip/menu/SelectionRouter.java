package cip.menu;

import cip.app.KeypadKey;
import cip.comp.RecordStore;

/**
 * SelectionRouter forwards key events to the text entry of the selected
 * list item.
 */
public class SelectionRouter
extends cip.comp.ListWidget
{

  public SelectionRouter(RecordStore parent) { super(parent); }
  

  //{{{ bindKey() method
  @Override
  public void bindKey(KeypadKey theKeyEvent)
  {
    // unmask key
    if ((((ViewComponent)items[selectedIndex]).getComponent() instanceof TextEntry) )
    {
      ((TextEntry)((ViewComponent)items[selectedIndex]).getComponent()).releaseKey(theKeyEvent);
    }

  }
  //}}}
    
  //{{{ unbindKey() method
  @Override
  public void unbindKey(KeypadKey theKeyEvent)
  {
    // mask key
    if ((((ViewComponent)items[selectedIndex]).getComponent() instanceof TextEntry) )
    {
      ((TextEntry)((ViewComponent)items[selectedIndex]).getComponent()).pressKey(theKeyEvent);
    }

  }
  //}}}


  @Override
  protected boolean canScroll()
  {
    return false;
  }

} // End Class
