/*
 * Declares the native input calls, backed by the NativeIO library loaded when the class
 * initializes. A load failure is only printed, so the class still initializes.
 */
package cip.g3.userio;

final class NativeInputManager
    {
    static
        {
        try
            {
            System.loadLibrary("NativeIO");
            }
        catch (Throwable t)
            {
            t.printStackTrace();
            }
        }

    static native void initInput(int queueSize);
    static native void initOutput();
    /**
     * Returns null when the native side has no event to give, and the event thread then stops
     * reading.
     */
    static native Object getEvent();
    static native void shutDown();
    static native boolean lightLamp(int theDevice, int theMode, int whichLamp, int theColor);

    }
