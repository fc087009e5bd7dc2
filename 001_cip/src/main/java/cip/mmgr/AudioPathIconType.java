package cip.mmgr;

/******************************************************************************************
 * Class for defining type of the audio path icon
 ******************************************************************************************
 */
public final class AudioPathIconType
{
 /**
  * Identifier representing handset icon.
  */
  public static final AudioPathIconType HANDSET  =  new AudioPathIconType();
 
 /**
  * Identifier representing headset icon.
  */
  public static final AudioPathIconType HEADSET = new AudioPathIconType();
 
 /**
  * Identifier representing speaker icon.
  */
  public static final AudioPathIconType SPEAKER = new AudioPathIconType();

 /******************************************************************************************
  * Constructs only one instance of icon type per icon code definition.
  * The constructor is private to restrict instantiation to the constants above.
  ******************************************************************************************
  */

  private AudioPathIconType(){}
}
