package cip.sys;

import java.io.PrintStream;

/**
 * Convenience methods for launching and shutting down the process.
 */
abstract class ProcessLifecycle {

	private ProcessLifecycle() {		
	}
	
	/**
	 * Call when system initialization has failed.
	 */
	static void reportStartupError() {		
		NativeRestartHelper.onStartupError();
	}
	
	/**
	 * Inform system that it is beginning an orderly shutdown.
	 */
	static void shutdown() {
		// Flushing before restoring keeps buffered trace output from being lost.
		System.err.flush();
		System.out.flush();
		
		PrintStream ps = System.out;		
		if(ps instanceof RedirectPrintStream) {
			System.setOut(((RedirectPrintStream)ps).original);
		}
		
		ps = System.err;
		if(ps instanceof RedirectPrintStream) {
			System.setErr(((RedirectPrintStream)ps).original);
		}
		
		NativeRestartHelper.onShutdownComplete();
	}

    /**
     * Redirects the System.out and System.err streams
     */
    static void redirectStreams() {
        // Both streams are wrapped. Each one keeps its original, so shutdown and restart can
        // restore it.
        RedirectPrintStream ps1 = new RedirectPrintStream(
		        System.out, new TraceOutputStream(), true);

        RedirectPrintStream ps2 = new RedirectPrintStream(
		        System.err, new TraceOutputStream(), true);

		System.setOut(ps1);
		System.setErr(ps2);
	}

	/**
	 * Informs the system that it has completed startup and is ready
	 * to run.
	 */
	static void reportStartupComplete() {
		NativeRestartHelper.onStartupComplete();
	}
	
	/**
	 * Restores the original streams and requests a restart.
	 */
	static void restart() {
		System.err.flush();
		System.out.flush();
		
		PrintStream ps = System.out;		
		if(ps instanceof RedirectPrintStream) {
			System.setOut(((RedirectPrintStream)ps).original);
		}
		
		ps = System.err;
		if(ps instanceof RedirectPrintStream) {
			System.setErr(((RedirectPrintStream)ps).original);
		}
		
		NativeRestartHelper.onRestart();
	}
	
	/**
	 * Does nothing.
	 */
	static void doNothing() {
	}
}
