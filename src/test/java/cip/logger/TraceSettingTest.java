/*
 * Writes an enabled DEBUG TraceSetting and a disabled one to log.properties in the resolved
 * local/trace folder through DeviceFileWriter. It then reads the lines back and parses them with
 * TraceSetting.parse. The exact text of the first line is asserted, which pins the pipe-separated
 * layout.
 */
package cip.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cip.io.DeviceFileWriter;
import cip.io.FilePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import org.junit.Test;

/** Per-package levels are written to local/trace/log.properties and read back from it. */
public class TraceSettingTest {

    @Test
    public void aChangedLevelSurvivesTheFile() throws Exception {
        TraceSetting sccp = new TraceSetting("cip.sccp", "debug", "SCCP", "", "NOTICE");
        sccp.enabled = true;
        // The written line carries DEBUG from here, not the NOTICE given to the constructor.
        sccp.setCategory(LogLevel.DEBUG.toString());
        TraceSetting off = new TraceSetting("Config", "show", "Config", "Shown", "");

        File file = new File(FilePaths.resolvePath("local/trace/") + "log.properties");
        file.getParentFile().mkdirs();
        DeviceFileWriter writer = new DeviceFileWriter(file);
        sccp.writeTo(writer);
        // This separator splits the two settings into two lines, and nothing follows the second,
        // so the third readLine is null.
        writer.writeText(System.getProperty("line.separator"));
        off.writeTo(writer);
        writer.close();

        BufferedReader reader = new BufferedReader(new FileReader(file));
        assertEquals("jvm|debug|SCCP|DEBUG| |", reader.readLine());
        TraceSetting read = TraceSetting.parse("jvm|debug|SCCP|DEBUG| |");
        TraceSetting shown = TraceSetting.parse(reader.readLine());
        assertNull(reader.readLine());
        reader.close();

        assertTrue(read.enabled);
        assertEquals(sccp, read);
        assertEquals("DEBUG", read.getCategory());
        assertEquals(LogLevel.DEBUG, LogLevel.parse(read.getCategory()));
        assertFalse(shown.enabled);
        assertEquals("show", shown.getType());
        assertEquals("Shown", shown.getDescription());
        // A line with only three fields parses to null.
        assertNull(TraceSetting.parse("jvm|debug|SCCP"));
    }
}
