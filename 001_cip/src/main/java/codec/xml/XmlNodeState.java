/*
 * Child-node container states keyed by XmlName; addNode returns the state to keep, possibly a new
 * object, and emptyList is shared.
 */
package codec.xml;

import java.util.ArrayList;
import java.util.List;

abstract class XmlNodeState {
    protected static final List emptyList = new ArrayList(0);

    abstract XmlValueField findFirstNode(XmlName name);

    abstract int countNodes(XmlName name);

    abstract List getNodes(XmlName name);

    abstract XmlNodeState addNode(XmlValueField child);

}
