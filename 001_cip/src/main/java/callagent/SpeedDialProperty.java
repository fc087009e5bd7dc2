package callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This property class stores a speed dial entry together with its index.
 */
public final class SpeedDialProperty extends Property
{
  private DirectoryFeature dial;
  private int index;

  /**
   * Required public no-argument constructor. This object
   * is created and initialized automatically via readAttributes
   * when instantiated by the Property Manager.
   */
  public SpeedDialProperty() {}

  /**
   * Create a speed dialer property object, as an item in a list of
   * like objects, based on index and feature.
   * @param index The index into the list which represents the
   * position of the property in the list.
   * @param feature The feature that is the basis
   * for the property.
   */
  SpeedDialProperty(int index, DirectoryFeature feature)
  {
    dial = feature;
    this.index = index;
    // Committed before the change flag is raised, whereas setDial raises the flag and then
    // commits.
    commit();
    setPropertyChanged();
  }

  /**
   * Set the dial for the property.
   * @param   dial The DirectoryFeature for this property.
   */
  public void setDial(DirectoryFeature dial)
  {
    this.dial = dial;
    setPropertyChanged();
    commit();
  }

  /**
   * Utility method for consistently applying key to a property value.
   * @param index    The index value.
   * @return The property key for the input index.
   */
  public static String keyForIndex(int index)
  {
    return ("device.callagent.speeddials."+index);
  }

  /**
   * Get the dial feature in the property object.
   * @return The Directory feature in the property object.
   */
  public DirectoryFeature getDial()
  {
    return dial;
  }

  /**
   * Get the index for the property object.
   * @return The index of the property object.
   */
  public int getIndex()
  {
    return index;
  }

  /**
   * Record the dial data to stream.
   * @param stream the output stream.
   * @throws IOException If an error occurs writing data.
   */
  public void writeAttributes(DataOutput stream) throws IOException
  {
    // The label, directory name, directory id and index must be read back in this same order.
    stream.writeUTF(dial.getLabel());
    stream.writeUTF(dial.getDirectoryName());
    stream.writeInt(dial.getDirectoryId());
    stream.writeInt(index);
  }

  /**
   * Restore the dial value object from the stream.
   * @param stream the input stream.
   * @throws IOException If an error occurs reading data.
   */
  public void readAttributes(DataInput stream) throws IOException
  {
    String label = stream.readUTF();
    String dirName = stream.readUTF();
    int dirId = stream.readInt();
    index = stream.readInt();
    // The directory feature receives the stored index as its own index.
    dial = new DirectoryFeature(label, dirId, index, dirName);
  }

  /**
   * Returns property version as an integer.
   *
   * @return Property version.
   */
  public int getClassVersion()
  {
    return 1;
  }
}
