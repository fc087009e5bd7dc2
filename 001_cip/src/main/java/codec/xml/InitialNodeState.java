/*
 * Empty starting state of a child-node container: every lookup finds nothing, and adding the first
 * child moves to an XmlSingleChildMatcher holding it.
 */
package codec.xml;

import java.util.List;

final class InitialNodeState extends XmlNodeState {

    @Override
    final XmlValueField findFirstNode(XmlName name) {
        return null;
    }

    @Override
    final List getNodes(XmlName name) {
        return emptyList;
    }

    @Override
    final int countNodes(XmlName name) {
        return 0;
    }

    @Override
    final XmlNodeState addNode(XmlValueField child) {
        return new XmlSingleChildMatcher(child);
    }

}
