/*
 * Checks FilePaths and FileUtil against the data folder named by the cip.data system property, or
 * "data" if it is unset. In the first test, plain names resolve under flash, and the local/trace
 * folder exists after it is resolved. Names with the scratchpad and ram prefixes resolve to their
 * own folders. The second test creates a scratchpad file, moves it to a plain name, reads it back
 * and deletes it. The third copies a fresh temp name that has no file behind it.
 */
package cip.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import org.junit.Test;

/** Device names resolve into the data folder; the manifest copies need a fresh scratchpad name per call. */
public class FileUtilTest {

    /**
     * Absolute, matching the absolute paths that resolvePath returns.
     */
    private final File data = new File(System.getProperty("cip.data", "data")).getAbsoluteFile();

    @Test
    public void placesResolveIntoTheDataFolder() {
        assertEquals(new File(data, "flash/local/trace").getPath() + File.separator,
                FilePaths.resolvePath("local/trace/"));
        assertTrue(new File(data, "flash/local/trace").isDirectory());
        String scratch = FilePaths.scratchpadPrefix + "x.xml";
        assertEquals(new File(data, "scratchpad/x.xml").getPath(), scratch);
        // A name already carrying the scratchpad prefix resolves to itself.
        assertEquals(scratch, FilePaths.resolvePath(scratch));
        assertEquals(new File(data, "ram/L10N").getPath(), FilePaths.resolvePath(FileUtil.ramName("L10N")));
        assertEquals(new File(data, "flash/CustomRing.raw").getPath(), FilePaths.resolvePath("CustomRing.raw"));
    }

    @Test
    public void scratchpadNamesAreFreshAndFilesMove() throws Exception {
        String a = FileUtil.scratchpadName("jartempfile");
        String b = FileUtil.scratchpadName("jartempfile");
        // Two calls with the same stem give different names.
        assertNotEquals(a, b);
        assertTrue(a.startsWith(FilePaths.scratchpadPrefix + "jartempfile"));
        assertTrue(FileUtil.tempName().startsWith(FilePaths.ramPrefix));

        FileWriter w = new FileWriter(FilePaths.resolvePath(a));
        w.write("abc");
        w.close();
        FileUtil.moveFile(a, "Desktop");
        // a already holds the absolute scratchpad path, so new File(a) checks that the source is
        // gone after the move.
        assertFalse(new File(a).exists());
        StringBuffer text = new StringBuffer();
        FileUtil.readFile("Desktop", text, "text/plain; charset=utf-8");
        assertEquals("abc", text.toString());
        assertTrue(FileUtil.deleteFile("Desktop"));
    }

    @Test(expected = java.io.FileNotFoundException.class)
    public void copyOfAMissingFileFails() throws Exception {
        // tempName gives a fresh ram name with no file behind it, so the copy throws
        // FileNotFoundException.
        FileUtil.copyFile(FileUtil.tempName(), "target");
    }
}
