/*
 * Holds four boolean flags read from a forward-call-info element. Unlike the other node classes
 * here, it extends XmlElement2 and its getXmlNodeMap returns only its own four BooleanElementDef
 * entries, without joining an inherited map. Each getter reads one flag and, if the read throws
 * IllegalArgumentException, returns the default declared for it: true for callerName and
 * dialedNumber, false for the other two.
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.NodePath;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlForwardCallInfoObject extends XmlElement2 {
  private static final String CALLER_NAME = "callerName";
  private static final String CALLER_NUMBER = "callerNumber";
  private static final String REDIRECT_NUMBER = "redirectedNumber";
  private static final String DIALED_NUMBER = "dialedNumber";

  /**
   * The returned array is the whole map for this class, since nothing from super is concatenated.
   */
  @Override
  protected final XmlItem[] getXmlNodeMap() {
    return new XmlItem[] { new BooleanElementDef(CALLER_NAME, false, true),
        new BooleanElementDef(CALLER_NUMBER, false, false),
        new BooleanElementDef(REDIRECT_NUMBER, false, false),
        new BooleanElementDef(DIALED_NUMBER, false, true), };
  }

  public final boolean getCallerName() {
    try {
      return getBooleanElement(CALLER_NAME);
    } catch (IllegalArgumentException e) {
      return true;
    }
  }

  public final boolean getCallerNum() {
    try {
      return getBooleanElement(CALLER_NUMBER);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public final boolean getRedirectNum() {
    try {
      return getBooleanElement(REDIRECT_NUMBER);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public final boolean getDialNum() {
    try {
      return getBooleanElement(DIALED_NUMBER);
    } catch (IllegalArgumentException e) {
      return true;
    }
  }

  public XmlForwardCallInfoObject(NodePath parent) {
    super(parent);
  }
}
