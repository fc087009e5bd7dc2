/*
 * Renders one menu entry as an index label, a text label and an optional image or animation, with
 * a border drawn at the right of the owner's surface. onDataChanged builds the text graphics once
 * and creates or swaps the graphic when the state code is nonzero. onActivateCore then lays these
 * out against the owner's draw bounds, picks the border and colors from the pending state, and
 * draws them. indexOf advances the shared draw bounds by this item's height so the next item
 * starts below it, and computeBounds records the hit area that containsElement tests; onStop
 * disposes the graphics so the next onDataChanged rebuilds them.
 */
package cip.menu;

import cip.app.Feature;
import cip.comp.DrawInfo;
import cip.comp.Valued;
import cip.g3.display.AnimatedGraphic;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.BaseWidget;
import cip.g3.display.CipImage;
import cip.g3.display.ClippedGraphic;
import cip.g3.display.Color;
import cip.g3.display.Drawable;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.Size;
import cip.g3.display.TextGraphic;
import cip.g3.display.SkinResources;
import cip.g3.display.TouchContainer;
import cip.g3.display.WidgetGroup;

/**
 * The GraphicMenuScreen renders a menu item as a label with an optional
 * graphic.
 */
public class GraphicMenuScreen extends cip.comp.Feature
{
  //{{{ Constructor
  public GraphicMenuScreen(String itemIdentifier, Valued wrappedValue, Feature menuFeature)
  {
    // The wrapped value must be a WidgetGroup, or the casts below throw; its members supply the
    // four borders.
    super(itemIdentifier,wrappedValue,menuFeature);
    
    applicationProxy = menuFeature;
    
    // sourceBorder keeps the non-pending border so onActivateCore can put activeBorder back after
    // a pending state swapped in focusBorder.
    sourceBorder = ((WidgetGroup)value).second;
    activeBorder = ((WidgetGroup)value).second;
    focusBorder = ((WidgetGroup)value).third;
    selectedBorder = ((WidgetGroup)value).fourth;
    
    // Read once here; alignRect uses it to shift rectangles, and the text constructors swap their
    // alignment argument on it.
    rightAligned = SkinResources.isDefaultLocale();
    
  } //}}}

  protected Drawable sourceBorder;
  protected Drawable focusBorder;
  protected Drawable selectedBorder;

  protected Drawable activeBorder;
  
  private TextGraphic titleText = null;
  private TextGraphic labelText = null;

  private TouchContainer frame;
  
  private BaseWidget graphicItem = null;
  private Object graphicValue = null;
  
  protected boolean hasGraphic = false;
  
  /**
   * Serves as the starting rectangle of a newly created graphic, passed through alignRect.
   */
  private Rect graphicPadding = new Rect(SkinResources.callerIconSmall);
  
  protected Feature applicationProxy;
  
  /**
   * Stays zero-sized until computeBounds runs during activation, so hit testing before then uses
   * this empty rectangle.
   */
  private Rect hitArea = new Rect(0,0,0,0);
    
  @Override
  public boolean isReleased()
  {
    return false;
  }
  
  private Rect headerSize;
  
  /**
   * Set when the graphic is wider than its slot; it then also narrows the text area in
   * onActivateCore.
   */
  private boolean graphicChanged = false;
  
  private Color focusedStyle = SkinResources.colorBackgroundAlt;
  
  private Color unfocusedStyle = SkinResources.colorTextDarkAlt;
  
  protected boolean rightAligned = false;
  
