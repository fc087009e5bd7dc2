/*
 * HTTP listener that reports a personalization request's outcome to its PendingRequest and then
 * unregisters from the ServiceRequestor. Success adds a "Success" entry, and transport or
 * authentication failures send an InvalidURL error carrying the failure code. Static helpers let
 * callers reject an image whose file exceeds 250000 bytes or cannot be decoded, reporting
 * InvalidResource with code 400.
 */
package cip.setg;

import cip.g3.display.CipImage;
import cip.menu.ImageFactory;
import device.http.HttpClientResponse;
import device.http.HttpListener;
import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.ServiceRequestor;
import codec.xml.XmlDocument;
import codec.xml.XmlErrorResponse2;

import java.io.File;

public class PersonalizationHandler implements HttpListener {
    protected XmlDocument xmlDocument = null;
    protected PendingRequest pushCallback = null;
    protected ServiceRequestor serviceCallback = null;
    protected XmlErrorResponse2 xmlResult = null;

    public PersonalizationHandler(XmlDocument xmlDocument, PendingRequest pushCallback, ServiceRequestor serviceCallback) {
        this.xmlDocument = xmlDocument;
        this.pushCallback = pushCallback;
        this.xmlResult = new XmlErrorResponse2("", "");
        this.serviceCallback = serviceCallback;
    }

    /**
     * serviceCallback may be null, in which case nothing is unregistered.
     */
    public void notifyService() {
        if (serviceCallback != null) {
            serviceCallback.removeCallback(this);
        }
    }

    @Override
    public void onSuccess(HttpClientResponse response) {
        pushCallback.addEntry("", "Success", 0);
        notifyService();
    }

    @Override
    public void onError(int reason) {
        // The listener's failure reason is passed on as the error code.
        reportError("InvalidURL", " Http Failed ", reason);
        notifyService();
    }

    @Override
    public void onAuthRequired(HttpClientResponse data) {
        // The response type is reported as the error code.
        reportError("InvalidURL", " Http Auth Failed ", data.getResponseType());
        notifyService();
    }

    @Override
    public void onCancelled() {
    }

    protected void reportError(String type, String data, int code) {
        reportError(pushCallback, type, data, code);
    }

    /**
     * Logging depends on the WARN level, but the error result is sent regardless.
     */
    protected static void reportError(PendingRequest callback, String type, String data, int code) {
        if (SettingsLog.isLoggable(LogLevel.WARN)) {
            SettingsLog.loggerInterface.logError("PersonalizationHandler", "?", new StringBuffer("Personalization Error: type: ").append(type).append(" ").append(data).append(" Http Error code ").append(code).toString());
        }

        callback.sendResult(new XmlErrorResponse2(type, data), 3, code);
    }

    protected void reportInvalidResource(String data) {
        reportInvalidResource(pushCallback, data);
    }

    protected static void reportInvalidResource(PendingRequest callback, String data) {
        if (SettingsLog.isLoggable(LogLevel.WARN)) {
            SettingsLog.loggerInterface.logError("PersonalizationHandler", "?", new StringBuffer("Personalization Error, Type: InvalidResource : Data : ").append(data).toString());
        }

        callback.sendResult(new XmlErrorResponse2("InvalidResource", data), 3, 400);
    }

    /**
     * File.length gives 0 for a missing file, so a missing path passes this check; a file of
     * 250000 bytes passes and one of 250001 fails.
     */
    public static boolean isImageSizeAllowed(String imagePath) {
        File imageLoc = new File(FilePaths.resolvePath(imagePath));
        long maxSize = 250000L;

        if (imageLoc.length() > maxSize) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Size is checked first, so oversized files are never decoded; each failure sends the request
     * an InvalidResource result and returns false.
     */
    public static boolean checkImage(PendingRequest pendingRequest, String imagePath) {
        if (isImageSizeAllowed(imagePath) == false) {
            reportInvalidResource(pendingRequest, "Image Too Large");
            return false;
        }

        CipImage uploadedContent = (CipImage) ImageFactory.createFromName(imagePath, false);
        
        if (!uploadedContent.isValid()) {
            reportInvalidResource(pendingRequest, "Unable to Decode");
            return false;
        }

        // The decoded image serves only the validity test and is invalidated before returning.
        uploadedContent.invalidate();

        return true;
    }
}
