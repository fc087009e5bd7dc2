/*
 * Name-lookup state that holds exactly one child field. Lookups match only that child's name.
 * Adding another node returns a new state rather than changing this one: a NodeSequenceState when
 * the name repeats, or a MultiNodeContainer when it differs.
 */
package codec.xml;

import java.util.ArrayList;
import java.util.List;

final class XmlSingleChildMatcher extends XmlNameState
{
   final XmlValueField element;

   XmlSingleChildMatcher(XmlValueField element)
   {
      this.element = element;
   }

   @Override
   final XmlName getName()
   {
      return element.getXmlName();
   }

   @Override
   final int countNodes(XmlName name)
   {
      return getName().equals(name) ? 1 : 0;
   }

   @Override
   final XmlValueField findFirstNode(XmlName name)
   {
      return (getName().equals(name) ? element : null);
   }

   @Override
   final List getNodes(XmlName name)
   {
      if ( getName().equals(name) )
      {
         // A fresh one-element list is built on each call; a miss returns the shared emptyList.
         List list = new ArrayList(1);
         list.add(element);
         return list;
      }
      return emptyList;
   }

   @Override
   final XmlNodeState addNode(XmlValueField node)
   {
      return getName().equals( node.getXmlName() )
             ? (XmlNodeState) new NodeSequenceState(this, node)
             : (XmlNodeState) new MultiNodeContainer(this, node);
   }
}
