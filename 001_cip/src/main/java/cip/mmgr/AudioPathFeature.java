package cip.mmgr;

import cip.app.AppState;
import cip.comp.ObservableValue;

/**
 * Observable feature whose AppState constants name the audio path states: handset, mute, headset,
 * internal and external speaker.
 */
public final class AudioPathFeature extends ObservableValue 
{
  /**
   * Current activation state of the handset.
   */
  public static final AppState HANDSET_STATE = AppState.createDefault();
  
 /**
  * Current mute state.
  */
  public static final AppState MUTE_STATE = AppState.createDefault();

 /**
  * Current activation state of the headset.
  */
  public static final AppState HEADSET_STATE = AppState.createDefault();
  
  /**
   * Current activation state of the internal speaker.
   */
  public static final AppState SPEAKER_STATE = AppState.createDefault();
  
  /**
   * Current activation state of the external speaker.
   */
  public static final AppState EXT_SPEAKER_STATE = AppState.createDefault();

  
  public AudioPathFeature(String name,  
                     boolean    editable,
                     int        kind,
                     Object     parameters)
  {
    super(name, editable, kind, parameters);
  }
}
