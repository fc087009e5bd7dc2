/*
 * Declares the callbacks that execute steps can deliver decoded call-control data to. Messages
 * reach one shared listener, registered through CcMessage.setEventListener and removed with
 * clearEventListener.
 */
package cip.sccp;

import cip.app.Feature;

public interface CcEventListener {
    void onAppList(int id, int count, Feature[] list);
    void onCodecList(int id, int count, PairedArrays[] list);
    void onCallDetails(int id, String name, String number, String type, boolean p1, boolean p2, boolean p3, boolean p4, int state);
    /**
     * Called by CallInfoMessage.execute with the call id, the caller name and the caller number,
     * in that order.
     */
    void onNamedEvent(int id, String name, String value);
    void onTimedEvent(int id, int type, int start, String name, int len);
    void onRemovedEvent(int id, String name, String value);
    void onSessionEvent(String id, int code, int val, int flag, String name, String str2);
    void onIdPairList(int id, int count, IdPair[] list);
    void onFlaggedEvent(boolean p1, int state, boolean p2, String name, boolean p3, String value, boolean p4, String str);
    void onMetricsEvent(int id, int b1, int b2, int b3, int b4, int b5, int b6, long ts);
    void onTextEvent(int id, int b1, int b2, String name);
    void onCountEvent(int id, int start, int type, int end);
}
