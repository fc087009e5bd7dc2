/*
 * Collects the outcome of one servlet request and reports it through the HttpEventListener service
 * when the request ends: status code, flags, error code and an optional output file in the
 * scratchpad. Callers set values and may open output while handling the request. They then end it
 * with finish, which closes output and reports headers, or with abort, which closes output and
 * reports a result. markPending turns the next finish into a no-op, so a request answered later is
 * not reported early.
 */
package device.http;

import cip.io.DeviceFileWriter;
import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sys.SystemManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is to write http response headers, deliver content and report
 * status/error.
 */
public class HttpResponseWriter
{
    // Initial state
    private int state = 0;
    private int requestId;
    private String name;

    // HTTP request dispatched from this response
    private HttpRequest request;
    private int errorCode;
    private int statusCode;
    private int flags;
    private Vector headers;
    private FileOutputStream fileStream;
    private DeviceFileWriter fileWriter;

    // Listener to send HTTP notifications
    private HttpEventListener listener;

    public HttpResponseWriter(int id, String rname, HttpRequest request)
    {
        requestId = id;
        name = rname;
        this.request = request;
        errorCode = 0;
        // Flags start at 6 and finish sends them as they are unless setFlags replaces them.
        flags = 6;
        statusCode = 0;
        fileStream = null;
        fileWriter = null;
        headers = null;
        listener = (HttpEventListener)SystemManager.getService(HttpEventListener.class).getInterface(HttpEventListener.class);
    }

    // Send the response
    public void finish()
    {
        String[] names = null, values = null;

        // If this is a pending request response, do not notify the client
        if (state == 1) {
            state = 0;
            return;
        }

        if (fileStream != null) {
            try {
                fileStream.close();
            }
            catch(IOException ex) {
                // A failed close only drops the reference; finish still goes on to report.
                fileStream = null;
            }
        }

        if (fileWriter != null) {
            try {
                fileWriter.close();
            }
            catch(IOException ex) {
                fileWriter = null;
            }
        }

        // Construct the headers array
        if (headers != null) {
            // Headers become two parallel arrays of equal length; with no header vector, both
            // arrays are reported as null.
            int count = headers.size();
            names = new String[count];
            values = new String[count];

            for (int i = 0; i < count; i++) {
                names[i] = ((HttpHeader) headers.elementAt(i)).getName();
                values[i] = ((HttpHeader) headers.elementAt(i)).getValue();
            }
        } // end if header != null
        // errorCode travels in the fourth int slot of reportHeaders, after statusCode and flags.
        listener.reportHeaders(requestId, statusCode, flags, errorCode, names, values);
    }

    // Close the response without sending it
    public void abort()
    {
        if (fileStream != null) {
            try {
                fileStream.close();
            }
            catch(IOException ex) {
                fileStream = null;
            }
        }

        if (fileWriter != null) {
            try {
                fileWriter.close();
            }
            catch(IOException ex) {
                fileWriter = null;
            }
        }

        // Abort reports a result with doneRead 0 and status 6 instead of headers.
        listener.reportResult(requestId, 0, 6);
    }

    /**
     * setStatusCode
     *
     * @param code: The status code.
     */
    public void setStatusCode(int code)
    {
        statusCode = code;
    }

    /**
     * setFlags
     *
     * @param flags: New HTTP flags
     */
    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    /**
     * setErrorCode
     *
     * @param errCode: Error code
     */
    public void setErrorCode(int errCode)
    {
        errorCode = errCode;
    }

    /**
     * openOutput
     *
     * @return the file writer associated with the response, or null
     */

    public DeviceFileWriter openOutput()
    {
        // An open byte stream and a text writer are not allowed together; with a stream already
        // open the caller gets null.
        if (fileStream != null) {
            if(HttpLogger.isLoggable(LogLevel.CRIT)) {
                HttpLogger.clientLogger.logFatal(getClass().getName(), "?",
                    "OutputStream already opend. Cannot open FileWriter too");
            }
            return null;
        }

        // Repeated calls return the same writer, so output written across calls goes to one file.
        if (fileWriter != null)
            return fileWriter;

        BooleanProperty unicodeProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported");
        try {
            // The encoding comes from device properties: utf-8 when the unicode flag is set,
            // otherwise the user locale charset. For example, a locale charset of iso-8859-1 opens
            // the file in that encoding.
            if (unicodeProperty.getValue())
                fileWriter = new DeviceFileWriter(FilePaths.scratchpadPrefix + name, "utf-8");
            else {
                StringProperty stringProperty = (StringProperty)StringProperty.getProperty("device.settings.config.localization.userlocale.charset");
                if (HttpLogger.isLoggable(LogLevel.INFO)) {
                    HttpLogger.clientLogger.logWarning(getClass().getName(), "?", "RNAME: " + name + " locale: " +stringProperty.getValue());
                }
                fileWriter = new DeviceFileWriter(FilePaths.scratchpadPrefix + name, stringProperty.getValue());
            }
        }
        catch (PropertyException ex) {
            if (HttpLogger.isLoggable(LogLevel.WARNING)) {
                HttpLogger.clientLogger.logError(getClass().getName(), "?",
                        "Failed to get property: device.settings.config.localization.userlocale.charset");
            }
        }
        catch(FileNotFoundException ex) {
            if(HttpLogger.isLoggable(LogLevel.CRIT)) {
                HttpLogger.clientLogger.logFatal(getClass().getName(), "?",
                "exception: " + ex);
            }
        }
        catch(IOException ex) {
            if(HttpLogger.isLoggable(LogLevel.WARNING)) {
                HttpLogger.clientLogger.logException(ex);
            }
        }

        return fileWriter;
    }

    // Mark this request as returning pending. This is needed to make sure
    // we do not send a notification on request completion.
    protected void markPending()
    {
        // Makes the next finish skip reporting once; finish then resets the state.
        state = 1;
    }

}
