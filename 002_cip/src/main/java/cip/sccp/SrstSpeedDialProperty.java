/*
 * One SRST speed-dial entry stored as a property. It holds an index, a number and a name, and is
 * serialized as an int followed by two UTF strings. keyFor builds the property name, for example
 * index 3 gives "device.srst.speeddials.3".
 */
package cip.sccp;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SrstSpeedDialProperty extends Property
{
  private int index = 0;
  private String number = "";
  private String name = "";
  
  public SrstSpeedDialProperty()
  {
  }
  
  /**
   * Does not mark the property changed, unlike update.
   */
  public SrstSpeedDialProperty(int index,String number,String name)
  {
    this.index=index;
    this.number=number;
    this.name=name;
  }
  
  public void update(int index,String number,String name)
  {
    this.index=index;
    this.number=number;
    this.name=name;
    
    setPropertyChanged();
  }
  
  public static String keyFor(int index)
  {
    return "device.srst.speeddials."+Integer.toString(index);
  }
  
  public int getIndex(){return index;}
  public String getNumber(){return number;}
  public String getLabel(){return name;}
  
  @Override
  public final void writeAttributes(DataOutput output)throws IOException
  {
    output.writeInt(index);
    output.writeUTF(number);
    output.writeUTF(name);
  }
  
  @Override
  public final void readAttributes(DataInput input) throws IOException
  {
    // Reading goes through update, so each loaded entry is also marked changed. The read order
    // must match writeAttributes.
    update(input.readInt(),input.readUTF(),input.readUTF());
  }
  @Override
  public int getClassVersion(){return 1;}
  /**
   * Always a single space, whatever the contents.
   */
  @Override
  public final String toString(){return " ";}
}
