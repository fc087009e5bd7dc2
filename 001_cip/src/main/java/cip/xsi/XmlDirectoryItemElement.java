/*
 * One directory entry with Name and Telephone text children, bounded 0 to 64 and 0 to 32 in the
 * node map. Both getters turn an IllegalArgumentException from the lookup into an empty string, so
 * callers never see that exception from them.
 */
package cip.xsi;

import codec.xml.TextElementDef;
import codec.xml.XmlItem;
import codec.xml.NodePath;
import codec.xml.XmlElement2;

public final class XmlDirectoryItemElement extends XmlElement2
{
  private static final String NAME      = "Name";
  private static final String TELEPHONE = "Telephone";

  @Override
  protected final XmlItem[] getXmlNodeMap()
  {
    return new XmlItem[] {
      new TextElementDef(NAME, false, 0, 64, ""),
      new TextElementDef(TELEPHONE, false, 0, 32, ""),
    };
  }
  
  public final String getName()
  {
    try
    {
      return getStringElement(NAME);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  public final String getTelephone()
  {
    try
    {
      return getStringElement(TELEPHONE);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  public XmlDirectoryItemElement(NodePath _path)
  {
    super(_path);
  }
}
