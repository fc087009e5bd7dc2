package cip.mmgr;

import cip.app.AppState;
import cip.comp.ObservableValue;

/**
 * Observable feature whose state tells which streams the services (RTP URIs, video) have open:
 * receive only, transmit only, both, or a video call; 0 when none.
 */
public final class ServicesStreamFeature extends ObservableValue
{
  public static final AppState RX_ONLY = AppState.createDefault();

  public static final AppState TX_ONLY = AppState.createDefault();

  public static final AppState RX_TX = AppState.createDefault();

  public static final AppState VIEO = AppState.createDefault();

  public ServicesStreamFeature(String name, boolean editable, int kind, Object parameters)
  {
    // Passes name, editability, kind and parameters unchanged to ObservableValue; this class adds
    // only the state constants.
    super(name, editable, kind, parameters);
  }
}
