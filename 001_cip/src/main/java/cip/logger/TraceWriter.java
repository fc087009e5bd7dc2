/*
 * Writes log records to standard output and to the native file trace, choosing a trace mask from
 * the record's level. Throwable records go only to the file trace, in timestamped form. The file
 * trace is flushed when the writer is finalized.
 */
package cip.logger;

import cip.pool.CircularBuffer;
import cip.trace.JavaTracer;

class TraceWriter 
{
  protected TraceFormatter  formatter;
  protected int             bufferSize = 32;
  protected CircularBuffer  buffer = new CircularBuffer(bufferSize);
  
  public TraceWriter ( TraceFormatter  aFormatter )
  {
    formatter = aFormatter;
  }

  public TraceWriter (  ) 
  {
  }
  
  public void write( LogRecord aRecord)
  {
    LogLevel level = aRecord.getLevel();
    
    // Throwable records skip standard output and are always traced with mask 4194304.
    if( aRecord.isFromThrowable() ) 
    {
      JavaTracer.fileTrace(4194304, formatter.formatTimestamped( aRecord ));
    }
    else 
    {
      String str = formatter.format( aRecord );
      System.out.println( str );
      // Levels are compared by identity, because LogLevel does not override equals. For example,
      // WARN maps to 524288, and ERROR, CRIT and ALERT map to 65536. OFF or a null level falls
      // through to mask 0.
      if(LogLevel.DEBUG.equals(level))
      {
        JavaTracer.fileTrace(4194304, str);
      }
      else if(LogLevel.INFO.equals(level))
      {
        JavaTracer.fileTrace(1048576, str);
      }  
      else if(LogLevel.NOTICE.equals(level))
      {
        JavaTracer.fileTrace(1048576, str);
      }        
      else if(LogLevel.WARN.equals(level))
      {
        JavaTracer.fileTrace(524288, str);
      }      
      else if(LogLevel.ERROR.equals(level))
      {
        JavaTracer.fileTrace(65536, str);
      }            
      else if(LogLevel.CRIT.equals(level))
      {
        JavaTracer.fileTrace(65536, str);
      }      
      else if(LogLevel.ALERT.equals(level))
      {
        JavaTracer.fileTrace(65536, str);
      }
      else if(LogLevel.EMERG.equals(level))
      {
        JavaTracer.fileTrace(4194304, str);
      }
      else    
      {
        JavaTracer.fileTrace(0, str);
      }      
    }
  }
  
  public void flush()
  {
  }
  
  protected void finalize()
  {
    JavaTracer.FlushFileTrace();
 }
}
