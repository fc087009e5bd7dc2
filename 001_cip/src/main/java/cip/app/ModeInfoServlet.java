package cip.app;

import device.http.HttpRequest;
import device.http.HttpResponseWriter;
import device.http.HttpServlet;
import device.http.MicroServletContainer;
import cip.io.DeviceFileWriter;
import cip.sys.SystemManager;
import codec.xml.XmlModeInfoObject;

/**
 * Answers a request with an XML description of the focused application's screen; start hands this
 * servlet to the focused application, which later calls onLayout.
 */
public class ModeInfoServlet extends HttpServlet implements ItemLayoutListener {
    HttpRequest                request = null;

    HttpResponseWriter         response = null;

    XmlModeInfoObject         modeInfo = null;

    DeviceFileWriter           writer;

    boolean                    finished = false;

    /* (non-Javadoc)
     * @see cip.app.ItemLayoutListener#onLayout(java.lang.String, int, int, int, cip.app.Feature[])
     */
    @Override
    public void onLayout(String title, int start, int length, int total,
        Feature[] view) {
        // Create the mode info object and its storage
        XmlModeInfoObject modeInfo = new XmlModeInfoObject(100);

        // Find the data for the screen.
        modeInfo.setStatus(SystemManager.getApplicationManager().
                getFocusedApplication().getEnvironment().getDefaultFeature().getText());

        // The first notification slot feeds the prompt and the first non-null slot after it feeds
        // the notify field; an empty array would fail at index 0.
        NotificationManager notifyManager =
                        (NotificationManager)SystemManager.getService(NotificationManager.class).
                        getInterface(NotificationManager.class);
        NamedValue []notifications = notifyManager.getNotifications();
        NamedValue top = notifications[0];
        
        if (top != null) {
            modeInfo.setPrompt(top.getName());
        }
        
        // Display the first entry that is non-empty, if any.
        for(int i = 1; i < notifications.length; i++) {
            if (notifications[i] != null) {
                modeInfo.setNotifty(notifications[i].getName());
                break;
            }
        }
        
        // Only fields start to start+length-1 are written; view is read from index 0, so it must
        // hold at least length entries. For example, start 4 and length 2 write fields 4 and 5
        // from view[0] and view[1].
        modeInfo.setPlaneTitle(title);

        // Extract the field count
        modeInfo.setFieldCount(total);

        // Set the index for the soft key to surface because there are no soft keys.
        modeInfo.setSoftKeyIndex(0);

        // Eventually, set this onto the right bits.
        modeInfo.setSoftKeyMask(0);

        for(int i2 = 0, j = start; j < (start + length); j++, i2++) {
            // Set the field type (there is no way to determine at this point what the field type is supposed to be).
            modeInfo.setFieldType(j, 0);

            // Fill in the Attributes.
            modeInfo.setFieldAttr(j, "");

            // Fill in the Help id.
            modeInfo.setFieldHelpId(j, String.valueOf(view[i2].getHelpIndex()));

            // Fill in the Name.
            modeInfo.setFieldName(j, view[i2].getLabel());

            // Fill in the Value by extracting the string value.
            if (view[i2].getData() instanceof String) {
                // Only String data is copied; any other data type becomes an empty value.
                modeInfo.setFieldValue(j, (String)view[i2].getData());
            } else {
                modeInfo.setFieldValue(j, "");
            }
        }

        // Send to the output stream
        writer.writeLine(modeInfo.toXmlString());
        // End of data.
        response.setStatusCode(3);
        // The response is finished and the request is sent back to the container, so onLayout
        // is expected once per start.
        response.setFlags(0);
        MicroServletContainer.submitRequest(request);
    }

    /* (non-Javadoc)
     * @see device.http.HttpServlet#handleRequest(device.http.HttpRequest, device.http.HttpResponseWriter)
     */
    @Override
    public void handleRequest(HttpRequest contextPath, HttpResponseWriter outputWriter) {
        // The request, response and writer are stored because the reply is written later from
        // onLayout.
        this.request = contextPath;
        this.response = outputWriter;
        this.writer = outputWriter.openOutput();

        request.abort();

        // Get the focused application
        Application app =
                SystemManager.getApplicationManager().
                getFocusedApplication();
        
        // Pass this servlet to the focused application.
        app.handleEvent(this);
    }

    /* (non-Javadoc)
     * @see device.http.HttpServlet#handleEvent(device.http.HttpRequest, device.http.HttpResponseWriter)
     */
    @Override
    public void handleEvent(HttpRequest contextPath, HttpResponseWriter outputWriter) {
    }
}
