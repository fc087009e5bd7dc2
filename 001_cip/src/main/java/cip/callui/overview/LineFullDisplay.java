package cip.callui.overview;

import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.NavKeyFeature;
import cip.app.KeypadKey;
import callagent.CallAgentItem;
import cip.callui.CallUiLog;
import cip.callui.InputModeProperty;
import cip.callui.CallEditDisplay;
import cip.comp.IndexedValue;
import cip.comp.ItemContainer;
import cip.g3.display.Point;
import cip.g3.display.FullDisplay;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.logger.LogLevel;
import cip.sys.SystemManager;

/**
 * Full display of the multiple call arrangement. Once three or more entries are listed,
 * the call edit displays are told that the arrangement is full.
 */
public final class LineFullDisplay extends FullDisplay
{
  /**
   * Used to indicate when multiple call arrangement is considered full, which is the case
   * from 3 entries on.
   */
  private boolean lineFull = false;

  /**
   * Constructor for implementation of a line appearance. 
   * 
   * @param item - Call List Item
   * @param app - Call UI App proxy
   */
  public LineFullDisplay(IndexedValue item, Feature app)
  {
    super(item, app);
  }

  /**
   * Not a focusable widget.
   * 
   * @return boolean-false
   */
  @Override
  public boolean hasOverlay()
  {
    return false;
  }

  @Override
  protected void releaseItems()
  {
    //Just a stub, no action.
  }

  /**
   * This method refreshes the icon bound to this display widget.
   */
  @Override
  protected void setValue(Object unused)
  {
    if (defaultIcon != null)
    {
      setIcon(defaultIcon);
    }
  }

  /**
   * Reserve room for the scrollbar at the right hand side of the display.
   * 
   * @param contentBounds - The overall drawing boundaries.
   * @return Rect - sub boundaries that will convey window details.
   */
  @Override
  protected Rect reserveScrollbarSpace(Rect contentBounds)
  {
    int cbw = SkinResources.titleBounds.getWidth();
    int sbw = 15;
    // The scrollbar is 15 pixels wide and is centred within the space left of it, so a title width
    // of 200 centres a 15 pixel bar in a 185 pixel span starting at the content's x.
    int scrollBarXOff = SkinResources.centerOffset(contentBounds.getX(), contentBounds.getWidth(), cbw - sbw, sbw);

    // Only the x origin moves; width and height stay those of the content bounds.
    Rect result = new Rect(scrollBarXOff, contentBounds.getY(), contentBounds.getWidth(), contentBounds.getHeight());

    return result;
  }

  /**
   * Refresh the Frame buffer.
   */
  @Override
  protected void refreshFrame()
  {
    // The frame buffer is drawn first so the icon lands on top of it; flush then pushes both out
    // together.
    frameBuffer.drawTo(surface, Point.ORIGIN);

    if (defaultIcon != null)
    {
      defaultIcon.drawTo(SkinResources.titleBounds, surface, Point.ORIGIN, 0);
    }
    drawContext.redraw();
  }

  /**
   * Set the title bounds from the skin's title text bounds.
   */
  @Override
  protected void onEnter()
  {
    setTitleBounds(applyLayout(SkinResources.titleTextBounds));
  }

  /**
   * Begin drawing.
   */
  @Override
  protected void enableEvents()
  {
    drawContext.show();
  }

  /**
   * Do nothing.
   */
  @Override
  protected void disableEvents()
  {
    //Just a stub, no action.
  }

  /**
   * Do nothing.
   */
  @Override
  protected void onRefresh()
  {
    //Just a stub, no action.
  }

  /**
   * Begin drawing.
   */
  @Override
  protected void onResume()
  {
    drawContext.show();
  }
  
  /**
   * End drawing.
   */
  @Override
  protected void onPause()
  {
    drawContext.hide();
  }

  /**
   * This display is not scrollable.
   * 
   * @return boolean - returns false
   */
  @Override
  protected boolean hasScrollBar()
  {
    return false;
  }

  /**
   * This display is not selectable.
   * 
   * @return boolean - returns false.
   */
  @Override
  protected boolean hasStatusBar()
  {
    return false;
  }

  /**
   * Return true if there are more than one call appearance, there must be at least 2 lines for
   * the multiple call arrangment to be used.
   * 
   * @return boolean - returns true when line count is greater than one.
   */
  @Override
  protected boolean isRetained()
  {
    // A single line never uses the multiple call arrangement, so the display is kept only from two
    // lines on.
    if (CallUiManager.instanceOf().lineCount() > 1)
    {
      return true;
    }
    return false;
  }

