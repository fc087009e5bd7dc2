package cip.sidecar;

/**
 * Static JNI entry points for the SideCar; the class cannot be instantiated.
 */
final class NativeSideCarManager {
    private NativeSideCarManager() {}

    static native void init(int totalXMax, int totalYMax, int rightIconStart, int numLines, String langName,
            String fontFile, int defaultContrastMin, int defaultContrastLevel, int defaultContrastMax);

    static native void shutDown();

    static native void reset();

    static native boolean hilightText(int lineNumber);

    /**
     * textLength is passed apart from the array, so it may cover only part of it.
     */
    static native boolean setText(int offset, byte[] text, int textLength);

    static native boolean setTextString(int offset, String text, int textLength);

    static native boolean setIcon(int offset, int leftIcon, int rightIcon, int bottomIconState);

    static native boolean setLamp(int offset, int onOff, int rightOnOff);

    static native boolean drawLine(int x, int y);

    /**
     * Sets the LCD contrast on the SideCar.
     */
    static native int setContrast(int index, int min, int max);

    /**
     * Gets a statistic value from the SideCar.
     */
    static native int getStatistic(int spi, int currentRoot);

    /**
     * Asks the SideCar to load a string in the name field.
     */
    static native int requestLoadName(int spi);

    /**
     * Sends an audio status to the SideCar.
     */
    static native int setAudioStatus(int spi, int powerState);

    /**
     * Sets the active and inactive LCD colors of the SideCar.
     */
    static native int setLCDColor(int spi, int activeColor, int inactiveColor);

    static native int setBrightness(int spi, int index, int brightness);

    static native int powerSave(int mode);

    static native int setPage(int spi, int pageNumber);

    /**
     * initWaitForCallback comes before waitForCallback, which blocks until a callback object or a
     * cancel.
     */
    static native int initWaitForCallback();

    static native Object waitForCallback();

    static native int cancelWaitForCallback();

    /**
     * Passes the glyph data to the SideCar.
     */
    static native int setGlyphInfo(String[] aC, int[] aX, int[] aY, String[] aGm);

    /**
     * Asks the SideCar to send its UDI.
     */
    static native int requestUDI(int aRsid);
}
