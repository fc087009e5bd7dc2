/*
 * Groups child nodes by XML name. Every query looks up the container for that name and delegates
 * to it, and addNode lets the container for a name grow by putting back whatever it returns.
 */
package codec.xml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Node container that keeps its children in a map keyed by XML name,
// each entry holding the container for the nodes of that name.
final class MultiNodeContainer extends XmlNodeState {
    final Map nodesByName = new HashMap(3);

    // Constructor
    MultiNodeContainer(
            final XmlNameState prev,
            final XmlValueField el) {
        // Puts the earlier container into the map under its name before adding el, so an el with
        // the same name joins that container.
        super();
        nodesByName.put(prev.getName(), prev);
        this.addNode(el);
    }

    final int countNodes(final XmlName name) {
        XmlNodeState l = (XmlNodeState) nodesByName.get(name);
        if (l != null) {
            // A name that was never added yields 0 here, null from findFirstNode and the inherited
            // emptyList from getNodes.
            return l.countNodes(name);
        } else {
            return 0;
        }
    }

    final XmlValueField findFirstNode(final XmlName name) {
        XmlNodeState l = (XmlNodeState) nodesByName.get(name);
        if (l != null) {
            return (l.findFirstNode(name));
        } else {
            return null;
        }
    }

    final List getNodes(final XmlName name) {
        XmlNodeState l = (XmlNodeState) nodesByName.get(name);
        if (l != null) {
            return l.getNodes(name);
        } else {
            return emptyList;
        }
    }

    final XmlNodeState addNode(final XmlValueField el) {
        final XmlNameState prev = (XmlNameState) nodesByName.get(el.getXmlName());
        if (prev != null) {
            final XmlNodeState l = prev.addNode(el);
            // addNode may return a new container for the name; the map entry is replaced when the
            // result is not equal to the old container.
            if (!l.equals(prev)) {
                nodesByName.put(prev.getName(), l);
            }
        } else {
            nodesByName.put(el.getXmlName(), new XmlSingleChildMatcher(el));
        }
        // Returns itself, so callers that reassign their container from addNode keep using this
        // map.
        return this;
    }
}
