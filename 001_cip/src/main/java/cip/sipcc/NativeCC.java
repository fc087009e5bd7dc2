/*
 * Groups static native entry points for the call-control library, covering start-up and shutdown,
 * call and key events, property caching, subscriptions, registration responses and feature
 * responses, with no Java logic behind them.
 */
package cip.sipcc;

/**
  * This class implements a set of native C-SIPCC interface methods.
  */
public final class NativeCC {
    static final int RSP_TYPE_PROVISIONAL = 1;
    static final int RSP_TYPE_COMPLETE = 2;

    static {
        // The library is loaded once when the class initialises. Any load failure is swallowed, so
        // the class still loads and the first native call then fails with UnsatisfiedLinkError.
        try {
            System.loadLibrary("cc_adapter");
        } catch (Throwable throwable) { }
    }

    /**
     * The private constructor means callers use only the static methods.
     */
    private NativeCC() {
    }

    public static native void initSaMem();

    public static native void initCC(String name, byte[] data);

    public static native void unloadCC();

    public static native void shutdownCC(int code, String reason);

    public static native void restartCC(boolean flag);

    public static native int ccGetNewCallId();

    public static native void ccOffhook(int lineId, int callId);

    public static native void ccOnhook(int lineId, int callId);

    public static native void ccKeypress(int lineId, int callId, char key);

    public static native void ccDialStr(int lineId, int callId, String digits);

    public static native void ccSkEvent(int lineId, int callId, String data,
                                        int event);

    public static native void ccFeatureEvent(int lineId, int callId, String data,
                                             int event);

    public static native String ccSetDP(String dialPlan);

    public static native void setPropertyCacheString(int propertyId, String value);

    public static native void setPropertyCacheInteger(int propertyId, int value);

    public static native void setPropertyCacheBoolean(int propertyId, boolean value);

    public static native void setPropertyCacheByte(int propertyId, byte value);

    public static native void setPropertyCacheByteArray(int propertyId, byte[] value,
                                                        int length);

    public static native void ConfigDone();

    public static native void ccBLFSubscribe(int requestId, int duration, String from,
                                             String to, int appId);

    public static native void ccBLFUnsubscribe(int requestId);

    public static native void ccBLFUnsubscribeAll();

    public static native void putRtpStats(String key, String stats);

    public static native void ccRegFailoverRsp(int response);

    public static native void ccRegFallbackRsp(int response, boolean status);

    public static native void ccXsiResponse(int requestId, int lineId, int feature,
                                            int type, int status, int errorCode,
                                            int value, int extra, String body);

    public static native void ccXsiEvent(int lineId, int feature, int type, int value,
                                         String body);

    public static native void resetDNDState();
}
