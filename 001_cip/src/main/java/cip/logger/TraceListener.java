/*
 * Declares the Trace Manager service interface, through which callers add or remove trace
 * settings, each paired with a level listener that is told of level changes. DEFAULT_HANDLER, a
 * TraceManagerFactory, serves as the interface's family designator. There are four abstract
 * methods: addLevelListener, the two-argument removeLevelListener, removeDebugSetting and
 * removeShowSetting. Every default method is an alternate name that forwards to one of them, so an
 * implementer supplies only those four.
 */
package cip.logger;

import cip.sys.MessageFamily;
import cip.sys.Service;

/******************************************************************************************
 * Public interface for the Trace Manager services.
 ******************************************************************************************
 */
public interface TraceListener extends Service {
 /******************************************************************************************
  * Globally unique family designator for the interface.
  ******************************************************************************************
  */
  public static final MessageFamily DEFAULT_HANDLER =
                                    new TraceManagerFactory();

 /******************************************************************************************
  * Adds a debug setting and the level listener told of its level.
  ******************************************************************************************
  */
  public void addLevelListener(TraceSetting listener,LevelListener feature);

 /******************************************************************************************
  * Adds a show setting with its listener.
  ******************************************************************************************
  */
  public void removeLevelListener(TraceSetting listener,LevelListener feature);

 /******************************************************************************************
  * Removes a debug setting.
  ******************************************************************************************
  */
  public void removeDebugSetting(TraceSetting listener);

 /******************************************************************************************
  * Removes a show setting.
  ******************************************************************************************
  */
  public void removeShowSetting(TraceSetting trace);

  /* The names callers use. */
  default void register(TraceSetting s, LevelListener l) { addLevelListener(s, l); }
  /**
   * addLogger, attachDebugLog, configure and addCategory, like register, each forward their
   * arguments unchanged to addLevelListener.
   */
  default void addLogger(TraceSetting s, LevelListener l) { addLevelListener(s, l); }
  default void attachDebugLog(TraceSetting s, LevelListener l) { addLevelListener(s, l); }
  default void configure(TraceSetting s, LevelListener l) { addLevelListener(s, l); }
  default void addCategory(TraceSetting s, LevelListener l) { addLevelListener(s, l); }
  /**
   * Forwards both arguments to the two-argument removeLevelListener.
   */
  default void attachConfigLog(TraceSetting s, LevelListener l) { removeLevelListener(s, l); }
  /**
   * This one-argument overload forwards to removeDebugSetting, as do unregister, removeLogger,
   * detachDebugLog, reset, removeListener3 and removeCategory.
   */
  default void removeLevelListener(TraceSetting s) { removeDebugSetting(s); }
  default void unregister(TraceSetting s) { removeDebugSetting(s); }
  default void removeLogger(TraceSetting s) { removeDebugSetting(s); }
  default void detachDebugLog(TraceSetting s) { removeDebugSetting(s); }
  default void reset(TraceSetting s) { removeDebugSetting(s); }
  default void removeListener3(TraceSetting s) { removeDebugSetting(s); }
  default void removeCategory(TraceSetting s) { removeDebugSetting(s); }
  /**
   * Only this alias reaches removeShowSetting.
   */
  default void detachConfigLog(TraceSetting s) { removeShowSetting(s); }
}
