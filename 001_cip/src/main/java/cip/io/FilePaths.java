package cip.io;

import java.io.File;

/**
 * Maps the device's file places into one data folder on this machine, chosen once at start by
 * the system property <code>cip.data</code> (default <code>data</code> under the working
 * directory): the scratchpad is <code>&lt;data&gt;/scratchpad/</code>, RAM is
 * <code>&lt;data&gt;/ram/</code> and flash is <code>&lt;data&gt;/flash/</code>. The scratchpad and
 * RAM prefixes are absolute, so a name made with them is already the path of the file; any other
 * relative name is a flash name.
 */
public final class FilePaths {

    /**
     * The property is read once at class load, so a later change of cip.data has no effect. A
     * relative value is taken from the working directory.
     */
    private static final File DATA = new File(System.getProperty("cip.data", "data")).getAbsoluteFile();

    /** Prefix of a file name in the scratchpad. */
    public static final String scratchpadPrefix = place("scratchpad");

    /** Prefix of a file name in RAM. */
    public static final String ramPrefix = place("ram");

    private static final String flashPrefix = place("flash");

    private FilePaths() {
    }

    private static String place(String dir) {
        File f = new File(DATA, dir);
        // The three folders are created at class load. A failing mkdirs is not reported.
        f.mkdirs();
        return f.getPath() + File.separator;
    }

    /** The separator of file names. */
    public static String getSeparator() {
        return File.separator;
    }

    /**
     * Returns the path on this machine for a device name: a relative name lies in flash, an
     * absolute one stays as it is. The folders above a file in the data folder are created; a name
     * ending with the separator is a folder, created too, and keeps the separator.
     */
    public static String resolvePath(String name) {
        // Example: with the data folder at /x/data, "cfg/a.xml" gives /x/data/flash/cfg/a.xml. '/'
        // is replaced by the local separator only in relative names.
        String path = new File(name).isAbsolute() ? name : flashPrefix + name.replace('/', File.separatorChar);
        // Folders are created only for paths inside the data folder. Other absolute paths are
        // returned unchanged.
        if (path.startsWith(DATA.getPath() + File.separator)) {
            File file = new File(path);
            File dir = path.endsWith(File.separator) ? file : file.getParentFile();
            dir.mkdirs();
        }
        return path;
    }

    /** Same as resolvePath. */
    public static String resolve(String name) {
        return resolvePath(name);
    }
}