  /**
   * Return true if there are more than one call appearance, there must be at least 2 lines for
   * the multiple call arrangment to be used.
   * 
   * @return boolean - returns true when line count is greater than one.
   */
  protected boolean canShowHeldCalls()
  {
    if (CallUiManager.instanceOf().lineCount() > 1)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Forward the key to the call edit display, unless the call's position is 2.
   */
  @Override
  public void addItem(KeypadKey key)
  {
    ItemContainer myDisplay = getSelectedItem();

    // The feature's data must be a CallAgentItem, otherwise this cast throws.
    int pos = ((CallAgentItem) getFeature().getData()).getPosition();

    // Position 2 gets no keys forwarded. A press is sent on as releaseKey, and a release as
    // pressKey.
    if (pos != 2 &&
          (myDisplay instanceof CallEditDisplay))
    {
      CallEditDisplay sendPlay = (CallEditDisplay) myDisplay;
      sendPlay.releaseKey(key);
    }
  }

  /**
   * Forward the key to the call edit display, unless the call's position is 2.
   */
  @Override
  public void removeItem(KeypadKey key)
  {
    ItemContainer myDisplay = getSelectedItem();

    int pos = ((CallAgentItem) getFeature().getData()).getPosition();

    if (pos != 2 &&
          (myDisplay instanceof CallEditDisplay))
    {
      CallEditDisplay sendPlay = (CallEditDisplay) myDisplay;
      sendPlay.pressKey(key);
    }
  }

  /**
   * Send the home key to the call edit display when not in dial input mode.
   */
  protected void onHoldKeyPressed()
  {
    ItemContainer myDisplay = getSelectedItem();

    //Only act when a call edit display is shown.
    if (myDisplay instanceof CallEditDisplay)
    {
      // The home key is only sent when the input mode is not direct dial.
      if (!isDialInputMode())
      {
        CallEditDisplay sendHome = (CallEditDisplay) myDisplay;
        sendHome.onHomeKey();
        ((DialInputView) eventReceiver).getAppView().onItemSelected(new NavKeyFeature(ButtonState.DISABLED), 0);
      }
    }
  }
  
  /**
   * Send the end key to the call edit display when not in dial input mode.
   */
  protected void onUnholdKeyPressed()
  {
    ItemContainer myDisplay = getSelectedItem();
    
    //Only act when a call edit display is shown.
    if (myDisplay instanceof CallEditDisplay)
    {
      // The end key is only sent when the input mode is not direct dial.
      if (!isDialInputMode())
      {
        CallEditDisplay sendEnd = (CallEditDisplay) myDisplay;
        sendEnd.onEndKey();
        ((DialInputView) eventReceiver).getAppView().onItemSelected(new NavKeyFeature(ButtonState.ALTERNATE), 0);
      }
    }
  }
  
  /**
   * Delete a character in the call edit display.
   */
  public void onTimeout() 
  {
    ItemContainer myDisplay = getSelectedItem();

    if (myDisplay instanceof CallEditDisplay)
    {
      CallEditDisplay sendDel = (CallEditDisplay) myDisplay;
      sendDel.deleteChar();
    }
  }
  
  /**
   * Retrieve the current input mode for the user.
   * 
   * @return boolean - the flag of the dial input mode property.
   */
  public boolean isDialInputMode()
  {
    InputModeProperty modeProperty = (InputModeProperty) 
      SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
    // The property is looked up on every call, so a mode change takes effect at the next key.
    return modeProperty.isDirectDial();
  }
  
  /**
   * Adjust entries in the Multiple Call list, based on the state of the child. The parent
   * has multiple entries while the child CallEditDisplay represents the ultimate holder of state
   * for this call.
   * 
   * @param child - Call Edit Controller object that manages call appearance.
   */
  @Override
  public void featureChanged(Feature child)
  {
    super.featureChanged(child);
    // The full state is rechecked each time a child opens, since that is when the entry count can
    // change.
    updateHeldCallDisplay();
  }


  /**
   * Adjust entries in the Multiple Call list, based on the state of the child. The parent
   * has multiple entries while the child CallEditDisplay represents the ultimate holder of state
   * for this call.
   */
  private final void updateHeldCallDisplay()
  {
    boolean update = false;
    
    int listSize = entryList.count();

    // A negative count is logged and nothing else is done, so the flag keeps its old value.
    if (listSize < 0)
    {
      if (CallUiLog.isLevelEnabled(LogLevel.WARN))
      {
        CallUiLog.logger.log(getClass().getName(), "?",
          "\n***LineFullDisplay::updateHeldCallDisplay--(this:" + this
          + ",listSize < 0" + ")\n");
      }
      return;
    }

    // The flag only flips when the count crosses 3, so children are notified once per change and
    // not on every opened child.
    if (!lineFull && listSize >= 3)
    {  
      //The multiple call arrangement has become full.
      lineFull = true;
      update = true;
    }
    else if (lineFull && listSize < 3)
    {
      lineFull = false;
      update = true;
    }

    if (update)
    {
      //Tell every call edit display in the list about the new state.
      for (int i = 0; i < listSize; i++)
      {
        //Obtain the item from the list, so we can adjust the entries.
        Object obj = entryList.getElement(i);

        if (obj == null)
        {
          //Log and proceed to the next entry.
          if (CallUiLog.isLevelEnabled(LogLevel.WARN))
          {
            CallUiLog.logger.log(getClass().getName(), "?",
              "\n***LineFullDisplay::updateHeldCallDisplay--(this:" + this
              + ",theWidget.getItem(" + i + ")" + "returned NULL" + ")\n");
          }
          continue;
        }

        // The class is compared exactly, so subclasses of CallEditDisplay are not notified.
        if (obj.getClass() == CallEditDisplay.class)
        {
          CallEditDisplay disp = (CallEditDisplay) obj;
          disp.enterActive(lineFull);
        }
      }
      // The display is only marked dirty and redrawn when the full state changed.
      contentDirty = true;
      draw();
    }
  }
}
