/*
 * Has an empty node map, so parsing adds nothing; errorCode and xmlToString both hard-code -1 and
 * ignore any document content.
 */
package cip.xsi;

import codec.xml.XmlDocument;
import codec.xml.XmlItem;
import codec.xml.NodePath;

/**
 * Xml document that renders a fixed CiscoIPPhoneError with number -1.
 */
public final class VY_XmlErrorObject extends XmlDocument
{
  public  final int errorCode=-1;
  @Override
  protected final XmlItem[] getXmlNodeMap(){return new XmlItem[]{};}
  
  public String xmlToString(){return "<CiscoIPPhoneError Number=\"-1\"></CiscoIPPhoneError>";}

  public VY_XmlErrorObject(NodePath _path){super(_path);}
}
