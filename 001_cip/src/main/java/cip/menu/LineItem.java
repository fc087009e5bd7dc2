package cip.menu;

import cip.app.ListenerMenuItem;
import callagent.LineProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.sys.SystemManager;

/**
 * A menu item whose data is an Indicator holding the text of a line.
 */
public final class LineItem extends ListenerMenuItem
{

  //{{{ LineItem constructor
  /** Constructs a LineItem with an empty index. **/
  public LineItem(String theContext)
  {
    this("",theContext);
  } //}}}

  //{{{ LineItem constructor
  /** Constructs a LineItem with a scale of zero. **/
  public LineItem(String theIndex, String theContext)
  {
    this(theIndex,theContext,0);
  } //}}}

  //{{{ LineItem constructor
  /** Constructs a LineItem. **/
  public LineItem(String theIndex, String theContext, int theScale)
  {
    // The label starts empty and the item is enabled. The Indicator carries the index, context and
    // scale.
    super("", true, 0,
          new Indicator(theIndex,theContext,theScale));
    
  } //}}}

  //{{{ setLine(String, int) method
  public void setLine(String line, int lineHeight)
  {
    Indicator data = (Indicator)getData();
    
    data.text = line;
    // Only the offset is set here, and the dirty flag is untouched. setLineAndFlag writes the
    // scale instead and marks the data dirty.
    data.offset = lineHeight;
    
  } //}}}

  //{{{ setLineAndFlag(String, int) method
  public void setLineAndFlag(String line, int lineHeight)
  {
    Indicator data = (Indicator)getData();
    
    data.text = line;
    data.scale = lineHeight;
    data.dirty = true;
    
  } //}}}

  /**
   * Returns the label of the given line, or an empty string if the line
   * property cannot be read.
   */
  public static String labelForLine(int lineNum) 
  {
    String label;
    try {
      // A missing or invalid property name gives an empty label. Other exceptions still propagate.
      LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.keyForIndex(lineNum));
      label = lp.getLabel();
    }
    catch (NoSuchPropertyException e) {
      label = "";
    }
    catch (InvalidPropertyNameException e) {
        label = "";
      }
    return label;
  }
  
}
