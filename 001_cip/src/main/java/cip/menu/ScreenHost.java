package cip.menu;

import cip.app.Feature;
import cip.comp.BaseModel;
import cip.comp.DataComponent;

/**
 * Model of an application's overview: the screen that holds the application's content. The
 * application opens it when it gains the focus (if it opens by itself) and closes it when it
 * loses the focus.
 */
public abstract class ScreenHost extends BaseModel
{
  public ScreenHost(String name, Feature feature)
  {
    super(name, feature);
  }

  public ScreenHost(String name)
  {
    super(name);
  }

  /** Whether the overview opens when its application gains the focus. */
  public abstract boolean isAutoOpen();

  /** Sets whether the overview opens when its application gains the focus. */
  public abstract void setAutoOpen(boolean autoOpen);

  /** Puts the component into the overview. */
  public abstract void setContent(DataComponent content);

  /**
   * Called when the application gains the focus, and only if isAutoOpen is true; the model's own
   * openMe does the opening.
   */
  public void open()
  {
    openMe();
  }

  /**
   * Counterpart of open, called when the application loses the focus.
   */
  public void close()
  {
    closeMe();
  }

  /** Rebuilds the overview from its content. */
  @Override
  public void onReset()
  {
    super.onReset();
  }
}
