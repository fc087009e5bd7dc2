package cip.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * File operations on device names (see FilePaths): each name is resolved before use.
 */
public final class FileUtil {

    /**
     * One counter serves every prefix, so numbers keep rising across scratchpad, temporary and
     * file names.
     */
    private static final AtomicInteger counter = new AtomicInteger();

    private FileUtil() {
    }

    /** A fresh name: the prefix and a number, naming no file that exists yet. */
    private static String freshName(String prefix) {
        String name;
        do {
            // A number whose file already exists is skipped. Example: with tmp1 present and the
            // counter at 0, tempName gives tmp2.
            name = prefix + counter.incrementAndGet();
        } while (new File(FilePaths.resolvePath(name)).exists());
        return name;
    }

    /** Returns a new scratchpad name that starts with the given text; every call gives another. */
    public static String scratchpadName(String prefix) {
        return freshName(FilePaths.scratchpadPrefix + prefix);
    }

    /** Returns the name of the given file in RAM; the same text gives the same name. */
    public static String ramName(String name) {
        // Unlike the other names, this one is not checked against existing files.
        return FilePaths.ramPrefix + name;
    }

    /** Returns a new name for a temporary file in RAM. */
    public static String tempName() {
        return freshName(FilePaths.ramPrefix + "tmp");
    }

    /** Returns a new name for a file in the scratchpad. */
    public static String newFileName() {
        return freshName(FilePaths.scratchpadPrefix + "file");
    }

    /** Deletes the named file; true if it was deleted. */
    public static boolean deleteFile(String name) {
        return new File(FilePaths.resolvePath(name)).delete();
    }

    /** Copies a file; a missing source or a failed copy throws FileNotFoundException. */
    public static void copyFile(String from, String to) throws FileNotFoundException {
        InputStream in = new FileInputStream(FilePaths.resolvePath(from));
        try {
            OutputStream out = new FileOutputStream(FilePaths.resolvePath(to));
            try {
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 only at the end, so the whole source is copied.
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The target is closed before the source.
                out.close();
            }
        } catch (IOException e) {
            // Any IO error, including a failed target open, is reported as FileNotFoundException.
            // It carries both names and keeps the cause.
            FileNotFoundException f = new FileNotFoundException(from + " -> " + to + ": " + e.getMessage());
            f.initCause(e);
            throw f;
        } finally {
            try {
                // A close error of the source is ignored, since the copy has already finished or
                // failed.
                in.close();
            } catch (IOException e) {
                // nothing was written to the source
            }
        }
    }

    /** Moves a file, replacing the target; a missing source throws FileNotFoundException. */
    public static void moveFile(String from, String to) throws FileNotFoundException {
        File source = new File(FilePaths.resolvePath(from));
        File target = new File(FilePaths.resolvePath(to));
        if (!source.exists()) {
            throw new FileNotFoundException(source.getPath());
        }
        // The target is deleted first so renameTo can take its place. If both the rename and the
        // copy fail, the target stays deleted.
        target.delete();
        if (!source.renameTo(target)) {
            // When renameTo fails, the file is copied and then the source deleted. A failed source
            // delete is not reported.
            copyFile(from, to);
            source.delete();
        }
    }

    /**
     * Appends the text of the named file to the buffer, decoded in the charset of the content
     * type (e.g. "text/plain; charset=utf-8"), by default ISO-8859-1. Its one caller (XsiResponse)
     * catches FileNotFoundException only, so a failed read is reported as that too.
     */
    public static void readFile(String name, StringBuffer buffer, String contentType) throws FileNotFoundException {
        Charset charset = Charset.forName("ISO-8859-1");
        if (contentType != null) {
            // The charset parameter is found case-insensitively. Example: "text/plain;
            // charset=\"UTF-8\"; x=1" gives UTF-8. An unsupported name keeps ISO-8859-1.
            int i = contentType.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                // 8 is the length of "charset=".
                String cs = contentType.substring(i + 8).trim();
                int end = cs.indexOf(';');
                cs = (end >= 0 ? cs.substring(0, end) : cs).replace("\"", "").trim();
                if (Charset.isSupported(cs)) {
                    charset = Charset.forName(cs);
                }
            }
        }
        // A missing file throws FileNotFoundException here, before any text is appended.
        Reader in = new InputStreamReader(new FileInputStream(FilePaths.resolvePath(name)), charset);
        try {
            try {
                char[] chars = new char[4096];
                int n;
                while ((n = in.read(chars)) >= 0) {
                    buffer.append(chars, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException passes through unchanged. Other IO errors become one with the
            // name and message, but without the cause.
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(name + ": " + e.getMessage());
        }
    }
}
