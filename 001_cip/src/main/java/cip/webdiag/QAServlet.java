/*
 * Base servlet for plain content pages. service sets error code 12, lets the subclass write the
 * body onto the response output, then sets status code 3 and flags 0 and finishes; reset does
 * nothing.
 */
package cip.webdiag;

import device.http.HttpRequest;
import device.http.HttpResponseWriter;
import device.http.HttpServlet;
import cip.io.DeviceFileWriter;

public abstract class QAServlet extends HttpServlet {

    public abstract void writeContent(DeviceFileWriter w);

    @Override
    public void service(HttpRequest request, HttpResponseWriter response) {
        response.setErrorCode(12);
        writeContent(response.openOutput());
        response.setStatusCode(3);
        response.setFlags(0);
        response.finish();
    }

    @Override
    public void reset(HttpRequest request, HttpResponseWriter response) {
    }
}
