/*
 * Unpacks HttpTask messages by ID and calls the matching HttpTask method or static NativeHttpTask
 * operation. Senders use deliver, which hands the message to the queue built with this object as
 * its sink, instead of calling sinkMessage. Each branch casts parameters to the types
 * HttpTaskMessage's constructors store, so an ID sent with the wrong constructor fails with
 * ClassCastException.
 */
package device.http;

import cip.sys.Message;
import cip.sys.MessageQueue;
import cip.sys.MessageSink;

class HttpTaskSink implements MessageSink {
    final HttpTask task;
    protected MessageQueue queue;

    /**
     * The sink keeps the task and builds its own queue at construction.
     */
    HttpTaskSink(HttpTask aTask) {
        task = aTask;
        queue = new MessageQueue(task, "HttpQueue", this, 5, 5, true);
    }

    @Override
    public void sinkMessage(Message msg) {
        // Any message that is not an HttpTaskMessage fails this cast.
        HttpTaskMessage m = (HttpTaskMessage) msg;
        // IDs are checked in a fixed chain. Each handled ID appears once, so the order, such as 12
        // before 11, does not change the result.
        if (m.getID() == 0) {
            // Each branch logs its type with the current thread, which shows the thread that ran
            // the handler.
            HttpClientLog.logDebug("UPDATE_SERVLET_TYPE: " + Thread.currentThread());
            // Param5 carries the NameValueArrays copy made by the name/value constructor.
            NameValueArrays nv = (NameValueArrays) m.getParam5();
            NativeHttpTask.updateServletRequest(
                    ((Integer) m.getParam1()).intValue(),
                    ((Integer) m.getParam2()).intValue(),
                    ((Integer) m.getParam3()).intValue(),
                    ((Integer) m.getParam4()).intValue(),
                    nv.names,
                    nv.values);
        } else if (m.getID() == 1) {
            HttpClientLog.logDebug("MAKE_REQUEST_TYPE: " + Thread.currentThread());
            task.handleRequest((HttpClientConnection) m.getParam1(),
                    ((Integer) m.getParam2()).intValue(),
                    ((Integer) m.getParam3()).intValue(),
                    (String) m.getParam4(),
                    (String) m.getParam5(),
                    ((Integer) m.getParam6()).intValue(),
                    (((String) m.getParam7()).equals("")) ?
                       null : (String)m.getParam7());
        } else if (m.getID() == 2) {
            HttpClientLog.logDebug("AUTH_REQUEST_TYPE: " + Thread.currentThread());
            // Param1 is passed on without a cast.
            NativeHttpTask.doAuthentication(
                    m.getParam1(),
                    ((Integer) m.getParam2()).intValue(),
                    ((Integer) m.getParam3()).intValue(),
                    (String) m.getParam4(),
                    (String) m.getParam5());
        } else if (m.getID() == 4) {
            // This and the other single-string IDs 5, 11, 13, 14, 15 and 16 each pass param1 as a
            // String to one NativeHttpTask setter.
            HttpClientLog.logDebug("CUSTOM_HEADER_REQUEST_TYPE: " + Thread.currentThread());
            NativeHttpTask.setCustomHttpHeaders(
                    (String) m.getParam1());
        } else if (m.getID() == 5) {
            HttpClientLog.logDebug("ACCEPT_HEADER_REQUEST_TYPE: " + Thread.currentThread());
            NativeHttpTask.setAcceptHeader(
                    (String) m.getParam1());
        } else if (m.getID() == 6) {
            HttpClientLog.logDebug("CLOSE_CONNECTION_REQUEST_TYPE: " + Thread.currentThread());
            // Closing is done by the task itself, not by NativeHttpTask.
            task.closeConnection(((Integer) m.getParam1()).intValue());
        } else if (m.getID() == 7) {
            HttpClientLog.logDebug("CANCEL_REQUEST_TYPE: " + Thread.currentThread());
            NativeHttpTask.cancelRequestFromHttp(((Integer) m.getParam1()).intValue());
        } else if (m.getID() == 8) {
            HttpClientLog.logDebug("UPDATE_CGI_TYPE: " + Thread.currentThread());
            NativeHttpTask.updateCgiRequest(
                    ((Integer) m.getParam1()).intValue(),
                    ((Integer) m.getParam2()).intValue(),
                    ((Integer) m.getParam3()).intValue());
        } else if (m.getID() == 9) {
            HttpClientLog.logDebug("CHANGE_TOS_TYPE: " + Thread.currentThread());
            NativeHttpTask.changeTos(
                    ((Integer) m.getParam1()).intValue());
        } else if (m.getID() == 10) {
            HttpClientLog.logDebug("REQUEST_DONE_TYPE: " + Thread.currentThread());
            // A finished response, param1, goes back to the task.
            task.completeResponse((HttpClientResponse) m.getParam1());
        } else if (m.getID() == 12) {
            HttpClientLog.logDebug("CHANGE_SERVER_MODE: " + Thread.currentThread());
            NativeHttpTask.changeHttpServerMode(
                    ((Integer) m.getParam1()).intValue());
        } else if (m.getID() == 11) {
            HttpClientLog.logDebug("UPDATE_USER_LOCALE_CHARSET: " + Thread.currentThread());
            NativeHttpTask.updateUserLocaleCharSet(
                    (String) m.getParam1());
        } else if (m.getID() == 16) {
            HttpClientLog.logDebug("UPDATE_MAC_ID: " + Thread.currentThread());
            NativeHttpTask.updateMacId(
                    (String) m.getParam1());
        } else if (m.getID() == 13) {
            HttpClientLog.logDebug("UPDATE_AUTH_URL: " + Thread.currentThread());
            NativeHttpTask.updateAuthenticationURL(
                    (String) m.getParam1());
        } else if (m.getID() == 14) {
            HttpClientLog.logDebug("UPDATE_PROXY_URL: " + m.getParam1() +
                    " " + Thread.currentThread());
            NativeHttpTask.updateProxyServerURL(
                    (String) m.getParam1());
        } else if (m.getID() == 15) {
            HttpClientLog.logDebug("UPDATE_LANG_CODE: " + Thread.currentThread());
            NativeHttpTask.updateUserLocaleLangCode(
                    (String) m.getParam1());
        } else if (m.getID() == 17) {
            HttpClientLog.logDebug("ON_FULLY_REGISTERED: " + Thread.currentThread());
            NativeHttpTask.onFullyRegistered();
        } else {
            // ID 3, negative IDs and those above 17 are only logged.
            HttpClientLog.logWarning("Unrecognized HttpTask type: " + m.getID());
        }
    }

    /**
     * Hands a message to the queue, which was created with this sink.
     */
    protected void deliver(HttpTaskMessage msg) {
        queue.sinkMessage(msg);
    }

}
