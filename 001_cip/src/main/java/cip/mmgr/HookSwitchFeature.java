package cip.mmgr;

import cip.app.AppState;

/**
 * Media feature whose AppState constants are the on-hook, off-hook and flash-hook states.
 */
public class HookSwitchFeature extends MediaFeature
{
 /**
  * On-hook state.
  */
  public static final AppState ON_HOOK  = AppState.createDefault();

 /**
  * Off-hook state.
  */
  public static final AppState OFF_HOOK = AppState.createDefault();

 /**
  * Flash-hook state.
  */
  public static final AppState FLASH_HOOK = AppState.createDefault();

  public HookSwitchFeature(String name,
                     boolean    editable,
                     int        kind,
                     Object     parameters,
                     String title)
  {
    super(name, editable, kind, parameters, title);
  }

  /**
   * Tells the listeners that the hook state changed: the holder of the hook switch component (the
   * call screens) gets it as a selection of this feature, help or not.
   */
  public void notifyListeners()
  {
    changed();
    performInvoke(INVOKE_DIRECT);
  }
}