  @Override
  public void onActivateCore()
  {
    DrawInfo drawInfo = copyDrawInfo();
    Rect bounds = (Rect)drawInfo.shape;
    
    frame = (TouchContainer)drawInfo.owner;
    
        
    // The graphic is looked up again for the current state code, since it may have changed since
    // onDataChanged; a null lookup falls back to activeBorder.
    if (hasGraphic)
    {
      graphicValue = invokeProxyIndex(getStateCode());
      if (graphicValue == null)
      {
        graphicValue = activeBorder;
      }
  
      // Animations report their width per frame, still images their full width.
      int graphicWidth = ((isAnimated()) ? ((AnimatedGraphic)graphicValue).getFrameWidth() : ((CipImage)graphicValue).getWidth());
      
      // Widens the slot to callerIconBounds only when the current slot is too narrow; a slot that
      // is already wide enough is left as it is.
      if (graphicItem.getRect().getWidth() < graphicWidth)
      {
        graphicChanged = true;
        if (isAnimated())
        {
          graphicItem.setRect(alignRect(SkinResources.callerIconBounds));
        }
        else
        {
          ((ClippedGraphic)graphicItem).setBounds(alignRect(SkinResources.callerIconBounds),false);
        }
      }
      else
      {
        graphicChanged = false;
      }
    }
    
    // When hasGraphic is false this flag keeps the value from the last activation.
    if (graphicChanged)
    {
      headerSize = new Rect(SkinResources.headerNarrowBounds);
      
      Rect textRect = labelText.getRect();
      labelText.setRect(alignRect(new Rect(textRect.getX(),textRect.getY(), headerSize.getWidth(),textRect.getHeight())));
    }
    
    // A copy, so the height padding below does not change headerSize itself.
    Rect clipArea = new Rect(headerSize);
    
    if (hasLabel())
    {
      titleText.setParent(frame);
    }
  
    labelText.setParent(frame);
    
    // Pending items use focusBorder with the non-alternate colors; otherwise the original border
    // and alternate colors are restored.
    if (isPending())
    {
      activeBorder = focusBorder;
      focusedStyle = SkinResources.colorBackground;
      unfocusedStyle = SkinResources.colorTextDark;
    }
    else
    {
      activeBorder = sourceBorder;
      focusedStyle = SkinResources.colorBackgroundAlt;
      unfocusedStyle = SkinResources.colorTextDarkAlt;

    }
    
    
    labelText.setText(getLabel());
  
    // computeBounds draws the border and moves the copy's y, so the original bounds stay usable
    // for the offset below.
    Rect clip = computeBounds(new Rect(bounds), activeBorder, frame);
    
    Point offset = new Point(0, bounds.getY());
    
    Size textSize = labelText.getTextSize();
    
    // glyph adjust
    if (textSize.getHeight() > clipArea.getHeight())
    {
      // Pads the label area by 5 pixels: a 30-pixel text in a 24-pixel area gives 35, while a
      // 20-pixel text gives 24 + 5 = 29.
      clipArea.setHeight(textSize.getHeight() + 5);
    }
    else
    {
      clipArea.setHeight(clipArea.getHeight() + 5);
    }
    
    labelText.setRect(alignRect(clipArea));
    labelText.setOffset(offset);
    
    if (hasLabel())
    {
      // The index label shows the item's position number.
      titleText.setText(Integer.toString(index));
      titleText.setOffset(offset);
  
      titleText.show();
      titleText.draw(false);
    }
    if (graphicItem != null)
    {
      // Centers the graphic vertically in the border rect with a 2-pixel margin: clip height 40
      // and graphic height 20 give (40 - 20 - 2) / 2 = 9 below the offset.
      int top = offset.getY()+ (clip.getHeight() - graphicItem.getSize().getHeight() - 2)/2;
      
      graphicItem.setOffset(new Point(offset.getX(), top));

      // An animated wrapper gets the new animation, its own offset rect and the current border as
      // its surface; any other graphic is a ClippedGraphic that takes the image.
      if (hasGraphicItem())
      {
        ((AnimatedGraphicWrapper)graphicItem).setAnimation((AnimatedGraphic)graphicValue);
        ((AnimatedGraphicWrapper)graphicItem).setRect(graphicItem.getOffsetRect());
        ((AnimatedGraphicWrapper)graphicItem).setSurface(activeBorder);
      }
      else
      {
        ((ClippedGraphic)graphicItem).setDrawable((CipImage)graphicValue);
      }
      
      graphicItem.show();
      graphicItem.draw(false);
    }
    

    // The text color follows the feature's enabled state, using the pair chosen above by pending
    // state.
    labelText.setStyle(applicationProxy.isEnabled() ? focusedStyle : unfocusedStyle);
    labelText.show();
    labelText.draw(false);

    // The owner container is sized to the rectangle returned by computeBounds.
    frame.resize(clip);
    

  }
  
  
  private boolean hasGraphicItem()
  {
    // An exact class match, so a subclass of AnimatedGraphicWrapper does not count.
    return (graphicItem != null && (graphicItem.getClass() == AnimatedGraphicWrapper.class));
  }
  
  
  private boolean isAnimated()
  {
    return (graphicValue != null && graphicValue.getClass() == AnimatedGraphic.class);
  }


