package callagent;

import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds the call forward numbers of a line.
 */
public final class ForwardProperty extends Property
{
  private int    index;
  private String forwardNumber = ""; 
  private String busyNumber  = "";
  private String noAnswerNumber = "";

  /**
   * @param index
   */
  public ForwardProperty(int index)
  {
    // The index must match the key used at registration, since it is written with the numbers.
    this.index = index;
  }

  /**
   * Required public no-argument constructor.
   */
  public ForwardProperty() { index = 1; }

  /**
   * Read the content from the stream.
   * @throws IOException If cannot read values from stream.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    // Three UTF strings follow the index; a null number would fail on write, so the fields start
    // as "".
    index          = stream.readInt();
    forwardNumber  = stream.readUTF();
    busyNumber     = stream.readUTF();
    noAnswerNumber = stream.readUTF();
  }

  /**
   * Write the values to the stream, formatted for I/O.
   * @throws IOException If cannot write values to the stream.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    stream.writeInt(index);
    stream.writeUTF(forwardNumber);
    stream.writeUTF(busyNumber);
    stream.writeUTF(noAnswerNumber); 
  }

  /**
   * @return Property version.
   */
  public int getClassVersion()
  {
    return 2;
  }

  /** Getter for the number property.  */
  public String getForwardNumber() { return forwardNumber; }
  
  /** Setter for the number property.  */
  public void setForwardNumber(String newForwardFeature)
  {
    // Setting the same value does not mark the property changed or commit it; a null argument
    // throws.
    if (!forwardNumber.equals(newForwardFeature))
    {
      forwardNumber = newForwardFeature;
      setPropertyChanged();
      commit();
    }
  }

  /**
   * Setter for the busy feature property.
   * @param newBusyFeature the new value of the property
   */
  public void setBusyNumber(String newBusyFeature)
  {
    if (!busyNumber.equals(newBusyFeature))
    {
      busyNumber = newBusyFeature;
      setPropertyChanged();
      commit();
    }
  }
  
  /** 
   * Setter for the noanswer feature property.  
   *@param newNoAnswerFeature the new value of the property.*/
  public void setNoAnswerNumber(String newNoAnswerFeature)
  {
    if (!noAnswerNumber.equals(newNoAnswerFeature))
    {
      noAnswerNumber = newNoAnswerFeature;
      setPropertyChanged();
      commit();
    }
  }

  /**
   * Utility method for consistently applying a type-specific key to the 
   * forward property value.
   * @param index    The line index.
   * @return The key String for this type and index.
   */
  public static String keyForIndex(int index)
  {
    return ("device.callagent.forward." + index);
  }
  
  /**
   * @param newForwardIndex  The index of the forward property.
   * @return  The appropriate Forward property.
   */
  static ForwardProperty findOrCreate(int newForwardIndex)
  {
    ForwardProperty property = null;
    try
    {
      property = (ForwardProperty) SystemManager.getPropertyManager().getProperty(
                                                         ForwardProperty.keyForIndex(newForwardIndex));
    }
    catch (NoSuchPropertyException ex)
    {
      // Create the forward property now.
      try
      {
        // The created TimedFeature is discarded; only its construction takes effect.
        new TimedFeature("", null, newForwardIndex);
        property = new ForwardProperty(newForwardIndex);
        // Registered with the flag true, as for call history; the message property is registered
        // without it.
        SystemManager.getPropertyManager().addProperty(property,
                                   ForwardProperty.keyForIndex(newForwardIndex), true);
      }
      catch(PropertyException e){}
    }
    catch (PropertyException ex)
    {
    }

    return property;
  }
}
