package cip.io;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Text writer of a device file (XML documents, trace settings). A name is a device name and is
 * resolved with FilePaths; the default encoding is UTF-8. writeText, writeLine and writeDecimal keep
 * the first error and drop the rest of the text; write, flush and close report errors.
 */
public class DeviceFileWriter {

    private final Writer out;
    private IOException error;

    public DeviceFileWriter(File file) throws IOException {
        this(file, "UTF-8");
    }

    public DeviceFileWriter(String name) throws IOException {
        this(name, "UTF-8");
    }

    public DeviceFileWriter(String name, String encoding) throws IOException {
        // The String constructors resolve the device name with FilePaths, which creates the parent
        // folders inside the data folder. The File constructor uses the file as given.
        this(new File(FilePaths.resolvePath(name)), encoding);
    }

    private DeviceFileWriter(File file, String encoding) throws IOException {
        // Opening truncates an existing file.
        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));
    }

    /** Writes the text. */
    public void write(String text) throws IOException {
        // After a writeText error has been kept, write keeps throwing that first error.
        if (error != null) {
            throw error;
        }
        out.write(text);
    }

    public void writeText(String text) {
        // Once an error is kept, later text is dropped, so the file ends at the first failure.
        if (error == null) {
            try {
                out.write(text);
            } catch (IOException e) {
                error = e;
            }
        }
    }

    /** Writes the text and a line end. */
    public void writeLine(String text) {
        writeText(text + "\n");
    }

    /** Writes the decimal digits of the value, as the body of an integer element. */
    public void writeDecimal(int value) {
        writeText(String.valueOf(value));
    }

    public void flush() throws IOException {
        out.flush();
        // The kept error is thrown only after the flush, so the text written before the failure
        // still reaches the file.
        if (error != null) {
            throw error;
        }
    }

    public void close() throws IOException {
        // The stream is closed even when an error was kept, and that error is then thrown.
        out.close();
        if (error != null) {
            throw error;
        }
    }
}
