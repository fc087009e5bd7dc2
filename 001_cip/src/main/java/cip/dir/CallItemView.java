package cip.dir;

import cip.app.Feature;
import cip.comp.Valued;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TextSelection;
import cip.menu.TextEntry;
import cip.pool.NamedValue;

/**
 * This monitors changes to the input mode and changes the text editability on
 * dynamically.
 */
public class CallItemView extends TextEntry
{
  /** Track the default character limit */
  private int defaultCommand;
  
  /**
   * Standard constructor.
   */
  public CallItemView(String name,
                      String displayText,
                      Valued data,
                      Feature parent,
                      String defaultText,
                      NamedValue inputMode,
                      String modeName,
                      boolean showSubTitle, 
                      int defaultCommand)
  {
    super(name, displayText, data, parent, defaultText, inputMode, modeName, showSubTitle, defaultCommand);    
    this.defaultCommand = defaultCommand;
  }

  /**
   * Refreshes the input title.
   */
  public void refreshCaption()
  {
    getTarget().redraw();
  }

  /**
   * This tells if the object is editable.
   */
  @Override
  public boolean isEditable()
  {
    // The field is editable exactly when an input mode is set.
    return (!inputModeProperty.isDirectDial());
  }

  /**
   * Ensure that the maximum length matches the editable state.
   */
  @Override
  public void refreshEditable()
  {
    super.refreshEditable();
    
    // When editable the full text size is allowed, otherwise the length falls back to the
    // constructor limit.
    if (isEditable())
      setMaxLength(TextSelection.MAX_SIZE);                   
    else
      setMaxLength(defaultCommand); 
  }

  @Override
  protected Rect shiftForAlignment(Rect bounds)
  {
    // Align the text field just a little off center.
    int width = SkinResources.contentBounds.getWidth()-15;
    // The width is narrowed by 15 and offset by 15, so the field sits slightly off center.
    int hShift = SkinResources.centerOffset(bounds.getX(), bounds.getWidth(), width, 15);

    return new Rect(hShift, bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }
}
