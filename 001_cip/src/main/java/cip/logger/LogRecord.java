/*
 * Holds one log entry: either a levelled message with its thread name, details and category, or a
 * captured throwable. The text getters turn null fields into empty strings, so formatters can
 * concatenate them without null checks.
 */
package cip.logger;

import java.io.PrintWriter;
import java.io.StringWriter;

class LogRecord
{
  private String category;
  private LogLevel level;
  private String threadName;
  private String message;
  private String details;
  private long   timestamp;
  private Throwable throwable;
  private boolean fromThrowable;
  
  /**
   * A throwable record carries no level, category or message, and it is marked fromThrowable so
   * writers format it separately.
   */
  public LogRecord(Throwable t) 
  {
    throwable = t;
    timestamp = System.currentTimeMillis();
    fromThrowable = true;
  }

  public LogRecord(LogLevel aLevel, 
                   String aThreadName, 
                   String aMessage, 
                   String aDetails, 
                   String aCategory) 
  {
    category   = aCategory;
    level      = aLevel;
    threadName = aThreadName;
    message    = aMessage;
    details    = aDetails;
    timestamp  = timestamp;
    fromThrowable = false;
  }

  public LogLevel getLevel() {
    return(level);
  }
  
  public String   getCategory()  {
    String ret = "";
    if(category == null) {
    }
    else {
      ret = category;
    }
    return(ret);
  }
  
  public String getMessage()  {
    String ret = "";
    if(message == null) {
    }
    else {
      ret = message;
    }    
    return(ret);
  }
  
  public String   getDetails()  {
    String ret = "";
    if(details == null) {
    }
    else {
      ret = details;
    }    
    return(ret);
  }
  
  /**
   * Renders the stored throwable's stack trace through printStackTrace into an in-memory writer.
   * The result is empty when no throwable is held.
   */
  public String getStackTrace() {
   	String ret = "";
    if(throwable == null) {
    }
    else {
      StringWriter stringwriter = new StringWriter();
      PrintWriter printwriter = new PrintWriter(stringwriter);
      throwable.printStackTrace(printwriter); 	 	
      ret = stringwriter.toString();
    }    
    return ret;
  }
  
  /**
   * Fills a missing thread name lazily from the calling thread and caches it. It therefore names
   * whichever thread first asks, not necessarily the thread that logged.
   */
  public String   getThreadName()  { 
    if(threadName == null) {
      threadName = Thread.currentThread().getName();
    }
    
    return(threadName);
  }
  
  public boolean  isFromThrowable()  { return(fromThrowable); }
}
