/*
 * Shows status documents pushed to the device in a status window. finishLoad attaches the push
 * listeners, a status control that wraps a StatusImageRenderer, and a system status listener, and
 * notifyUnloaded undoes them, so no handler may run before finishLoad. An inline status object is
 * shown at once, while a status file first fetches its image over HTTP and is shown from
 * onSuccess. Showing a status means setting this object as statusFeature's value, after which the
 * renderer reads the text, timer and image back through getText2, getTimer2 and getOwner. Invoking
 * any URI, or a change in system status, clears the current document.
 */
package cip.appstatus;

import cip.app.Application;
import cip.app.Feature;
import cip.app.ItemLayoutListener;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.comp.DefaultControl;
import cip.comp.ObservableValue;
import cip.menu.ImageFactory;
import cip.menu.Slot;
import device.http.HttpClientConnection;
import device.http.HttpClientResponse;
import device.http.HttpListener;
import device.http.HttpMessageDispatcher;
import device.http.HttpResponseEventSender;
import device.http.HttpStartEventSender;
import device.http.HttpStartListener;
import device.http.HttpTask;
import device.http.ServletControlSink;
import cip.l10n.Phrases;
import cip.push.DocumentListener;
import cip.push.DocumentListenerProxy;
import cip.push.DocumentListenerSink;
import cip.push.ListenerHandle;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import codec.xml.GraphicItem;
import codec.xml.XmlDocument;
import codec.xml.XmlParseException;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;

/**
 * Application that shows a status window for status documents delivered through the push service,
 * with text, a timer and an image that is either sent inline or fetched over HTTP.
 */
