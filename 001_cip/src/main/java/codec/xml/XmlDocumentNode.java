/*
 * Marker interface that adds no members to SystemListener.
 */
package codec.xml;

import cip.sys.SystemListener;

public interface XmlDocumentNode extends SystemListener {
}
