/*
 * Holds one fixed table that ties each supported XML root element name to the class that models
 * it. The table covers phone display objects (menus in plain, icon, graphic and file forms,
 * images, text, status, input, directory and execute) and device commands for backgrounds, ring
 * tones, device capabilities and media. The preview and final forms of background and ring tone
 * are separate entries with their own classes, so setBackgroundPreview and setBackground map to
 * different types. The table is a public static final array: the array reference cannot change,
 * but Java still allows its slots to be reassigned.
 */
package cip.xsi;

import cip.setg.XmlCancelBgPreview;
import cip.setg.XmlSetBackground;
import cip.setg.XmlSetBackgroundPreview;
import cip.setg.XmlSetRingTone;
import cip.setg.XmlSetRingTonePreview;
import codec.xml.XmlGetDeviceCapsObject;
import codec.xml.XmlSingleElement;
import codec.xml.XmlStartMediaObject;
import codec.xml.XmlStopMediaObject;

/**
*  Defines object types for Xsi data.
*/

public class XsiObjectTypes
{
   /***************************************************************
   *   This is the array that defines all the possible XML objects,
   *   each mapped from its root element name to its class.
   ***************************************************************/

   public static final XmlSingleElement types[] = {

      new XmlSingleElement( "CiscoIPPhoneMenu", XmlMenuObject.class ),

      new XmlSingleElement( "CiscoIPPhoneIconMenu", XmlIconMenuObject.class ),

      new XmlSingleElement( "CiscoIPPhoneIconFileMenu", XmlIconFileMenuObject.class ),

      new XmlSingleElement( "CiscoIPPhoneGraphicMenu", XmlGraphicMenuObject.class ),

      new XmlSingleElement( "CiscoIPPhoneGraphicFileMenu", XmlGraphicFileMenuObject.class ),

      new XmlSingleElement( "CiscoIPPhoneImage", XmlImageObject.class ),

      new XmlSingleElement( "CiscoIPPhoneImageFile", XmlImageFileObject.class ),
      
      new XmlSingleElement( "CiscoIPPhoneText", XmlTextObject.class ),

      new XmlSingleElement( "CiscoIPPhoneStatus", XmlStatusObject.class ),

      new XmlSingleElement( "CiscoIPPhoneStatusFile", XmlStatusFileObject.class ),

      new XmlSingleElement( "CiscoIPPhoneInput", XmlInputObject.class ),

      new XmlSingleElement( "CiscoIPPhoneDirectory", XmlDirectoryObject.class ),

      new XmlSingleElement( "CiscoIPPhoneExecute", XmlExecuteObject.class ),

      new XmlSingleElement( "setBackgroundPreview", XmlSetBackgroundPreview.class ),

      new XmlSingleElement( "setBackground", XmlSetBackground.class ),

      new XmlSingleElement( "cancelBackgroundPreview", XmlCancelBgPreview.class ),
      
      new XmlSingleElement( "setRingTonePreview", XmlSetRingTonePreview.class ),

      new XmlSingleElement( "setRingTone", XmlSetRingTone.class ),
      
      new XmlSingleElement( "getDeviceCaps", XmlGetDeviceCapsObject.class ),
      
      new XmlSingleElement( "startMedia", XmlStartMediaObject.class ),

      new XmlSingleElement( "stopMedia", XmlStopMediaObject.class ),
   };

   /**
    * The private constructor stops the class from being instantiated, so it serves only as a
    * holder for the static table.
    */
   private XsiObjectTypes() {}
}
