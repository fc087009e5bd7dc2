package callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This property class stores a custom call agent feature together with
 * its index.
 */
public final class DynamicFeatureProperty extends Property
{
  private CallAgentLineItem feature;
  private int index;

  /**
   * Required public no-argument constructor. This object
   * is created and initialized automatically via readAttributes
   * when instantiated by the Property Manager.
   */
  public DynamicFeatureProperty() {}

  /**
   * Constructor used to create and initialize the object.
   * @param index The index in the list of properties.
   * @param feature The feature associated with the property.
   */
  DynamicFeatureProperty(int index, CallAgentLineItem feature)
  {
    this.feature = feature;
    this.index   = index;
    // Committed before being flagged as changed, matching the other indexed properties.
    commit();
    setPropertyChanged();
  }

  /**
   * Utility method for consistently applying key to a property value.
   * @param index    The index value.
   * @return The property key for the input index.
   */
  public static String keyForIndex(int index)
  {
    return ("device.callagent.dynamicfeatures."+index);
  }

  /**
   * Get the feature in the DynamicFeatureProperty object.
   * @return The CallAgentLineItem in the DynamicFeatureProperty object.
   */
  public CallAgentLineItem getFeature()
  { return feature; }

  /**
   * Get the index for the DynamicFeatureProperty object.
   * @return the index of the DynamicFeatureProperty object.
   */
  public int getIndex()
  { return index; }

  /**
   * Record the feature data to stream.
   * @param stream the output stream.
   * @throws IOException If an error occurs writing data.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    // The field order here must match readAttributes exactly; the stored index sits between the
    // directory id and the line type.
    stream.writeUTF(feature.getLabel());
    stream.writeInt(feature.getType());
    stream.writeInt(feature.getHelpAppId());
    stream.writeInt(feature.getState());
    stream.writeInt(feature.getPosition());
    stream.writeInt(index);
    stream.writeInt(feature.getPriority());
  }

  /**
   * Restore the feature value object from the stream.
   * @param stream the input stream.
   * @throws IOException If an error occurs reading data.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    String label      = stream.readUTF();
    int    type       = stream.readInt();
    int    appId      = stream.readInt();
    int    state      = stream.readInt();
    int    dirId      = stream.readInt();
    index             = stream.readInt();
    int    linetype    = stream.readInt();
    // The index read from the stream is also given to the rebuilt item.
    feature           = new CallAgentLineItem(label, dirId, index, type, appId, state, linetype);
  }

  /**
  * Returns property version as an integer.
  *
  * @return Property version.
  */
  public int getClassVersion()
  { return 2; }

  /**
   * Set the feature in the DynamicFeatureProperty object.
   * @param input the input CallAgentLineItem.
   */
  public void setFeature(final CallAgentLineItem input)
  {
    feature = input;
    setPropertyChanged();
    commit();
  }
}