  /**
   * Places the border at the right edge of the parent and makes it as tall as the larger of the
   * text height plus 5 and the mid header height plus 5. It draws the border, then redraws the
   * border's bottom 5 rows at the bottom edge. It moves the y of the bounds passed in and stores
   * the same rect as hitArea.
   */
  private Rect computeBounds(Rect bounds, Drawable graphicFrame, TouchContainer parent)
  {
  
    int height = bounds.getHeight();

    Size graphicFrameSize = graphicFrame.getSize();

    int graphicWidth = graphicFrameSize.getWidth();

    // For a 240-pixel parent and a 40-pixel border, the border starts at x = 240 - 40 - 2 = 198.
    int itemRight = parent.getLocalRect().getWidth() - graphicWidth - 2;
    int graphicTop = bounds.getTop();

    Size textSize = labelText.getTextSize();
    Size glyphSize = new Size(textSize.getWidth(),textSize.getHeight() + 5);

    // Advances y by the larger of the padded text height and the padded mid header height, and the
    // difference becomes the item height.
    bounds.setY(bounds.getY()+((glyphSize.getHeight() > SkinResources.headerMidBounds.getHeight() + 5) ? glyphSize.getHeight() : (SkinResources.headerMidBounds.getHeight() + 5)));

    height = (bounds.getTop() - graphicTop);

    Rect outerRect = new Rect(itemRight, graphicTop, graphicWidth, height);
    
    hitArea = new Rect(itemRight, graphicTop, graphicWidth, height);
      
    Rect result = new Rect(itemRight, graphicTop, graphicWidth, height);

    Rect renderedGraphicRect = new Rect(Point.ORIGIN, outerRect.toSize());
    
    // The last but one argument is 2 when right-aligned and 0 otherwise.
    graphicFrame.drawTo(renderedGraphicRect, parent.getSurface(), outerRect.toPoint(), Point.ORIGIN, (rightAligned ? 2:0), 0);

    // Targets the final 5 rows of the drawn area and takes the last 5 rows of the border image as
    // the source.
    outerRect.setY(outerRect.getY() + renderedGraphicRect.getHeight() - 5);
    
    renderedGraphicRect.setHeight(5);
    renderedGraphicRect.setY(graphicFrame.getSize().getHeight() - 5);

    // The bottom strip is drawn only when the item ends above the parent's bottom edge.
    if ((height + graphicTop) < parent.getLocalRect().getHeight())
    {
      graphicFrame.drawTo(renderedGraphicRect, parent.getSurface(), outerRect.toPoint(), Point.ORIGIN, (rightAligned ? 2:0), 0);
    }
    
    return result;
  }

  //{{{ indexOf(DrawInfo) method
  /**
   * Advances the draw bounds by the height this item occupies.
   */
  @Override
  public DrawInfo indexOf(DrawInfo region)
  {
    // The shape is changed in place and the same DrawInfo is returned to the caller.
    Rect bounds = (Rect)region.shape;

    Size pixels;
    
    // Before onDataChanged creates labelText, the height comes from measuring the label with the
    // menu font, at the wide or mid header width depending on hasGraphic.
    if (labelText != null)
    {
      Size textSize = labelText.getTextSize();
      pixels = new Size(textSize.getWidth(),textSize.getHeight() + 5);
    }
    else
    {
      pixels = SkinResources.fontMenuItem.getExtentIn(getLabel(), (hasGraphic) ? SkinResources.headerWideBounds.getWidth() : SkinResources.headerMidBounds.getWidth(), 0);
    }
    
    // Enforces a minimum height of the wide header height plus 5: with a 20-pixel header, an
    // 18-pixel text gives 23, which is raised to 25.
    if (pixels.getHeight() < SkinResources.headerWideBounds.getHeight() + 5)
    {
      if (hasGraphic)
      {
        pixels = new Size(SkinResources.headerWideBounds.getWidth(),SkinResources.headerWideBounds.getHeight() + 5);
      }
      else
      {
        pixels = new Size(SkinResources.headerMidBounds.getWidth(),SkinResources.headerWideBounds.getHeight() + 5);
      }
    }
    
    bounds.setY(bounds.getY() + pixels.getHeight());
    
    return region;
  } //}}}
    
  @Override
  protected void onAttach(Feature listScreen) {}
  @Override
  protected void onStart() { }
  @Override
  protected void onStop()
  {
    // release graphics

    if (titleText != null)
    {
      // Each graphic is disposed and nulled, so onDataChanged and onDeactivate treat it as absent
      // and build or skip it.
      titleText.dispose();
      titleText = null;
    }

    if (labelText != null)
    {
      labelText.dispose();
      labelText = null;
    }
      
    
    if (graphicItem != null)
    {
      graphicItem.dispose();
      graphicItem = null;
    }

  }
  
  @Override
  public void onShow()
  {
    
  }

  @Override
  public void onHide()
  {
    
  }

