package cip.menu;

import cip.app.Feature;
import cip.comp.IndexedValue;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.SkinResources;

/** 
 * MenuScreen is a full display for a menu that draws its frame and an
 * optional softkey icon.
 */
public class MenuScreen extends FullDisplay
{
  //{{{ Constructor
  /** 
   * Constructor for MenuScreen.
   *
   * @param wrappedTerminal the source value.
   * @param pendingScreen the feature of the screen.
   */
  public MenuScreen(IndexedValue wrappedTerminal, Feature pendingScreen)
  {
    
    super(wrappedTerminal,pendingScreen);

  } //}}}
    
  //{{{ Constructor
  /** 
   * Constructor for MenuScreen.
   *
   * @param wrappedTerminal the source value.
   * @param pendingScreen the feature of the screen.
   * @param setId passed to the display.
   */
  public MenuScreen(IndexedValue wrappedTerminal, Feature pendingScreen, int setId)
  {
    super(wrappedTerminal,pendingScreen,setId);

  } //}}}
    
  @Override
  protected boolean hasStatusBar()
  {
    return false;
  }

  @Override
  protected boolean isRetained()
  {
    return true;
  }

  @Override
  protected boolean hasIconButton()
  {
    return true;
  }

  @Override
  protected boolean hasScrollBar()
  {
    return true;
  }

  /** 
   * Redraws the frame and, if present, the softkey icon, then flushes the
   * drawing context.
   */
  @Override
  protected void refreshFrame()
  {
    // The frame is drawn first, so the softkey icon is drawn over it.
    frameBuffer.drawTo(surface, Point.ORIGIN);

    if (defaultIcon != null)
    {
      defaultIcon.drawTo(SkinResources.softkeyBounds, surface, Point.ORIGIN, 0);
    }

    drawContext.flush();
  }

  

  @Override
  public void onRefresh()
  {
  }


  @Override
  public void setValue(Object titleText)
  {
    // The argument is ignored; only the current icon is reapplied.
    if (defaultIcon != null)
    {
      setIcon(defaultIcon);
    }
      
  }


  @Override
  protected void onEnter() { }
      
  @Override
  protected void releaseItems()
  {
    // After this call, enableEvents and disableEvents would fail on a null receiver until it is
    // set again.
    eventReceiver = null;

  }
  
  //{{{ enableEvents() method
  /**
   * Allows view to receive input events.
   * @see #disableEvents()
   */
  @Override
  protected void enableEvents()
  {
    eventReceiver.receiveKeypadEvents(true);
    eventReceiver.receiveNavigationEvents(true);
    eventReceiver.receiveFeatureEvents(true);
  } //}}}
    
  //{{{ disableEvents() method
  /**
   * Prevents view from receiving keypad and navigation events.
   * @see #enableEvents()
   */
  @Override
  protected void disableEvents()
  {
    eventReceiver.receiveKeypadEvents(false);
    eventReceiver.receiveNavigationEvents(false);
  } //}}}
  
  @Override
  protected void onPause()
  {
  }
    
  @Override
  protected void onResume()
  {
  }
} // End Class
