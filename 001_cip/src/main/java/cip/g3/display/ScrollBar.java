/*
 * Draws a vertical scroll bar from skin parts: an up arrow when the backing model has entries, and
 * the track plus a down arrow unless the model is disabled at or past getMode() minus one. The
 * result is then placed in the parent.
 */
package cip.g3.display;

import cip.comp.ComponentHandler;
import cip.comp.SystemProvider;

/**
 * A {@link BaseWidget} drawn from 3 separate parts:
 * the track rect, the up rect and the down rect, which are
 * shown according to the model that backs it.
 */

public class
ScrollBar
extends BaseWidget
{
  ComponentHandler model;

  Rect upIcon;
  Rect downRect;
  Rect trackRect;
  
  Point downPoint;
  Point upPoint;
  Point trackPoint;
  
  public
  ScrollBar( SystemProvider p_parent, TouchContainer drawInfo, Rect p_rect, Drawable p_frameBuffer, Point p_offset, ComponentHandler cache )
  {
    super( p_parent, drawInfo, p_rect, p_frameBuffer, p_offset );
    model = cache;
      
    upIcon = SkinResources.arrowTop;
    downRect = new Rect( SkinResources.scrollBar.getLocation().getX(), SkinResources.scrollBar.getLocation().getHeight() - 14, 15, 14 );
    // The arrows are 14 pixels high, so the track fills the rest, e.g. a 199-pixel bar gives a
    // 171-pixel track starting 14 below the top, with the down arrow at y+185.
    trackRect = new Rect( SkinResources.scrollBar.getLocation().getX(), SkinResources.scrollBar.getLocation().getY() + 14, 15, p_rect.getHeight() - ( 2 * 14 ) );

    
    upPoint = new Point( p_rect.getX(), p_rect.getY() );
    downPoint = new Point( p_rect.getX(), ( p_rect.getY() + p_rect.getHeight() - 14 ) );
    trackPoint = new Point( p_rect.getX(), ( p_rect.getY() + 14 ) );
  }
  
  @Override
  public void
  redraw()
  {
    draw( true );
  }
  
  @Override
  public void
  draw( boolean insideScissors )
  {
    if( isVisible() )
    {
      super.drawSurface();
      boolean downAvailable = (model.getPosition() >= (model.getMode() - 1) ) && !model.isEnabled() ? false : true;
      boolean upAvailable = model.count() > 0 ? true : false;
     
      if( downAvailable || upAvailable )
      {      
        if( upAvailable )
          SkinResources.scrollBar.draw( upIcon, parent.getSurface(), upPoint, 0);   
       
        //scroll bar
        SkinResources.scrollBar.draw( trackRect, parent.getSurface(), trackPoint, 0 );   
        
        if( downAvailable )
          SkinResources.scrollBar.draw( downRect, parent.getSurface(), downPoint, 0 );
      }
      // The finished area is copied to the parent only when drawing inside the scissors, as redraw
      // does.
      if( insideScissors )
        parent.placeAt( rect, offset ); //paint the rectangle
    }
  }
  
  public void
  setModel( ComponentHandler p_model )
  {
    model = p_model;
  }

  @Override
  public void
  dispose()
  {
    model = null;
    super.dispose();
  }
  
};
