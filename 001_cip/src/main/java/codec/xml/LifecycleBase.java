/*
 * Lifecycle hooks for document nodes; subclasses implement init and shutdown.
 */
package codec.xml;

abstract class LifecycleBase implements XmlDocumentNode {
    abstract void init();
    abstract void shutdown();
}
