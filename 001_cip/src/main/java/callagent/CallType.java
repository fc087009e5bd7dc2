/*
 * Four named call directions: unknown, inbound, outbound and forward. The private constructor
 * allows no other instances, so CallHistoryManager can compare them with ==. toXml hands the value
 * to CallTypeXml.
 */
package callagent;

import cip.pool.NamedValue;
import cip.io.DeviceFileWriter;
import codec.xml.XmlSerializable;

public class CallType extends NamedValue implements XmlSerializable {

  public static final CallType UNKNOWN =  new CallType("UNKNOWN");
  public static final CallType INBOUND =  new CallType("INBOUND");
  public static final CallType OUTBOUND =  new CallType("OUTBOUND");
  public static final CallType FORWARD = new CallType("FORWARD");

  private CallType(String name) {
      super(name);
  }

/**
 *  serialization
 */
  @Override
  public void toXml(DeviceFileWriter writer)
  {
      new CallTypeXml(this).toXml(writer);
  }


}
