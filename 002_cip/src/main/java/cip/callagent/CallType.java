/*
 * A closed set of four named call types, created only through the private constructor so they can
 * be compared with ==; each one writes itself as XML through CallTypeXml.
 */
package cip.callagent;

public class CallType extends cip.types.NamedType implements cip.xml.XmlWritable{

  public static final CallType UNKNOWN = new CallType("UNKNOWN");
  public static final CallType INBOUND = new CallType("INBOUND");
  public static final CallType OUTBOUND = new CallType("OUTBOUND");
  public static final CallType FORWARD = new CallType("FORWARD");

  private CallType(String id) {
    super(id);
  }

  @Override
  public void toXml(cip.io.XmlOutput vp) {
    new CallTypeXml(this).toXml(vp);
  }
}
