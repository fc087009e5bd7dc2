package callagent;

import cip.l10n.Phrases;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This class keeps a message object stored for each line, holding the
 * message count of that line.
 */
public class MessageProperty extends Property
{
  private TimedFeature message;

  /**
   * Constructor used internally for instantiation.
   * @param message The message structure to contain in the property object.
   */
  MessageProperty(TimedFeature message)
  {
    this.message = message;
    // Marked as changed but not committed here, unlike the forward property.
    setPropertyChanged();
  }

 /**
  * Utility method for consistently applying key to a property value.
  * @param index    The index value.
  * @return The property key for the input index.
  */
  public static String keyForIndex(int index)
  {
    return ("device.callagent.messages."+index);
  }

  /**
   * Get the message object value of property.
   * @return message value object
   */
  public TimedFeature getMessage()
  { return message; }

  /**
   * Get the current message count.
   * @return  getState2 number
   */
  public final int getMessageCount()
  {
    return message.getState2();
  }

  /**
   *  Get the text phrase denoting message wait.
   * @return String text of message
   */
  public final String getWaitingText()
  {
    // Any positive count selects the waiting phrase; zero or a negative count selects the other.
    if (getMessageCount() > 0)
    {
      return (Phrases.getPhrase(583));
    }
    else
    {
      return (Phrases.getPhrase(584));
    }
  }

  /**
   * Set the state value of the message.
   * @param messageCount
   */
  public void setMessageCount(int messageCount)
  {
    // The count is written with setState3 and read back with getState2.
    message.setState3(messageCount);
    setPropertyChanged();
  }

  /**
   *
   * @param newIndex  The index of the message property.
   * @return  The appropriate Message property.
   */
  static MessageProperty findOrCreate(int newIndex)
  {
    MessageProperty property = null;
    try
    {
      property = (MessageProperty) SystemManager.getPropertyManager().getProperty(
                                                         keyForIndex(newIndex));
    }
    catch (NoSuchPropertyException ex)
    {
      // Create the message property now.
      try
      {
        TimedFeature mstore = new TimedFeature("", null, newIndex);
        property = new MessageProperty(mstore);
        // Registered without the flag passed by ForwardProperty; if registration fails, the
        // unregistered property is still returned.
        SystemManager.getPropertyManager().addProperty(property, keyForIndex(newIndex));
      }
      catch(PropertyException e){}
    }
    catch (PropertyException ex)
    {
    }

    return property;
  }

  /**
   * Record the message data to stream.
   * @param stream the output stream.
   * @throws IOException If an error occurs writing data.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    stream.writeInt(message.getId());
    stream.writeInt(message.getState2());
  }

  /**
   * Restore the message value object from the stream.
   * @param stream the input stream.
   * @throws IOException If an error occurs reading data.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    // Only the id and count are stored; the rebuilt feature always has an empty label and a null
    // second argument.
    message = new TimedFeature("", null, stream.readInt());
    message.setState3(stream.readInt());
  }

  /**
  * Returns property version as an integer.
  *
  * @return Property version.
  */
  public int getClassVersion()
  { return 2; }
}
