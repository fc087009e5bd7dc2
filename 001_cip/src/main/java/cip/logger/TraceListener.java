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
  * Adds a level listener for the given trace setting.
  ******************************************************************************************
  */
  public void addLevelListener(TraceSetting listener,LevelListener feature);

 /******************************************************************************************
  * Removes a level listener for the given trace setting.
  ******************************************************************************************
  */
  public void removeLevelListener(TraceSetting listener,LevelListener feature);

 /******************************************************************************************
  * Adds a trace listener.
  ******************************************************************************************
  */
  public void addTraceListener(TraceSetting listener);

 /******************************************************************************************
  * Removes a trace listener.
  ******************************************************************************************
  */
  public void removeTraceListener(TraceSetting trace);
}
