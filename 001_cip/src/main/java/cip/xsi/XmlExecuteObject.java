/*
 * An Execute document holding ExecuteItem children, bounded 1 to 3 in the node map. When parsing
 * finishes, onParseComplete walks the items and rejects the document once more than one URL starts
 * with http: or https:. Other item URLs are not limited by that count.
 */
package cip.xsi;

import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;
import codec.xml.XmlName;
import codec.xml.XmlParseException;
import codec.xml.NodePath;

public final class XmlExecuteObject extends XmlDocument
{
  private static final String EXECUTE_ITEM = "ExecuteItem";
  private final int MAX_EXTERNAL_URLS = 1;

  @Override
  public final XmlItem[] getXmlNodeMap()
  {
    return new XmlItem[] {
      new XmlClassElement(EXECUTE_ITEM, XmlExecuteItemElement.class, 1, 3),
    };
  }

  public int getExecuteItemCount()
  {
    return countElements(new XmlName(EXECUTE_ITEM));
  }

  public final XmlExecuteItemElement[] getExecuteItems()
  {
    Object[] objects = getElements(EXECUTE_ITEM).toArray();
    XmlExecuteItemElement[] executeItems = new XmlExecuteItemElement[objects.length];

    System.arraycopy(objects, 0, executeItems, 0, objects.length);
    return executeItems;
  }

  public XmlExecuteObject(NodePath _path)
  {
    super(_path);
  }

  @Override
  protected final void onParseComplete() throws XmlParseException
  {
      XmlExecuteItemElement executeItems[] =
          getExecuteItems();
      int count=0;
      String url=new String();
      for(int i=0; i<executeItems.length; i++)
      {
          url=executeItems[i].getUrl();
          if(url.startsWith("http:") ||
             url.startsWith("https:")  ) {
              count = count+1;
              //only one external url allowed in an execute object
              if(count>MAX_EXTERNAL_URLS) {
                  throw new XmlParseException("Too many URLs in Execute Object");
              }
          }
      }
  }
}
