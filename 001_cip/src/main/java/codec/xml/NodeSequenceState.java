/*
 * Child-node state holding two or more children that share one XmlName, starting from the single
 * child of an XmlSingleChildMatcher plus a new one. The name is taken from the first node, and
 * lookups answer only for that name. Adding a child with the same name appends it and keeps this
 * state. A different name moves to a MultiNodeContainer built from this state and the child.
 */
package codec.xml;

import java.util.ArrayList;
import java.util.List;

final class NodeSequenceState extends XmlNameState {
    final List nodes = new ArrayList(3);
    
    NodeSequenceState(XmlSingleChildMatcher parent, XmlValueField newInstance) {
        this.nodes.add(parent.element);
        this.nodes.add(newInstance);
    }    
    
    @Override
    final XmlName getName() {
        return ((XmlValueField)nodes.get(0)).getXmlName();
    }
    
    @Override
    final int countNodes(XmlName name) {
        return (getName().equals(name)) ? nodes.size() : 0;
    }
    
    @Override
    final XmlValueField findFirstNode(XmlName name) {
        return (getName().equals(name)) ? (XmlValueField)nodes.get(0) : null;

    }

    @Override
    final List getNodes(XmlName name) {
        // Returns the internal list itself, not a copy, so callers see later additions.
        return (getName().equals(name)) ? nodes : emptyList;
    }

    @Override
    final XmlNodeState addNode(XmlValueField child) {
        if (getName().equals(child.getXmlName())) {
            this.nodes.add(child);
            
            return this;
        } else {
            return new MultiNodeContainer(this, child);
        }
    }

}
