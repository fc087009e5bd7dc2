/*
 * One ExecuteItem with a URL string attribute bounded 1 to 256 and an integer Priority bounded 0
 * to 65535 with default 0. Neither getter catches lookup exceptions, unlike the displayable
 * getters.
 */
package cip.xsi;

import codec.xml.XmlStringAttribute;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;
import codec.xml.NodePath;
import codec.xml.XmlElement2;

public final class XmlExecuteItemElement extends XmlElement2
{
  private static final String PRIORITY = "Priority";
  private static final String URL      = "URL";

  @Override
  protected final XmlItem[] getXmlNodeMap()
  {
    return new XmlItem[] {
      new XmlStringAttribute(URL, true, 1, 256),
      new XmlIntegerAttribute(PRIORITY, false, 0, 65535, 0),
    };
  }

  public final int getPriority()
  {
    return getIntegerAttribute(PRIORITY);
  }

  public final String getUrl()
  {
    return getStringAttribute(URL);
  }

  public XmlExecuteItemElement(NodePath _path)
  {
    super(_path);
  }
}
