/*
 * Checks that, once ProcessLifecycle.redirectStreams has run, a line printed on System.out appears
 * in trace.log under cip.data (default "data") with the "-VM| " prefix.
 */
package cip.sys;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

/** Once the streams are redirected, what the program prints becomes "-VM| " lines of the file trace. */
public class ConsoleCaptureTest {

    @Test
    public void printedLinesBecomeTraceLines() throws Exception {
        // The original streams are saved so that the finally block restores the console even if
        // redirecting throws.
        PrintStream out = System.out;
        PrintStream err = System.err;
        try {
            ProcessLifecycle.redirectStreams();
            System.out.println("captured by the trace");
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        cip.trace.JavaTracer.FlushFileTrace();

        File trace = new File(System.getProperty("cip.data", "data"), "trace.log");
        assertTrue(new String(Files.readAllBytes(trace.toPath())).contains("-VM| captured by the trace"));
    }
}
