/*
 * Binds the trace controls to native code that is loaded from TraceServiceDll when the class
 * initializes.
 */
package cip.logger;

final class NativeTraceManager {
    static {
        // A load failure is only printed, so the class still initializes, and each native call
        // afterwards throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("TraceServiceDll");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private NativeTraceManager() {
        // no instances
    }

    static native void init(int state);

    static native void handleIPCConnections();

    static native int traceMessage(int id, String message, boolean flag);

    static native void fireRegisterCmdEvent();

    static native void setLoggingEnabled(boolean enabled);
}
