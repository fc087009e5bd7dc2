package cip.trace;

/**
 * This class has a  static method fileTrace(int level, String msg)
 * which is used by Java code to log trace data.
 */
public final class JavaTracer {

   static {
	  // A failed library load is only printed, so a later native call can still fail with
	  // UnsatisfiedLinkError.
	  try {
		 System.loadLibrary("TraceServer");
	  } catch (Throwable e) {
	  	 e.printStackTrace();
	  }
   }
    
   /**
    * Use to trace
    * 
    * @param level the trace level
    * @param msg what you want to trace
    *
    * @return the result of the native trace call
    */
   public static int fileTrace(int level, String msg) {
   	   // Writes without forcing a flush; call FlushFileTrace or FileTrace with flush true when the
   	   // data must reach the file at once.
   	   return FileTrace(level, msg, false);
   }
   
   /**
    * This method logs trace information to the flat file
    */	
   public static native int FileTrace(int level, String msg, boolean flush);

   /**
    * This method flushes trace information to the flat file
    */	
   public static native int FlushFileTrace();

   /**
    * This method uninitializes tracing to the flat file
    */	
   public static native int UninitializeFileTrace();
   
}
