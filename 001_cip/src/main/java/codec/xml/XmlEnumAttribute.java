/*
 * Holds one value from a fixed NamedValue list. setValue matches the text against each entry's
 * toString, exactly or ignoring case as chosen at construction, and keeps the first match. When
 * nothing matches it throws XmlParseException and leaves the previous value in place.
 */
package codec.xml;

import cip.pool.NamedValue;

/**
 * The abstract class of all enumerated string properties.
 */
@SuppressWarnings("serial")
public abstract class XmlEnumAttribute extends XmlValue {

  private final NamedValue[] validValues;
  private final boolean caseSensitive;

  protected XmlEnumAttribute(
      NamedValue[] _validValues,
      boolean caseSensitive) {
    if (_validValues == null) throw new NullPointerException(
        "ValidValues cannot be null");
    this.validValues = _validValues;
    this.caseSensitive = caseSensitive;
  }

  protected NamedValue value;

  @Override
  final protected void setValue(String _val) throws XmlParseException {
    final NamedValue v = findValue(_val);
    if (v==null) throw new XmlParseException(
        "Invalid EnumValue: "+_val);
    this.value = v;
  }
  
  private final NamedValue findValue(String val){
    NamedValue value=null;

    // Null input matches nothing, because equals and equalsIgnoreCase both return false for null,
    // so setValue rejects it.
    for (int i = 0; i < validValues.length; i++){
      if (caseSensitive)
      {
        if (validValues[i].toString().equals(val)){
          return validValues[i];
        }
      }
      else
      {
        if (validValues[i].toString().equalsIgnoreCase(val))
        {
          return validValues[i];
        }
      }
    }     
    return  value;
  }  
}
