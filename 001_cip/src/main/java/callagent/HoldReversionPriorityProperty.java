package callagent;

import cip.l10n.Phrases;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Hold reversion priority option.
 * There are three possible settings: 0, 1 and 2.
 */
public class HoldReversionPriorityProperty extends IntegerProperty
{
  /**
   * Default no-arg constructor.
   */
  public HoldReversionPriorityProperty()
  {
    // Values 0, 1 and 2 each map to a phrase; any other value shows as an empty string.
    setValue(0);
  }

  /**
   * Create a priority setting with these data.
   * @param priority  The priority value
   */
  public HoldReversionPriorityProperty(int priority)
  {
    setValue(priority);
  }

  /**
   * Provides the localized priority value as a string for the UI.
   * @return Localized strings representing the priority values.
   */
  public String toString()
  {
    String label = "";

    switch (getValue())
    {
      case 0 :
        label = Phrases.getPhrase(873);
        break;
      case 1 :
        label = Phrases.getPhrase(874);
        break;
      case 2 :
        label = Phrases.getPhrase(872);
        break;
      default :
        break;
    }
    return label;
  }

  /**
   * Read the value from the stream.
   * @throws IOException If cannot read values from stream.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    setValue(stream.readInt());
  }

  /**
   * Write the values to the stream, formatted for I/O.
   * @throws IOException If cannot write values to the stream.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    stream.writeInt(getValue());
  }

  /**
   * @return Property version, always 1.
   */
  public int getClassVersion()
  {
    return 1;
  }
}
