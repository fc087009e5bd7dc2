/*
 * Holds up to three drawables and, on release, invalidates each non-null one; any slot may be
 * null.
 */
package cip.g3.display;

/**
 * Releasable that invalidates up to 3 icons.
 */
public final class
TripleIconUpdater
extends Releasable
{
  //- PUBLIC GLOBALS
  public final Drawable firstIcon;
  public final Drawable secondIcon;
  public final Drawable thirdIcon;
  
  public
  TripleIconUpdater( Drawable fIcon, Drawable sIcon, Drawable tIcon )
  {
    super();
    firstIcon = fIcon;
    secondIcon = sIcon;
    thirdIcon = tIcon;
  }

  /**
   * The fields are final, so repeated releases invalidate the same icons.
   */
  @Override
  public void
  release()
  {
    if ( firstIcon != null ) {
      firstIcon.invalidate();
    }
    if ( secondIcon != null ) {
      secondIcon.invalidate();
    }
    if ( thirdIcon != null ) {
      thirdIcon.invalidate();
    }
  }
}
