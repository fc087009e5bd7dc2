package cip.logger;

import cip.sys.SystemModule;
import cip.sys.SystemThread;

/**
 * A dedicated thread to keep running the Native call indefinitely.
 */
class IPCConnectionThread extends SystemThread 
{
  /**
   * Kept for the owning service; the loop itself does not read it.
   */
  final TraceManagerService manager;
  /**
   * Constructs a new system thread.
   * @param input The owning Trace Manager service.
   * @param aParent Reference to system module that creates the thread.
   * @param aName Thread name.
   */
  IPCConnectionThread(TraceManagerService input, SystemModule aParent, String aName)
  {
    super(aParent, aName);
    manager = input;
  }
 /**
  * Shall the thread continue running? Always yes.
  */
  protected boolean shouldRun()
  {
    // Returning true keeps runLoop being called for the life of the thread.
    return true;
  }
 /**
  * Perform the required thread termination actions. Nothing to do.
  */
  protected void onShutdown()
  {
  }
 /**
  * Handles the IPC connections of the Trace Manager through the native layer.
  */
  protected void runLoop()
  {
    // Exceptions are printed and swallowed so that one failed native call does not end the thread.
    try {
      NativeTraceManager.handleIPCConnections();
    }catch(Exception e) {
      e.printStackTrace();
    }
  }
}
