/*
 * Turns a pointer command URI into a pointer event on the window under the given screen point, and
 * records a result entry on the pending request.
 */
package cip.g3.display;

import cip.push.PendingRequest;
import cip.push.UriListener;

/**
 * Handler for incoming pointer uri requests. The last two ':' separated
 * fields of the uri are the x and y coordinates; the action is taken from
 * the start of the part after the first ':'.
 */
 
final class PointerCommandHandler
implements UriListener
{
  public
  PointerCommandHandler()
  {
    super();
  }

  @Override
  public void invokeUri( String uri, PendingRequest request )
  {
    // Example: for tmpStr "act:10:20", y is the text after the last ':' (20) and x the text
    // between the first ':' and that last one (10); a non-numeric field makes parseInt throw
    // NumberFormatException.
    String tmpStr = uri.substring( uri.indexOf(':')+1, uri.length() );
    int y = Integer.parseInt( tmpStr.substring( tmpStr.lastIndexOf(':')+1 ) );
    int x = Integer.parseInt( tmpStr.substring( tmpStr.indexOf(':')+1, 
                          tmpStr.indexOf(':', tmpStr.lastIndexOf(':')-1) ) );

    // The window is looked up before the bounds check, so a point with no window reports Internal
    // Error.
    WindowNode wn = R2d.findWindow( NativeR2d.windowFindByCoords( x, y ) );
    if( wn == null)
    {
			request.addEntry(uri,"Internal Error",0);
			return;
    }
    // Coordinates count from 1 up to the screen buffer size, inclusive; the event gets the point
    // relative to the window's position.
    if ( x > 0 && x <= SkinResources.screenBuffer.getWidth() && 
         y > 0 && y <= SkinResources.screenBuffer.getHeight() ) 
    {
      if ( tmpStr.startsWith(R2d.upLabel) ) {
        Point loc = wn.getPosition();
        wn.dispatchEvent( 0, 
                      1, 
                      new Point(x-loc.getX(),y-loc.getY()) );
      }
      else if ( tmpStr.startsWith(R2d.downLabel) ) {
        Point loc = wn.getPosition();
        wn.dispatchEvent( 0, 
                      0, 
                      new Point(x-loc.getX(),y-loc.getY()) );
      }
      else if ( tmpStr.startsWith(R2d.moveLabel) ) {
        Point loc = wn.getPosition();
        wn.dispatchEvent( 0, 
                      2, 
                      new Point(x-loc.getX(),y-loc.getY()) );
      }
      else {
			  request.addEntry(uri,"Invalid Pointer Action",0);
      }
			request.addEntry(uri,"Success",0);
    }
    else
    {
			request.addEntry(uri,"Invalid Coordinates",0);
    }
  }

  @Override
  public void invokeUriWithPriority( String uri, int priority, PendingRequest request )
  {
    invokeUri( uri, request );
  }
};
