/*
 * Node state that also reports a single XmlName through getName.
 */
package codec.xml;

abstract class XmlNameState extends XmlNodeState {
    
    abstract XmlName getName();

}
