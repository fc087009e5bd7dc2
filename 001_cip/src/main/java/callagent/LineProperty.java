package callagent;

import cip.props.IPropertyListener;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A class that implements the Line feature.
 */
public final class LineProperty extends Property
{
  int index;
  private int position;
  private int lineState;
  private String lineNumber;
  private String label;
  private String secondaryLabel;
  private boolean ringerEnabled;
  private boolean autoAnswer;
  private boolean privacy;
  private boolean hidden;
  private CallAgentItem lineInfo;
  /**
   * One listener instance is kept so that dispose removes the same object that was added.
   */
  private final IPropertyListener forwardListener = new ForwardPropertyListener(this);

  /**
   * Required public no-argument constructor.
   */
  public LineProperty()
  {
  }

  /**
   * Constructor used internally for instantiation.
   * @param position Position in list.
   * @param index Index in list of objects.
   * @param lineNumber The line number.
   * @param label Call Agent label.
   * @param secondaryLabel Line feature label.
   * @param ringerEnabled Flag to enable a ringer for this feature.
   * @param autoAnswer Flag to enable auto answer for this feature.
   * @param privacy Flag to enable privacy for this feature.
   * @param hidden Flag to indicate if the feature is hidden.
   * @param lineInfo Call Agent item for the feature.
   */
  LineProperty(int position, int index, String lineNumber, String label, String secondaryLabel,
               boolean ringerEnabled, boolean autoAnswer, boolean privacy, boolean hidden,
                                                            CallAgentItem lineInfo)
  {
    this.lineNumber     = lineNumber;
    this.index          = index;
    this.label          = label;
    this.secondaryLabel = secondaryLabel;
    this.position       = position;
    this.ringerEnabled  = ringerEnabled;
    this.autoAnswer     = autoAnswer;
    this.privacy        = privacy;
    this.hidden         = hidden;
    // The position is assigned twice; the second assignment has no further effect.
    this.position       = position;
    this.lineInfo       = lineInfo;
    // The stored state is taken from the item's position at construction.
    this.lineState      = lineInfo.getPosition();
    // Creates the forward property for this index if needed and subscribes to it before the line
    // is committed.
    ForwardProperty.findOrCreate(index).addListener(forwardListener);
    getMessage(); // Creates the message property if needed.
    commit();
  }

  /**
   * Dispose of the object.
   */
  @Override
  protected void dispose()
  {
    super.dispose();
    // findOrCreate may recreate a forward property that no longer exists just to detach from it.
    ForwardProperty.findOrCreate(index).removeListener(forwardListener);
  }

  /**
   * Utility method for consistently applying key to a property value.
   * @param index    The index value.
   * @return The property key for the input index.
   */
  public static String keyForIndex(int index)
  {
    return ("device.callagent.lines."+index);
  }

  /**
   * Get the index value.
   * @return Index value
   */
  public int getIndex()
  { return index; }

  /**
   * Get the label.
   * @return label.
   */
  public String getLabel()
  { return label;  }

  /**
   * Get the secondary label.
   * @return secondary label.
   */
  public String getSecondaryLabel()
  { return secondaryLabel; }

  /**
   * Return the object for message waiting on this line.
   * @return TimedFeature value object.
   */
  public TimedFeature getMessage()
  {
    return MessageProperty.findOrCreate(index).getMessage();
  }

  /**
   * Get the Call Agent feature for this line.
   * @return Call Agent Item.
   */
  public CallAgentItem getLineInfo()
  { return lineInfo; }

  /**
   * Get the line position.
   * @return line position
   */
  public int getPosition()
  { return position; }

  /**
   * Determine if ringer is set for this feature.
   * @return true if ringer for this feature.
   */
  public boolean isRingerEnabled()
  { return ringerEnabled; }

  /**
   * Determine if auto answer is set for line.
   * @return true if auto answer for this feature.
   */
  public boolean isAutoAnswer()
  { return autoAnswer; }

  /**
   * Determine the privacy setting.
   * @return true if privacy mode set for this feature.
   */
  public boolean isPrivacy()
  { return privacy; }

  /**
   * Determine the hidden setting.
   * @return true to hide the feature.
   */
  public boolean isHidden()
  { return hidden; }

  /**
   * Record the feature data to stream.
   * @param stream the output stream.
   * @throws IOException If an error occurs writing data.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    stream.writeUTF(lineNumber);
    stream.writeUTF(label);
    stream.writeUTF(secondaryLabel);
    stream.writeInt(index);
    stream.writeInt(position);
    stream.writeInt(lineState);
    stream.writeBoolean(ringerEnabled);
    stream.writeBoolean(autoAnswer);
    stream.writeBoolean(privacy);
    stream.writeBoolean(hidden);
    // The message data is appended inside this record, so the field order here and in
    // readAttributes must match, with the message last.
    MessageProperty.findOrCreate(index).writeAttributes(stream);
  }

  /**
   * Restore the feature value object from the stream.
   * @param stream the input stream.
   * @throws IOException If an error occurs reading data.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    lineNumber     = stream.readUTF();
    label          = stream.readUTF();
    secondaryLabel = stream.readUTF();
    index          = stream.readInt();
    position       = stream.readInt();
    lineState      = stream.readInt();
    ringerEnabled  = stream.readBoolean();
    autoAnswer     = stream.readBoolean();
    privacy        = stream.readBoolean();
    hidden         = stream.readBoolean();
    // The item is rebuilt with a null and false for fields that are not stored.
    lineInfo = new CallAgentItem(lineNumber, index, position,
                                 label, secondaryLabel, null, false, lineState);
    // Reading the message assumes the message property exists or can be created; if that fails,
    // null is returned and this call throws NullPointerException.
    MessageProperty.findOrCreate(index).readAttributes(stream);
  }

  /**
  * Returns property version as an integer.
  *
  * @return Property version.
  */
  public int getClassVersion()
  { return 7; }
}
