/*
 * Class with no fields or methods; instances carry no state.
 */
package codec.xml;

class XmlEmptyHolder {
}
