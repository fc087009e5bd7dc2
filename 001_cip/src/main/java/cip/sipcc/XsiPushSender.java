/*
 * Sends XML pushed from native call control through the platform push service and returns each
 * response to native code. sendPush2 wraps the text in a SccpXmlWriter built from the call, line,
 * session, flags, mode and priority values. It submits the request only when parseXmlFile returns
 * 0, with this object as the listener. onResponse reads the writer back from the request and hands
 * its fields and the task's content to NativeCC.ccXsiResponse.
 */
package cip.sipcc;

import cip.logger.LogLevel;
import cip.push.PushInterface;
import cip.push.PushRequest;
import cip.push.ResponseListener;
import cip.sys.SystemManager;

class XsiPushSender implements ResponseListener {

    /**
     * Static and set back to null at the end of every sendPush2, so each call starts with a new
     * writer.
     */
    private static SccpXmlWriter pendingPush = null;

    void sendPush2(int trid, int remote, int call_id, int line_id, int session_id,
            int mode, int priority, int flags, String xmlText) {

        PushInterface pushSender;

        // set up request callback for the XML parsing and response
        SipCcPushTask task = new SipCcPushTask(line_id);

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.info(this.getClass().getName(), " ", "sendPush(): called..");
        }

        if (pendingPush == null) {
            pendingPush = new SccpXmlWriter(1, 1, call_id, line_id, session_id, flags, mode,
                    priority);
        }
        pendingPush.writeXml(xmlText);
        // A nonzero parse result drops the request; nothing is submitted and native code gets no
        // response.
        if (pendingPush.parseXmlFile() == 0) {

            pushSender =(PushInterface)SystemManager.getService(PushInterface.class).getInterface(PushInterface.class);

            if (SipccLog.isLoggable(LogLevel.INFO))
            {
                SipccLog.logger.info(this.getClass().getName(), " ", "sendPush(): will send push into pushapi." +
                        "trid=" + pendingPush.maxRetries);
            }

            pushSender.submitRequest(new PushRequest(pendingPush, task, this));
        }
        // Always clear the pending push.
        pendingPush = null;
    }

    @Override
    public void onResponse(PushRequest request) {
        // Both casts depend on the request having been built by sendPush2, which places the writer
        // as the execute object and the SipCcPushTask as the response object.
        SccpXmlWriter pushRequest = (SccpXmlWriter) request.getExecuteRequest();
        SipCcPushTask task = (SipCcPushTask) request.getResponse();

        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.info(this.getClass().getName(), " ", "pushResponse: lineid=" + pushRequest.connectTimeout +
            " callid=" + pushRequest.readTimeout + " trid=" + pushRequest.maxRetries);
        }
        if (SipccLog.isLoggable(LogLevel.DEBUG)) {
            String str = task.getContent();
            SipccLog.logger.debug(this.getClass().getName(), " ", "pushResponse XML=" + str);
        }

        NativeCC.ccXsiResponse(pushRequest.readTimeout, pushRequest.connectTimeout, pushRequest.port,
                pushRequest.maxRetries, pushRequest.interval, pushRequest.flags,
                pushRequest.mode, pushRequest.priority,
                task.getContent());
    }
}
