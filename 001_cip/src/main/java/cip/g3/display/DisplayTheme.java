package cip.g3.display;

/**
 * The drawables a full-screen page takes from its theme: the frame buffer it draws into, the
 * default background icon and an optional icon that overrides it.
 */
public final class DisplayTheme
{
  public final Drawable frameBuffer;
  public final Drawable defaultIcon;
  public final Drawable iconOverride;

  public DisplayTheme( Drawable frameBuffer, Drawable defaultIcon, Drawable iconOverride )
  {
    this.frameBuffer = frameBuffer;
    this.defaultIcon = defaultIcon;
    this.iconOverride = iconOverride;
  }
}
