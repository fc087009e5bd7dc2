/*
 * Writes a push response body to a scratchpad file named at construction and reports the outcome
 * through the HttpEventListener service. The constructor opens the file and fetches the listener;
 * writeAndNotify then writes the content, flushes, closes and reports.
 */
package device.http;

import cip.io.DeviceFileWriter;
import cip.io.FilePaths;
import cip.push.PushResponse;
import cip.sys.SystemManager;

import java.io.IOException;

final class HttpFileWriteTask extends PushResponse
{
    private DeviceFileWriter fileWriter;
    private HttpEventListener listener;

    public HttpFileWriteTask(int id, String name)
    {
        super(id);

        try {
            fileWriter = new DeviceFileWriter(FilePaths.scratchpadPrefix + name);
        }
        catch(IOException ex) {
            // A failed open leaves the writer null, and writeAndNotify later reports that as a
            // failure instead of throwing.
            fileWriter = null;
        }

        listener = (HttpEventListener)SystemManager.getService(HttpEventListener.class).getInterface(HttpEventListener.class);
    }

    public void writeAndNotify(int entityId, int doneRead, int httpState)
    {
        // Both failure paths report doneRead 0 with status 3.
        if (fileWriter == null)
            listener.reportResult(entityId, 0, 3);
        else {
            try {
                fileWriter.write(getContent());
                fileWriter.flush();
                fileWriter.close();
                listener.reportResult(entityId, doneRead, httpState);
            }
            catch(IOException ex) {
                listener.reportResult(entityId, 0, 3);
            }
        }
    }
}
