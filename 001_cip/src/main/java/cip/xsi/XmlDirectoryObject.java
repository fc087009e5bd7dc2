/*
 * A displayable directory: the parent's title, prompt, soft keys and app attributes, plus
 * DirectoryEntry children of XmlDirectoryItemElement bounded 0 to 32.
 */
package cip.xsi;

import codec.xml.XmlClassElement;
import codec.xml.XmlItem;
import codec.xml.NodePath;

public final class XmlDirectoryObject extends XmlDisplayableObject
{
  private static final String DIRECTORY_ENTRY = "DirectoryEntry";

  @Override
  protected final XmlItem[] getXmlNodeMap()
  {
    return XmlItem.concat(super.getXmlNodeMap(), new XmlItem[] {
      new XmlClassElement(DIRECTORY_ENTRY, XmlDirectoryItemElement.class, 0, 32),
    });
  }

  public final int getDirectoryCount()
  {
    return getElements(DIRECTORY_ENTRY).size();
  }

  public final XmlDirectoryItemElement[] getDirectoryItems()
  {
    Object[] objects = getElements(DIRECTORY_ENTRY).toArray();
    XmlDirectoryItemElement[] directoryItems = new XmlDirectoryItemElement[objects.length];

    // arraycopy checks each element's type, so a stored element of another class throws
    // ArrayStoreException; an empty list gives an empty array.
    System.arraycopy(objects, 0, directoryItems, 0, objects.length);
    return directoryItems;
  }

  public XmlDirectoryObject(NodePath _path)
  {
    super(_path);
  }
}