  @Override
  public void onFeatureSelected()
  {
    // Selecting this item calls onDestroy on its listener.
    listener.onDestroy();
  }

  
  @Override
  protected void onDeactivate()
  {

    if (titleText != null)
    {
      titleText.render(false);
    }

    if (labelText != null)
    {
      labelText.render(false);
    }
    if (graphicItem != null)
    {
      // Passes true only for an animated wrapper.
      graphicItem.render(hasGraphicItem());
    }
    
  }

  @Override
  protected void onActivate()
  {
    if (titleText != null)
    {
      titleText.show();
    }
    
    if (labelText != null)
    {
      labelText.show();
    }
    
    if (graphicItem != null)
    {
      graphicItem.show();
    }
  }


  protected Rect shiftForAlignment(Rect bounds)
  {
    // Recenters x within the list width less 2 pixels, passing 15 to SkinResources.centerOffset.
    int parentWidth = SkinResources.listBounds.getWidth() - 2;
    
    int xOffset = SkinResources.centerOffset(bounds.getX(), bounds.getWidth(), parentWidth, 15);
    
    return new Rect(xOffset, bounds.getY(), bounds.getWidth(), bounds.getHeight());
    
  }
  
  protected Rect alignRect(Rect bounds)
  {
    return (rightAligned ? shiftForAlignment(bounds) : bounds);
  }


  @Override
  protected void onDataChanged()
  {
    // one-time setup
    
    if (titleText == null)
    {
      // Built only once, with alignment argument 1 when right-aligned and 0 otherwise.
      titleText = new TextGraphic(this, null, alignRect(SkinResources.headerBounds), "", (rightAligned ? 1:0), 2, Color.white, SkinResources.fontMenuItemNumber);
  
      titleText.render(false);
    }
     
    // A nonzero state code turns the graphic on; nothing here sets hasGraphic back to false.
    if (getStateCode() != 0)
    {
      hasGraphic = true;
  
      graphicValue = invokeProxyIndex(getStateCode());

      if (graphicValue == null)
      {
        graphicValue = activeBorder;
      }
      
    }
   
    // When the existing graphic's kind (animated or still) no longer matches the new value, it is
    // disposed so the block below creates the right kind.
    if (hasGraphicItem() != isAnimated())
    {
      if (graphicItem != null)
      {
        graphicItem.dispose();
        graphicItem = null;
      }
    }   
    
    if (hasGraphic)
    {
      if (graphicItem == null)
      {
        if (isAnimated())
        {
          // The owner of the draw info must be a TouchContainer.
          graphicItem = new AnimatedGraphicWrapper(this, (TouchContainer)copyDrawInfo().owner,
                alignRect(graphicPadding).toPoint(),(AnimatedGraphic)graphicValue, activeBorder, 0);
        }
        else
        {
          graphicItem = new ClippedGraphic(this, (TouchContainer)copyDrawInfo().owner, alignRect(graphicPadding), (CipImage)graphicValue, activeBorder, Point.ORIGIN);
        }
      }
      else
      {
        // An existing animation is paused here; layout starts it again.
        if (isAnimated())
        {
          ((AnimatedGraphicWrapper)graphicItem).setAnimationPlaying(false);
        }
      }
      
      graphicItem.render(false);
    }
            
    // Chosen on every data change; onActivateCore may replace it with the narrow header when the
    // graphic is widened.
    if (hasGraphic)
    {
      // include image in text-size-reflow
      headerSize = new Rect(SkinResources.headerWideBounds);
    }
    else
    {
      headerSize = new Rect(SkinResources.headerMidBounds);
    }
  
    if (labelText == null)
    {
      // Created only once, so its first rectangle and color last until onActivateCore resets them.
      labelText = new TextGraphic(this, null, (hasGraphic ? SkinResources.headerWideBounds : SkinResources.headerMidBounds), "", (rightAligned ? 0:1), 2, (applicationProxy.isEnabled() ? focusedStyle : unfocusedStyle), SkinResources.fontMenuItem);
  
      labelText.render(false);
    }
    
  }
  
  @Override
  public DrawInfo computeDrawInfo()
  {
    // Gives the region that follows this item by advancing a copy of its draw info.
    return indexOf(copyDrawInfo());
  }
  
  @Override
  public boolean containsElement(Object mapKey)
  {
    // The key must be a Point, or the cast throws.
    return hitArea.contains((Point)mapKey);
  }
  
  @Override
  public void validate()
  {
    // validate pauses an animated graphic and layout resumes it.
    if (hasGraphicItem())
    {
      ((AnimatedGraphicWrapper)graphicItem).setAnimationPlaying(false);
    }
  }
      
  @Override
  public void layout()
  {
    if (hasGraphicItem())
    {
      ((AnimatedGraphicWrapper)graphicItem).setAnimationPlaying(true);
    }
  }

} // End Class
