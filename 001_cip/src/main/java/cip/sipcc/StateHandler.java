/*
 * Holds one shared StateProcessor instance per call state, the listeners that the processors
 * report to, and map_state, which turns native integer state codes into those instances.
 * ObservedCall compares its state against these fields with equals, so the states work as
 * singletons and a processor is reused rather than created for each call. addListener must run
 * before processors use the listeners, because until then the listener fields stay null.
 */
package cip.sipcc;

import callagent.CallAgentListener;
import callagent.CallAgentListener2;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

public class StateHandler {

  /**
   * Created once when the class is initialised and shared by every ObservedCall.
   */
  public static final StateProcessor OFFHOOK = new OffHookStateProcessor();
  public static final StateProcessor DIALING = new DialingStateProcessor();
  public static final StateProcessor ONHOOK = new OnHookStateProcessor();
  public static final StateProcessor RINGIN = new RingInHandler();
  public static final StateProcessor RINGOUT = new RingOutStateProcessor();
  public static final StateProcessor PROCEEDING = new ProceedStateProcessor();
  public static final StateProcessor CONNECTED = new ConnectedHandler();
  public static final StateProcessor HOLD = new HoldStateProcessor();
  public static final StateProcessor BUSY = new BusyStateProcessor();
  public static final StateProcessor CONFD = new ConferenceStateProcessor();
  public static final StateProcessor ERROR = new ErrorReorderStateProcessor();
  public static final StateProcessor IGNORE = new NopStateProcessor();
  public static final StateProcessor REMINUSE = new RemInUseStateProcessor();
  public static final StateProcessor WHISPER = new WhisperStateProcessor();
  public static final StateProcessor HOLDREVERTED = new HoldRevertedStateProcessor();

  /**
   * Package-visible so that processors in this package can reach it; set only by addListener.
   */
  static CallAgentListener ccListener;

  /**
   * Set only by addListener.
   */
  private static CallAgentListener2 mgmtHandler;

  static FeatureKeyHandler featureHandler;

  /**
   * Resolved once when the class is initialised, so SystemManager must be able to supply the
   * property manager by then.
   */
  static PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

  private static final String moduleName = "StateHandler";

  private StateHandler(){};

  /**
  Register the:
         CallAgentListener, FeatureKeyHandler and CallAgentListener2
   
  @param listener call agent listener
  @param handler  feature key handler
  @param mgmtListener management listener
  */
  public static void addListener(CallAgentListener listener,
                                 FeatureKeyHandler handler,
                                 CallAgentListener2 mgmtListener) {
    ccListener = listener;
    featureHandler = handler;
    mgmtHandler = mgmtListener;
  }

  /**
   * Codes 8 and 10 both give ERROR; 7 and any code outside 0 to 15 give IGNORE. For example, 14
   * gives HOLDREVERTED and -1 gives IGNORE. ObservedCall.updateState drops 7 before calling this,
   * but it still applies IGNORE for unknown codes.
   */
  public static StateProcessor map_state(int state) {
    switch(state) {
    case 0:
      return OFFHOOK;
    case 1:
      return ONHOOK;
    case 2:
      return RINGOUT;
    case 3:
      return RINGIN;
    case 4:
      return PROCEEDING;
    case 5:
      return CONNECTED;
    case 6:
      return HOLD;
    case 7:
      return IGNORE;
    case 8:
      return ERROR;
    case 9:
      return BUSY;
    case 10:
      return ERROR;
    case 11:
      return CONFD;
    case 12:
      return DIALING;
    case 13:
      return REMINUSE;
    case 14:
      return HOLDREVERTED;
    case 15:
      return WHISPER;
    default:
      return IGNORE;
    }
  }
}
