package cip.menu;

import cip.app.Feature;
import cip.comp.ComponentWrapper;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Valued;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.SkinResources;

/**
 * TextListScreen is a full display that shows a block of text together with
 * a list of text items.
 */
public class TextListScreen extends FullDisplay
{
 
  //{{{ Constructor
  public TextListScreen (IndexedValue source, Feature menuFeature)
  {
    super(source, menuFeature);

    entryList = new ComponentWrapper(this);

    frameBuffer = defaultIcon;
    
  } //}}}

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

  /** 
   * Redraws the screen from the current icon and flushes the drawing context.
   */
  @Override
  protected void refreshFrame()
  {
    defaultIcon.drawTo(surface, Point.ORIGIN);
    drawContext.flush();

  }

  @Override
  public void onRefresh()
  {
  }


  @Override
  protected void setValue(Object value)
  {
    text = ((Labeled)value).getLabel6();

    setIcon(SkinResources.fontText.renderText(text, SkinResources.menuBounds.getWidth()));

  }

  private String text = "";
  

  private String itemLabel(int i)
  {
    return "Text-"+i;
  }

  protected void setItems(String[] labels)
  {
    setIcon(defaultIcon);

    if (items != null)
    {
      if (items.length != labels.length)
      {
        GraphicMenuScreen[] itemsCopy = new GraphicMenuScreen[labels.length];

        // Only the slots both arrays share are copied; e.g. growing from 3 to 5 items copies slots
        // 0 to 2 and builds new components for slots 3 and 4 below.
        System.arraycopy(items, 0, itemsCopy, 0, ((items.length < itemsCopy.length) ? items.length : itemsCopy.length));
        
        // When shrinking, the surplus components are deactivated but not nulled; they drop out
        // once items is replaced by the shorter copy.
        if (items.length > labels.length)
        {
          for (int i = labels.length; i < items.length; i ++)
          {
            items[i].deactivate();
          }
        }
        else
        {
          for (int i = items.length; i < labels.length; i ++)
          {
            itemsCopy[i] = new GraphicMenuScreen(itemLabel(i), (Valued)source, new ObservableValue(labels[i],true,0,null));
            itemsCopy[i].setListener(eventReceiver);
            itemsCopy[i].activate();
          }
        }

        items = itemsCopy;
        
        // itemCount only changes when the length changes, so an equal-length call keeps the
        // existing components and just relabels them.
        itemCount = labels.length;
      }

      // Labels are set only when they differ, so reusing components with unchanged labels performs
      // no setLabel calls.
      for (int i = 0; i < itemCount; i ++)
      {
        Feature theFeature = items[i].getFeature();

        if (!theFeature.getLabel().equals(labels[i]))
        {
          theFeature.setLabel(labels[i]);
        }
      }
    }
    else
    {
      // First call or after a release: one component per label, each wired to eventReceiver and activated before the
      // wrapper sees them.
      itemCount = labels.length;

      items = new GraphicMenuScreen[labels.length];

      for (int i = 0; i < itemCount; i ++)
      {
        items[i] = new GraphicMenuScreen(itemLabel(i), (Valued)source, new ObservableValue(labels[i],true,0,null));
        items[i].setListener(eventReceiver);
        items[i].activate();
      }
    }

    // The wrapper is handed the array only after every slot is filled, so it never sees a null
    // entry for the first itemCount slots.
    entryList.setItems(items, true);

    contentDirty = true;
  }
  
  @Override
  protected void onEnter() { }
      
  @Override
  protected void releaseItems()
  {
    // Nulls each slot, resets itemCount to zero and drops the array, so the next setItems
    // builds fresh components.
    for (int i = 0; i < itemCount; i ++)
    {
      items[i].deactivate();
      items[i] = null;
    }
    itemCount = 0;
    items = null;
  }

  GraphicMenuScreen[] items;
  private int itemCount = 0;
 
   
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
  protected boolean hasScrollBar()
  {
    return true;
  }

  @Override
  protected void onPause()
  {
  }
  
  @Override
  protected void onResume()
  {
  }
  
  @Override
  public boolean hasOverlay()
  {
    return false;
  }
} // End Class
