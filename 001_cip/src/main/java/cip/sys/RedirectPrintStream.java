package cip.sys;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Print stream that takes the place of System.out or System.err and writes to another stream,
 * keeping the original so that shutdown and restart can put it back.
 */
final class RedirectPrintStream extends PrintStream {

	/**
	 * This is kept only for restoring. All writes go to the stream passed to super.
	 */
	final PrintStream original;

	RedirectPrintStream(PrintStream original, OutputStream out, boolean autoFlush) {
		super(out, autoFlush);
		this.original = original;
	}
}
