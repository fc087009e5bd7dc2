/*
 * Subclasses extend this node map through XmlItem.concat, and the getters read the shared title,
 * prompt, soft keys and app-event attributes. Most getters catch IllegalArgumentException from the
 * lookup and return an empty string; getTitleElement and getSoftKeys do not. appFocusGained is not
 * part of the node map and changes only through its setter.
 */
package cip.xsi;

import codec.xml.TextElementDef;
import codec.xml.XmlStringAttribute;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlItem;
import codec.xml.XmlSingleElement2;
import codec.xml.XmlValue;
import codec.xml.NodePath;

/**
 * Base of displayable objects such as directory and menu objects.  It holds the elements
 * they share, like the title, prompt, soft keys and the application attributes.
 */
public abstract class XmlDisplayableObject extends XmlDocument
{
  private static final String TITLE        = "Title";
  private static final String PROMPT       = "Prompt";
  private static final String SOFTKEY_ITEM = "SoftKeyItem";
  private static final String APPID        = "appId";
  private static final String ON_APP_FOCUS_LOST   = "onAppFocusLost";
  private static final String ON_APP_FOCUS_GAINED = "onAppFocusGained";
  private static final String ON_APP_MINIMIZED    = "onAppMinimized";
  private static final String ON_APP_CLOSED       = "onAppClosed";
  private        boolean      appFocusGained    = false;

  @Override
  protected XmlItem[] getXmlNodeMap()
  {
    // Subclasses concat their own items after these, so these entries always come first in the
    // combined map.
    return new XmlItem[] {
      // TITLE is optional.
      new XmlSingleElement2(TITLE, XmlTitleElement.class, 0, 1, 0, 32),
      new TextElementDef(PROMPT, false, 0, 32, ""),
      new XmlClassElement(SOFTKEY_ITEM, XmlSoftKeyElement.class, 0, 16),
      new XmlStringAttribute(APPID,        false,1, 64),
      new XmlStringAttribute(ON_APP_FOCUS_LOST, false, 1,256),
      new XmlStringAttribute(ON_APP_FOCUS_GAINED, false, 1,256),
      new XmlStringAttribute(ON_APP_MINIMIZED, false, 1,256),
      new XmlStringAttribute(ON_APP_CLOSED, false, 1,256),
    };
  }

  public final String getTitle()
  {
    try
    {
      XmlTitleElement xTitle = (XmlTitleElement)getElement(TITLE);
      // A missing title yields null rather than an exception, so both that case and a failed
      // lookup end as an empty string.
      return (xTitle == null) ? "" : xTitle.getTitle();
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  public final XmlTitleElement getTitleElement() 
  {
    // Unlike getTitle, this returns null when no title is present and lets lookup exceptions
    // through; the literal equals TITLE.
    return (XmlTitleElement)getElement("Title");
  }
  public final String getPrompt()
  {
    try
    {
      return getStringElement(PROMPT);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  public final XmlSoftKeyElement[] getSoftKeys()
  {
    Object[] objects = getElements(SOFTKEY_ITEM).toArray();
    XmlSoftKeyElement[] softKeys = new XmlSoftKeyElement[objects.length];

    // The typed copy throws ArrayStoreException if any stored element is not an XmlSoftKeyElement.
    System.arraycopy(objects, 0, softKeys, 0, objects.length);
    return softKeys;
  }

  public final String getAppId()
  {
    String appId ;

    try
    {
      appId          = getStringAttribute(APPID);
    }
    catch (IllegalArgumentException x)
    {
      appId = "";
    }
    return (appId) ;
  }

  public final String getOnAppFocusLost()
  {
    try
    {
      return getStringAttribute(ON_APP_FOCUS_LOST);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }
  public final String getOnAppFocusGained()
  {
    try
    {
      return getStringAttribute(ON_APP_FOCUS_GAINED);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  public final String getOnAppMinimized()
  {
    try
    {
      return getStringAttribute(ON_APP_MINIMIZED);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  public final String getOnAppClosed()
  {
    try
    {
      return getStringAttribute(ON_APP_CLOSED);
    }
    catch (IllegalArgumentException x)
    {
      return "";
    }
  }

  /**
   * Starts false on every new object and is never read from or written to the XML.
   */
  public final boolean getAppFocusGained() { return appFocusGained; }

  public final void setAppFocusGained(boolean gotFocus) { this.appFocusGained = gotFocus; }
  public XmlDisplayableObject(NodePath _path)
  {
    super(_path);
  }

  public XmlDisplayableObject(NodePath _path, XmlValue _value)
  {
        super(_path, _value);
  }
}
