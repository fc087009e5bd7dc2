package cip.mmgr;

/**
 * Sets audio paths through the media termination.
 */
public final class AudioPath 
{
 /**
  * Sets the audio path of the given type for the specified channel.
  * The onOff flag indicates whether the path has to be enabled or disabled.
  */  
  public static void setAudioPath(int channel, int type, boolean onOff) {
    // All work is done by MediaTermination; this class only passes the arguments on.
    MediaTermination.setAudioPath( channel, type, onOff );
  }
}
