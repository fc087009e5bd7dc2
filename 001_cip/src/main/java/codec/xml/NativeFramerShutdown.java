/*
 * Lifecycle hook whose init does nothing; shutdown calls NativeXmlFramerParser.shutdown.
 */
package codec.xml;

final class NativeFramerShutdown extends LifecycleBase {

    @Override
    void init() {
    }

    @Override
    void shutdown() {
        NativeXmlFramerParser.shutdown();
    }
}
