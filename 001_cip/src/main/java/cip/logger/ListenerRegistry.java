/*
 * Keeps the trace settings registered with a Trace Manager service and writes them, after the
 * startup and global settings, to a device file writer. The Vector permits duplicates, so a
 * setting added twice is written twice, and removal drops only the first match.
 */
package cip.logger;

import cip.io.DeviceFileWriter;
import java.util.Vector;

class ListenerRegistry 
{
  final TraceManagerService manager;
  private Vector listeners;
  
  ListenerRegistry(TraceManagerService input ) 
  { 
    manager = input; 
    listeners = new Vector();
  }
  
  public void addListener(TraceSetting input) 
  { 
    listeners.addElement(input);
  }
  
  public void removeListener(TraceSetting input) 
  { 
    listeners.removeElement(input);
  }
  
  /**
   * Output order is startUpTrace, a line separator, allTrace, and then each non-null registered
   * setting in insertion order, with a separator before each one.
   */
  public void writeTo(DeviceFileWriter aWriter) 
  {
    TraceManagerService.startUpTrace.writeTo( aWriter );     
    aWriter.writeText(System.getProperty("line.separator"));

    TraceManagerService.allTrace.writeTo( aWriter );
    
    for(int i = 0 ; i < listeners.size() ; i++ ) 
    {
      if( listeners.get(i) != null ) 
      {
        aWriter.writeText(System.getProperty("line.separator"));
        ((TraceSetting)listeners.get(i)).writeTo( aWriter );
      }
    }
  }
}
