/*
 * Sends one WARN record through TraceWriter while System.out is swapped for a buffer, restoring it
 * in finally. It then flushes the file trace and looks for the same formatted text in both places.
 */
package cip.logger;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

/** A log record reaches the console and the device's file trace (<cip.data>/trace.log). */
public class TraceWriterTest {

    @Test
    public void recordsGoToConsoleAndFileTrace() throws Exception {
        TraceWriter writer = new TraceWriter(new TraceFormatter());
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(seen, true));
        try {
            writer.write(new LogRecord(LogLevel.WARN, "main", "cip.Caller", "run", "disk low"));
        } finally {
            System.setOut(console);
        }
        // Flushing here puts the record in trace.log before the file is read below.
        cip.trace.JavaTracer.FlushFileTrace();

        assertTrue(seen.toString().contains("main|cip.Caller:run - disk low"));
        File trace = new File(System.getProperty("cip.data", "data"), "trace.log");
        assertTrue(new String(Files.readAllBytes(trace.toPath())).contains("main|cip.Caller:run - disk low"));
    }
}
