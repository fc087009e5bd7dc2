/*
 * Binds a named resource queue to a touch container and keeps the queue enabled exactly while a
 * container is set, starting at construction; idle callbacks do nothing.
 */
package cip.g3.display;

import cip.sys.ResourceQueue;

public class
DisplayWindow
extends ResourceQueue
{
  //- PRIVATE GLOBALS
  private TouchContainer drawInfo;

  public
  DisplayWindow( String p_name, TouchContainer p_drawInfo )
  {
    super( p_name, (p_drawInfo != null) );
    setDrawInfo( p_drawInfo );
  }

  
  public TouchContainer
  getDrawInfo()
  {
    return drawInfo;
  }


  public void
  setDrawInfo( TouchContainer p_drawInfo )
  {
    drawInfo = p_drawInfo;
    setEnabled( drawInfo != null );
  }

  @Override
  protected void
  onIdle()
  {
  }

}
