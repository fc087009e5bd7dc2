/*
 * Non-instantiable holder whose createCodec returns a new NativeFramerShutdown on each call.
 */
package codec.xml;

class CodecFactory {
    // Constructor
    private CodecFactory() {

    }

    // createCodec
    static LifecycleBase createCodec() {
        return new NativeFramerShutdown();
    }
}