public final class AppStatus extends Application implements StatusView, HttpListener, HttpStartListener, UriListener,
        DocumentListener {

    /**
     * Current document, or null when nothing is shown; it has package visibility because
     * StatusChangeListener clears it directly.
     */
    XmlDocument statusDocument = null;
    /** 0: no status, 1: inline status object, 2: status file with an image fetched over HTTP. */
    private int statusKind = 0;
    /**
     * Control around the StatusImageRenderer; StatusChangeListener also uses it, so it must exist
     * once finishLoad has run.
     */
    DefaultControl statusManager;
    /**
     * Feature whose value is set to this object to hand a new status to the renderer built in
     * finishLoad.
     */
    private Feature statusFeature = new ObservableValue("", false, 0, null);

    private UriListenerProxy pushSubscriber;
    private UriRegistration initSubscriber;
    private DocumentListenerProxy pushQueue;
    private ListenerHandle statusObjectSubscriber;
    private ListenerHandle statusFileSubscriber;

    private HttpResponseEventSender imageRequest = null;
    private HttpStartEventSender imageResponse = null;
    private HttpClientConnection imageTask = null;
    private String imageUrl; // image name received in the HTTP response
    private int timer;
    private String text;

    private ResetStatusSource statusListener;
    private StatusListener statusChangeListener = new StatusChangeListener(this);

    /**
     * Registers for the init URI and for both status document classes on push proxies attached to
     * this app's queue manager, then builds the status control with statusFeature as its feature
     * and resets it.
     */
    public boolean finishLoad() {
    	AppStatusLog.appLogger.addLevelListener(AppStatusLog.debugLogSource, AppStatusLog.logListener);
        pushSubscriber = (UriListenerProxy) getQueueManager().attachDevice(new UriListenerSink(this), UriListener.family);
        initSubscriber = new UriRegistration(pushSubscriber, "Init:AppStatus");
        pushQueue = (DocumentListenerProxy) getQueueManager().attachDevice(new DocumentListenerSink(this), DocumentListener.family);
        statusObjectSubscriber = new ListenerHandle(pushQueue, XmlStatusObject.class);
        statusFileSubscriber = new ListenerHandle(pushQueue, XmlStatusFileObject.class);
        statusManager = new DefaultControl(new StatusImageRenderer(StatusInfoProvider.INSTANCE, statusFeature, getQueueManager()));
        statusManager.resetState();
        ModuleControl moduleControl = (ModuleControl) SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
        // The status listener is attached as a device before ModuleControl receives it;
        // notifyUnloaded removes it from ModuleControl before detaching it.
        statusListener = (ResetStatusSource) getQueueManager().attachDevice(new StatusMessageSink(
                statusChangeListener), StatusListener.DEFAULT_FAMILY);
        moduleControl.addStatusListener(statusListener);
        return true;
    }

    public void notifyUnloaded() {
        // Teardown mirrors finishLoad: the control is removed first, registrations made on the
        // push proxies are unregistered before those proxies are detached, and the HTTP devices
        // are released only if a status file created them.
        statusManager.tryRemove(true, null);
        initSubscriber.unregister();
        statusObjectSubscriber.unregister();
        statusFileSubscriber.unregister();
        ModuleControl moduleControl = (ModuleControl) SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
        moduleControl.removeStatusListener(statusListener);
        getQueueManager().detachDevice(statusListener);
        getQueueManager().detachDevice(pushSubscriber);
        getQueueManager().detachDevice(pushQueue);
        AppStatusLog.appLogger.removeListener3(AppStatusLog.debugLogSource);
        if (imageRequest != null) {
            getQueueManager().detachDevice(imageRequest);
        }
        if (imageResponse != null) {
            getQueueManager().detachDevice(imageResponse);
        }
        if (imageTask != null) {
            imageTask.close();
        }
        super.notifyUnloaded();
    }

    public void invokeUri(String uri, PendingRequest request) {
        // Any invoked URI clears a shown status and lets the control change; the request is marked
        // Success whether or not a status was showing.
        if (statusDocument != null) {
            statusDocument = null;
            statusKind = 0;
            statusManager.canChange(true, null);
        }
        request.addEntry(uri, "Success", 0);
    }

    /**
     * Prioritized URIs are ignored, and nothing is added to their request.
     */
    public void invokeUriWithPriority(String uri, int priority, PendingRequest request) {}

    /**
     * Shows a delivered status document. An inline status object is shown at once; for a status
     * file the image is fetched over HTTP first.
     *
     * @param document the document to be displayed as the status
     * @param request the request to report the result to
     */
    public void deliverDocument(XmlDocument document, PendingRequest request) {
        // The document is stored before its type is checked, and dispatch compares exact classes,
        // so a subclass of either status type is stored but not shown, yet is still reported as
        // SUCCESS.
        statusDocument = document;
        if (document.getClass() == XmlStatusObject.class) {
            statusKind = 1;
            timer = ((XmlStatusObject) statusDocument).getTimer();
            text = ((XmlStatusObject) statusDocument).getText();
            ((ObservableValue) statusFeature).setValue(this);
            statusManager.setVisible(false);
            statusManager.setActive(false);
        } else if (document.getClass() == XmlStatusFileObject.class) {
            statusKind = 2;
            timer = ((XmlStatusFileObject) statusDocument).getTimer();
            text = ((XmlStatusFileObject) statusDocument).getText();
            // The HTTP devices are created for the first status file and reused afterwards; they
            // stay attached until notifyUnloaded.
            if (imageRequest == null) {
                imageRequest = (HttpResponseEventSender) getQueueManager().attachDevice(
                        new HttpMessageDispatcher(this), HttpListener.FACTORY);
            }
            if (imageResponse == null) {
                imageResponse = (HttpStartEventSender) getQueueManager().attachDevice(
                        new ServletControlSink(this), HttpStartListener.factory);
            }
            // onStart nulls imageTask, so a later status file asks for a fresh connection; if none
            // is returned, no fetch starts and statusFeature is not updated.
            if (imageTask == null) {
                imageTask = HttpTask.getClientConnection2(imageResponse);
            }
            if (imageTask != null) {
                // Replies come back to this object's HttpListener callbacks: onSuccess, onError or
                // onAuthRequired.
                imageTask.connect(imageRequest, 0, ((XmlStatusFileObject) document).getUrl());
            }
        }
        request.addEntry(document.toString(), "SUCCESS", 0);
    }

    /**
     * Called by StatusImageRenderer to get the data to display.
     *
     * @return the timer interval to be displayed
     */
    public int getTimer2() {
        return timer;
    }

    /**
     * Called by StatusImageRenderer to get the data to display.
     *
     * @return the text string to be displayed
     */
    public String getText2() {
        return text;
    }

    /**
     * Called by StatusImageRenderer to get the data to display.
     *
     * @return the image to be displayed and its location, or null if the inline image cannot be parsed
     */
    public Slot getOwner() {
        // Kind 1 builds the image from the inline width, height, depth and pixel data; a parse
        // failure returns null, which leaves the renderer's previous image in place.
        if (statusKind == 1) {
            XmlStatusObject statusObject = (XmlStatusObject) statusDocument;
            try {
                GraphicItem graphicItem = new GraphicItem(statusObject.getWidth(), statusObject.getHeight(),
                        statusObject.getDepth(), statusObject.getData());
                return new Slot(statusObject.getLocationX(), statusObject.getLocationY(),
                        ImageFactory.createFromBytes(graphicItem.bitsPerPixel, graphicItem.width,
                                graphicItem.height, graphicItem.data));
            } catch (XmlParseException e) {
                return null;
            }
        } else {
            // Any other kind is treated as a status file, and the image named by the last HTTP
            // response is drawn at the file's location.
            XmlStatusFileObject statusFile = (XmlStatusFileObject) statusDocument;
            return new Slot(statusFile.getLocationX(), statusFile.getLocationY(), ImageFactory.createFromName(
                    imageUrl, false));
        }
    }

    public void handleEvent(ItemLayoutListener layoutListener) {}

    /**
     * Closes the current HTTP connection.
     */
    public void onStart() {
        // Dropping the connection here makes the next status file in deliverDocument obtain a new
        // one.
        if (imageTask != null) {
            imageTask.close();
            imageTask = null;
        }
    }

    public void onError(int httpErrorCode) {
        // HTTP errors and authentication requests both raise the same notice, with timeout 10 and
        // type 5; the status is not updated.
        showNotice(Phrases.getPhrase(436), 10, 5);
    }

    /**
     * Stores the image name from the response and refreshes the status display.
     */
    public void onSuccess(HttpClientResponse result) {
        // The name is stored before the check, so it is kept even if the status was cleared
        // meanwhile; the display refreshes only while a status file is current.
        imageUrl = result.getResult();
        if (statusKind != 2 || statusDocument == null) {
            return;
        }
        ((ObservableValue) statusFeature).setValue(this);
        statusManager.setVisible(false);
        statusManager.setActive(false);
    }

    public void onAuthRequired(HttpClientResponse result) {
        showNotice(Phrases.getPhrase(436), 10, 5);
    }

    public void onCancelled() {}

    private void showNotice(String message, int timeout, int type) {
        // Types outside 0 to 6 fall back to 5; for example, 9 becomes 5.
        if ((type > 6) || (type < 0)) {
            type = 5;
        }
        NamedValue notice = new NamedValue(message, type);
        NotificationManager manager = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(
                NotificationManager.class);
        manager.showTimed(notice, timeout);
    }

    protected Object getFocusToken() {
        return null;
    }

    public int getDisplayId() {
        // Reports the provider's index, which is always -1.
        return StatusInfoProvider.INSTANCE.getIndex();
    }

}
