package cip.menu;

public final class ImageFactory {

    private ImageFactory() {}
    
    /**
     * Create image from named resource.
     * @param location resource name describing image location
     * @param headless image flag
     * @return new image instance
     */
    public static Object createFromName(String location, boolean headless) {
        // Returns Object, so callers must cast to CipImage.
        return new cip.g3.display.CipImage(location, headless);
    }
    
    /**
     * Create image from a bitmap data.
     * @param bitdepth image bit depth
     * @param width image width
     * @param height image height
     * @param data raw bitmap data
     * @return new image instance
     */
    public static Object createFromBytes(int bitdepth, int width, int height, byte[] data) {
        // Note that the argument order differs: bitdepth comes last in the constructor call.
        return new cip.g3.display.CipImage(width, height, data, bitdepth);
    }
}
