/*
 * Base for full-screen pages that builds the title, status, icon, overlay and scroll-bar widgets
 * over a shared touch container and draws content through the inherited entry list. initialize
 * creates the widgets once from the theme and skin bounds, and terminate disposes them. draw,
 * refreshAll and the suspend, resume and hide hooks decide which widgets are shown. Content
 * drawing is queued as DrawInfo entries whose callbacks reach onDraw, which paints from the frame
 * buffer and creates the scroll bar lazily. Opening and closing either switch the container at
 * once or, when usesFadeTimer is true, step its layer alpha on a timer that finishes the open or
 * close.
 */
package cip.g3.display;

import cip.app.Feature;
import cip.comp.AbstractComponent;
import cip.comp.DrawInfo;
import cip.comp.IndexedValue;
import cip.comp.ItemContainer2;
import cip.pool.Condition;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

/**
 * A common full-screen window.  This implementation is
 * composed of Drawables for windowing handling.
 * These include:
 * 
 *  * Title Bar
 *  * Menu Icon
 *  * Status Bar
 *  * Scroll Bar
 *  * SoftKey Overlay
 * 
 * @see Drawable
 */
public abstract class
FullDisplay
extends AbstractComponent
implements PointerHandler, TimerListener
{
  /**
   * A fade steps every 150/3 = 50 timer units, and alpha moves 255/3 = 85 per step.
   */
  final private static int FADE_ALPHA_TIME = 150;
  final private static int FADE_ALPHA_STEPS = 3;
  final private static int MAX_ALPHA_VALUE = 255;
  final private static int FADE_ALPHA_STEP_SIZE = (MAX_ALPHA_VALUE / FADE_ALPHA_STEPS);
  final private static int FADE_ALPHA_INTERVAL = (FADE_ALPHA_TIME / FADE_ALPHA_STEPS);
  
  /**
   * Looked up once per instance from the system service registry; getIcon reads the icon for each
   * state from it.
   */
  private final ItemContainer2 iconManager
    = (ItemContainer2)SystemManager.getService( ItemContainer2.class ).getInterface( ItemContainer2.class );

  // drawing stuff
  protected TouchContainer drawContext;
  protected Surface surface;
  protected Drawable frameBuffer;
  protected Drawable defaultIcon;
  // components currently used in the display
  private ScrollBar scrollBar;
  protected TextGraphic titleBar;
  private ClippedGraphic statusBar;
  private BaseWidget iconButton;
  /**
   * Subclasses may set this before initialize; only a null value is replaced by the theme's fifth
   * widget.
   */
  protected Drawable iconOverride = null;
  private SelectorWidget overlay;
  // fade timer stuff
  private boolean fadingIn;
  private boolean fadingOut;
  private TimerEventSource fadeTimerHandle;
  private SystemTimer fadeTimer = null;
  /**
   * Current layer alpha during a fade, kept between 0 and MAX_ALPHA_VALUE.
   */
  private int fadeAlpha;
  //Drawing stuff
  private Rect titleRect = new Rect( SkinResources.backIconBounds );
  /**
   * Stays null until initialize builds the one-row strip that onDraw repaints.
   */
  private Rect bottomEdgeRect = null;
  /**
   * When true, applyLayout moves widget rects through reserveScrollbarSpace.
   */
  protected boolean compactLayout = false;


  public
  FullDisplay( IndexedValue r2dMessenger, Feature aTarget, int drawSpan )
  {
    super( r2dMessenger, aTarget, drawSpan );
    // Taken from the skin's default-locale check, so the widget rects built in initialize and
    // setState use the compact layout only for that locale.
    compactLayout = SkinResources.isDefaultLocale();
  }

  public
  FullDisplay( IndexedValue r2dMessenger, Feature aTarget )
  {
    super( r2dMessenger, aTarget );
    compactLayout = SkinResources.isDefaultLocale();
  }

  // Moves the rect so that space is left for the scroll bar
  protected Rect
  reserveScrollbarSpace( Rect r )
  {
    final int reservedSpace = 15;
    final int softkeyWidth = SkinResources.softkeyBounds.getWidth()-15;
    
    // Only x is recomputed, by centering against the softkey width less 15 with 15 pixels
    // reserved; y, width and height are copied into a new Rect, so the argument is left unchanged.
    int labelX = SkinResources.centerOffset(r.getX(),r.getWidth(),softkeyWidth,reservedSpace);
    Rect newBounds = new Rect(labelX,r.getY(),r.getWidth(),r.getHeight());
    return newBounds;
  }
  
  protected Rect
  applyLayout( Rect r )
  {
    return compactLayout ? reserveScrollbarSpace(r) : r;
  }
  
  //
  // FullDisplay interface implementation
  //

  @Override
  public final void
  initialize()
  {
    // Widgets are built only once per initialized period; super.initialize runs either way.
    if ( !this.isInitialized() )
    {
      drawContext = (TouchContainer)getDrawInformation().owner;
      surface = drawContext.getSurface();
      // The frame buffer, the default icon and, unless a subclass preset one, the override icon
      // all come from slots of the current theme's widget group.
      frameBuffer = ((WidgetGroup)themeHolder.get()).first;
  
      defaultIcon = ((WidgetGroup)themeHolder.get()).fourth;
      if ( iconOverride == null ) {
        iconOverride = ((WidgetGroup)themeHolder.get()).fifth;
      }
      titleBar = new TextGraphic(this, drawContext, applyLayout(SkinResources.labelBounds), "", compactLayout ? 0 : 1,  2, Color.black, SkinResources.fontTitle);
      titleBar.setAlpha( R2d.getDisplayFlags() );
      titleBar.setSurface( defaultIcon);
      // Built hidden; refreshTitleBar shows it only for retained pages.
      titleBar.setVisible(false);
  
      iconButton = new ClippedGraphic(this, drawContext, applyLayout(SkinResources.menuIconBounds), defaultIcon, null, Point.ORIGIN);
      iconButton.setVisible(false);
    
      titleRect = new Rect( SkinResources.backIconBounds );
      // shrink(2) takes 2 pixels off each side, e.g. a 30x20 rect at (0,0) becomes 26x16 at (2,2).
      titleRect.shrink( 2 );
      statusBar = new ClippedGraphic(this, drawContext, applyLayout(titleRect), defaultIcon, iconOverride, Point.ORIGIN);
      statusBar.setVisible(false);

      if ( hasOverlay()) {
        // The overlay spans the whole surface from the origin and starts hidden.
        overlay = new SelectorWidget( this, drawContext, new Rect(Point.ORIGIN,drawContext.getSurface().getSize()), Point.ORIGIN );
        overlay.hide();
      }

      // getBottom is the last row inside the bounds, so this is a full-width strip one row high on
      // that row, starting at x 0.
      bottomEdgeRect = new Rect( 0, drawContext.getBounds().getBottom(), drawContext.getBounds().getWidth(), 1 );
    }
    super.initialize();
  }


  @Override
  public boolean
  terminate(boolean success, Condition terminateNotify)
  {
    // Returns false without touching anything when not initialized; otherwise every widget is
    // disposed and dropped before super.terminate.
    if (this.isInitialized()) {
      titleBar.dispose();
      titleBar = null;
      iconButton.dispose();
      iconButton = null;
      statusBar.dispose();
      statusBar = null;
      if( hasOverlay() )
      {
        overlay.dispose();
        overlay = null;
      }
      // The scroll bar is null when no draw with a scroll bar has happened since initialize.
      if(scrollBar != null)
        scrollBar.dispose();
      // Made again on the first draw after the page is initialized again.
      scrollBar = null;
      return super.terminate(success, terminateNotify);
    }
    else
      return false;
  }


  @Override
  public void
  setTitle( String newTitle )
  {
    // The tracker decides whether the text changed; titleBar is built in initialize, so a changed
    // title needs initialize to have run.
    this.titleTracker.setTitle( newTitle );
    if ( titleChanged() )
      titleBar.setText( newTitle );
  }
  
  public void
  setTitleBounds(Rect bounds)
  {
    titleBar.setRect(bounds);
  }


  @Override
  public final void
  raise()
  {
    raise( false );
  }

  
  public final void
  raise( boolean sync )
  {
    // Only the container's enabled flag changes; nothing is redrawn here.
    drawContext.setEnabled( true );
  }


  @Override
  public final void
  lower()
  {
    lower( false );
  }


  public final void
  lower( boolean sync )
  {
    drawContext.setEnabled( false );
  }


  protected void
  refreshStatusBar()
  {
    if ( hasStatusBar() )
    {
      statusBar.show();
      statusBar.redraw();
    }
  }


  protected void
  refreshIconBar()
  {
    // iconButton is checked because terminate clears it and setState replaces it.
    if ( hasIconButton() && (iconButton != null) )
    {
      iconButton.show();
      iconButton.redraw();
    }
  }


  // ScreenComponent interface implementation
  @Override
  protected void
  refreshAll()
  {
    // Before initialize and after terminate the widgets are null, so nothing is done.
    if ( this.isInitialized() ) 
    {
      // The frame buffer is copied over the whole surface first, so the bars shown next paint on
      // top of it.
      computeContentRectRefresh();
      refreshStatusBar();
      refreshTitleBar();
      if( hasOverlay() )
      {
        overlay.show();
      }
      if(hasScrollBar())
      {
        entryList.refresh();
      }
    }
  }

  protected void
  refreshTitleBar()
  {
    // Only retained pages show a title bar; the same test gates the title in draw and
    // resumeWidgets.
    if ( this.isRetained() )
    {
      titleBar.show();
      titleBar.redraw();
    }
  }


  @Override
  protected void
  hideWidgets()
  {
    // Unlike suspendWidgets, this leaves the icon button's visibility as it is.
    if ( this.isInitialized() )
    {
      titleBar.setVisible( false );
      statusBar.setVisible( false );
      if(scrollBar != null)
        scrollBar.setVisible(false);
      if(hasOverlay())
        overlay.setVisible( false );
    }
  }


  @Override
  public final void 
  draw()
  {
    // Nothing draws until the page is both active and initialized.
    if ( active && this.isInitialized() )
    {
      if ( this.isRetained() && this.titleChanged() )
      {
        // Marked drawn before refreshing, so titleChanged stays false on later draws until
        // setTitle changes the text again.
        titleTracker.markDrawn();
        refreshTitleBar();
      }
      if ( hasStatusBar()       ) { refreshStatusBar(); }
      if ( hasIconButton()      ) { refreshIconBar(); }
      // A content change is handled once: the flag is cleared, then entries are queued; later
      // draws refresh the existing frame through refreshFrame instead.
      if ( contentDirty )
      {
        contentDirty = false;
        // With no pending entries, a single DrawInfo covering computeContentRect is queued;
        // otherwise the pending ones are added as given.
        if (pendingInfos.length == 0) {
          Rect contentRect = computeContentRect();
          entryList.addElement( new DrawInfo( contentRect, drawContext) );
        } else {
          entryList.addElements( pendingInfos );
        }
      }
      else
      {
        refreshFrame();
      }
      // onRefresh runs after either content path.
      onRefresh();
    }
  }


  //
  // EntryHandler implementation
  //

  @Override
  public void
  onDraw( DrawInfo drawInfo )
  {
    // The shape is resized in place, so the caller's DrawInfo sees the new height.
    Rect rc = ((Rect)drawInfo.shape);
    // A rect starting above the container's height is stretched down to it, e.g. height 240 and y
    // 40 give height 200; it is then repainted from the frame buffer and the container resized to
    // it.
    if ( rc.getY() < drawContext.getBounds().getHeight() )
    {
      rc.setHeight( drawContext.getBounds().getHeight() - rc.getY() );
      frameBuffer.drawTo( rc, surface, rc.toPoint(), 0);
      drawContext.resize( rc );
    }

    if ( hasScrollBar() )
    {
      // The scroll bar is made on the first such draw, 15 pixels wide at the bounds' top-left and
      // one row shorter than the bounds; later draws only point it at the current entry list.
      if ( scrollBar == null )
      {
        scrollBar = new ScrollBar( this, drawContext, new Rect( drawContext.getBounds().getX(), drawContext.getBounds().getY(), 15, ( drawContext.getBounds().getHeight() - 1 ) ), frameBuffer, Point.ORIGIN, entryList );
      }
      else
        scrollBar.setModel( entryList );
      scrollBar.redraw();
    }

    // The bottom edge strip is repainted on every call, whether or not the content rect reached
    // it.
    frameBuffer.drawTo( bottomEdgeRect, surface, bottomEdgeRect.toPoint(), 0 );
    drawContext.resize( bottomEdgeRect );
  }


  @Override
  public boolean
  isBelowTop( DrawInfo info )
  {
    // Differs from isBelowBottom only when y equals the height: with height 240, y 240 is below
    // the top but not below the bottom.
    if(((Rect)info.shape).getY() >= drawContext.getBounds().getHeight() )
      return true;
    else
      return false;
  }


  @Override
  public boolean
  isBelowBottom( DrawInfo info )
  {
    if(((Rect)info.shape).getY() > drawContext.getBounds().getHeight() )
      return true;
    else
      return false;
  }


  @Override
  protected final void
  onOpenWindow( boolean sync )
  {
    // Recording this page as holder makes a later closeWindow of another application's page leave
    // the shared window shown while this one is up.
    drawContext.holder = this;
    if ( usesFadeTimer() )
    {
      fadingIn = true;
      fadingOut = false;
      // Fade-in starts one step up, at 85, so ticks reach 170 and then 255, where timerFired
      // finishes the open.
      fadeAlpha = FADE_ALPHA_STEP_SIZE;
      drawContext.setEnabled( sync );
      drawContext.show();
      drawContext.setLayer( fadeAlpha );
      // Any earlier fade timer is cancelled before a new timer device and timer are attached.
      synchronized( this )
      {
        if ( fadeTimer != null )
        {
          fadeTimer.cancel();
        }
      }
      // getMessageQueue returns null without an eventReceiver, so fading needs one attached.
      fadeTimerHandle = (TimerEventSource)getMessageQueue().attachDevice( new TimerDispatcher( this ), TimerListener.timerFamily );
      fadeTimer = new SystemTimer( fadeTimerHandle, FADE_ALPHA_INTERVAL, "FireboxFullDisplay fadeTimer" );
    }
    else
    {
      // Without fading, the container shows at full alpha and the open is reported through
      // eventReceiver.onClose at once, the same call the fade path makes on its last tick.
      drawContext.setLayer( MAX_ALPHA_VALUE );
      drawContext.setEnabled( sync );
      drawContext.show();
      eventReceiver.onClose();
    }
  }


  @Override
  protected final boolean
  closeWindow( Condition terminateNotify )
  {
    // The condition is signalled only by the last fade-out tick; without fading it is stored, but
    // the method returns false at once.
    this.closeCondition = terminateNotify;
    if ( usesFadeTimer() )
    {
      fadingOut = true;
      fadingIn = false;
      // Fade-out starts at 170, two steps below full, so ticks give 85 and then 0, where the
      // container is hidden.
      fadeAlpha = 170;
      drawContext.setLayer( fadeAlpha );
      synchronized( this )
      {
        if ( fadeTimer != null )
        {
          fadeTimer.cancel();
        }
      }
      fadeTimerHandle = (TimerEventSource)getMessageQueue().attachDevice( new TimerDispatcher( this ), TimerListener.timerFamily );
      fadeTimer = new SystemTimer( fadeTimerHandle, FADE_ALPHA_INTERVAL, "FireboxFullDisplay fadeTimer" );
      // Returns true only on the fading path, whose end comes later from timerFired.
      return true;
    }
    else
    {
      // A page of another application that opened in the shared window after this one, and is
      // still shown, holds it; a page of this one (the list page of an application that leaves,
      // deactivated after its outer page closes) does not.
      if ( drawContext.holder != null && drawContext.holder.shown && drawContext.holder.getMessageQueue() != getMessageQueue() )
        return false;
      drawContext.hide();
      return false;
    }
  }


  @Override
  public final void
  timerFired( SystemTimer timer )
  {
    // Fade-in: each tick adds 85; at or past 255 the timer is cancelled, the layer pinned at full,
    // the timer device detached and the open reported.
    if ( fadingIn )
    {
      fadeAlpha += FADE_ALPHA_STEP_SIZE;
      if ( fadeAlpha >= MAX_ALPHA_VALUE )
      {
        timer.cancel();
        drawContext.setLayer( MAX_ALPHA_VALUE );
        fadeAlpha = MAX_ALPHA_VALUE;
        getMessageQueue().detachDevice( fadeTimerHandle );
        fadeTimerHandle = null;
        fadeTimer = null;
        fadingIn = false;
        eventReceiver.onClose();
      }
      else
      {
        drawContext.setLayer( fadeAlpha );
      }
    }
    else
    {
      // Fade-out mirrors it: each tick takes 85; at or below 0 the container is hidden, the device
      // detached and closeCondition signalled.
      if ( fadingOut )
      {
        fadeAlpha -= FADE_ALPHA_STEP_SIZE;
        if ( fadeAlpha <= 0 )
        {
          timer.cancel();
          drawContext.setLayer( 0 );
          drawContext.hide();
          fadeAlpha = 0;
          getMessageQueue().detachDevice( fadeTimerHandle );
          fadingOut = false;
          fadeTimerHandle = null;
          fadeTimer = null;
          closeCondition.signal();
        }
        else
        {
          drawContext.setLayer( fadeAlpha );
        }
      }
      else
      {
        // A tick with no fade running snaps alpha to full or zero to match shown, and shows or
        // hides the container to match.
        if ( shown )
        {
          fadeAlpha = MAX_ALPHA_VALUE;
        }
        else
        {
          fadeAlpha = 0;
        }
        drawContext.setLayer( fadeAlpha );
        if ( shown )
        {
          drawContext.show();
        }
        else
        {
          drawContext.hide();
        }
      }
    }
  }


  @Override
  public final void
  timerCanceled( SystemTimer timer )
  {
  }


  @Override
  protected void
  suspendWidgets()
  {
    // Hides every widget, the icon button included; the overlay only when the page has one.
    if ( this.isInitialized() )
    {
      if(scrollBar != null)
        scrollBar.setVisible( false );
      titleBar.setVisible( false );
      statusBar.setVisible( false );
      iconButton.setVisible( false );
      if( hasOverlay() )
      {
        overlay.setVisible( false );
      }
    }
  }

  @Override
  protected void
  resumeWidgets()
  {
    if ( this.isInitialized() )
    {
      if(scrollBar != null)
        scrollBar.show();
      // Uses the same show conditions as refreshTitleBar, refreshStatusBar and refreshIconBar.
      if ( this.isRetained() )
      {
        titleBar.show();
        titleBar.redraw();
      }
      if ( hasStatusBar() )
      {
        statusBar.show();
        statusBar.redraw();
      }
      if ( hasIconButton() && (iconButton != null) )
      {
        iconButton.show();
        iconButton.redraw();
      }
      if( hasOverlay() )
      {
        overlay.show();
      }
    }
  }

  @Override
  public final void
  setState( int newState )
  {
    // The state is recorded even before initialize; the icon button is touched only once it
    // exists.
    stateTracker.setState( newState );

    if (iconButton != null)
    {
      if ( hasIconButton() )
      {
        Object icon = getIcon( newState );

        // If nothing is set then use blank
        if (icon == null ) {
          // A state with no icon in the icon manager gets the blank skin icon.
          icon = SkinResources.blankIcon;
        }

        // These are exact class comparisons, so a subclass of either class counts as not matching.
        boolean iconized = (icon.getClass() == AnimatedGraphic.class);
        boolean isAnimated = (iconButton.getClass() == AnimatedGraphicWrapper.class);

        // When the widget kind and the icon kind differ, the widget is disposed and rebuilt below,
        // e.g. a ClippedGraphic facing an AnimatedGraphic icon gives isAnimated false and iconized
        // true, so an AnimatedGraphicWrapper replaces it.
        if(isAnimated != iconized )
        {
          iconButton.dispose();
          iconButton = null;
        }

        if(iconized)
        {
          if(iconButton == null)
          {
            iconButton = new AnimatedGraphicWrapper(this, drawContext, applyLayout(SkinResources.menuIconBounds).toPoint(), (AnimatedGraphic)icon, defaultIcon, 0 );
          }
          else
          {
            ((AnimatedGraphicWrapper)iconButton).setAnimation((AnimatedGraphic)icon);
          }
        } else {
          if(iconButton == null)
          {
            iconButton = new ClippedGraphic(this, drawContext, applyLayout(SkinResources.menuIconBounds), defaultIcon, (Drawable)icon, Point.ORIGIN);
          }
          else
          {
            ((ClippedGraphic)iconButton).setDrawable((Drawable)icon);
          }
        }
      } else {
        // Without an icon button, the widget becomes a hidden ClippedGraphic with no icon, and
        // refreshIconBar keeps it hidden because it checks hasIconButton.
        iconButton.dispose();
        iconButton = new ClippedGraphic(this, drawContext, applyLayout(SkinResources.menuIconBounds), defaultIcon, null, Point.ORIGIN);
        iconButton.setVisible(false);
      }
    }
  }
  //
  // FullDisplay Protected methods
  //

  protected boolean
  usesFadeTimer()
  {
    // Subclasses return true to switch opening and closing to the timed alpha fade.
    return false;
  }


  /**
   * Update the content of the menu.
   */
  protected abstract void
  refreshFrame();


  /**
   * Clear the screen of menus.
   * This is used by menus when going from a full screen menu to a smaller menu.
   */
  protected void
  computeContentRectRefresh()
  {
    // Copies the whole frame buffer to the surface at the origin and invalidates the container,
    // wiping whatever was drawn before.
    frameBuffer.drawTo( surface, Point.ORIGIN);
    drawContext.invalidate();
  }

  protected void
  setIcon( Drawable icon )
  {
    // The null checks let this run before initialize or after terminate; each non-null widget
    // takes the new icon.
    if ( titleBar != null ) {
      titleBar.setSurface( icon );
    }
    if ( statusBar != null ) {
      statusBar.setSurface( icon );
    }
    if ( iconButton != null ) {
      iconButton.setSurface( icon );
    }
  }

  //
  // Implementation of PointerHandler interface
  //

  @Override
  public void
  onPress( Point p )
  {
    // Press, drag and release are passed to the entry list as add, replace and remove, only while
    // the page has an overlay.
    if(hasOverlay())
      entryList.add(p);
  }


  @Override
  public void
  onDrag( Point p )
  {
    if(hasOverlay())
      entryList.replace(p);
  }


  @Override
  public void
  onRelease( Point p )
  {
    if(hasOverlay())
      entryList.remove(p);
  }
  
  /**
   * Whether the softkey overlay is used; on by default.
   */
  @Override
  public boolean
  hasOverlay()
  {
    return true;
  }

  /**
   * Load the icon for a state from the icon manager.
   * @param state the value of the state tag to get the icon from.
   */
  protected final Object getIcon( int state ) {
    return iconManager.getItem( state );
  }

  /**
   * Break apart the current display into multiple columns.
   */
  @Override
  public final DrawInfo[] columnize( DrawInfo info, int columns )
  {
    return R2d.splitComponent( info, columns );
  }

  /**
   * Get the message queue for the full display.
   * @return the queue.
   */
  @Override
  public MessageQueueManager getMessageQueue()
  {
    // Null when no event receiver is attached; the fade paths in onOpenWindow and closeWindow call
    // into the result.
    if (eventReceiver != null) {
      return eventReceiver.getQueueManager();
    }
    return null;
  }

  protected Rect
  computeContentRect()
  {
    Rect rcContent;
    // A 15-pixel left column and the last row are always left out, and the label height is
    // reserved at the top only when a title or status bar shows, e.g. bounds of 320x240 with a
    // 30-pixel label give Rect(15,30,305,209), or Rect(15,0,305,239) without bars.
    if(this.isRetained() || hasStatusBar())
    {
      rcContent = new Rect(15, SkinResources.labelBounds.getHeight(), drawContext.getBounds().getWidth()-15, (drawContext.getBounds().getHeight() - SkinResources.labelBounds.getHeight() - 1)); 
    }
    else
    {
      // Use full screen if there is no title/status bar
      rcContent = new Rect(15, 0, drawContext.getBounds().getWidth()-15, drawContext.getBounds().getHeight() - 1 );
    }
    return rcContent;
  }

};
