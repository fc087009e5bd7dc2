/*
 * Declares native init, shutdown and parse entry points; the static block loads their library,
 * printing a load failure instead of rethrowing it.
 */
package codec.xml;

final class NativeXmlFramerParser {
    static native void init();

    static native void shutdown();

    static native Object parse(String xmlStr, boolean isIdleScreen);

    static {
        try {
            System.loadLibrary("XmlFramerParserSIP");
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    private NativeXmlFramerParser() {
    }
}
