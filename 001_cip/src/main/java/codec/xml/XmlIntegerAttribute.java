/*
 * Describes an integer attribute. It records min and max bounds and an optional default, and when
 * asked for a field it passes the bounds into the DecimalIntValue that parses it.
 */
package codec.xml;

public final class XmlIntegerAttribute extends XmlFlaggedItem
{
   private final int minValue;
   private final int maxValue;
   protected final Integer defaultValue;

   public XmlIntegerAttribute(String name, boolean mandatory, int minValue, int maxValue)
   {
      // The String constructors wrap the name in an XmlName built with the same byte flag, then
      // delegate.
      this(new XmlName(name, (byte) 2), mandatory, minValue, maxValue);
   }

   public XmlIntegerAttribute(String name, boolean mandatory, int minValue, int maxValue, int defaultValue)
   {
      this(new XmlName(name, (byte) 2), mandatory, minValue, maxValue, defaultValue);
   }

   public XmlIntegerAttribute(XmlName name, boolean mandatory, int minValue, int maxValue)
   {
      super(name, mandatory);

      this.minValue = minValue;
      this.maxValue = maxValue;
      // A null default marks the attribute as having none, which makes getDescription return null.
      defaultValue = null;
   }

   public XmlIntegerAttribute(
      XmlName name,
      boolean mandatory,
      int minValue,
      int maxValue,
      int defaultValue)
   {
      super (name, mandatory);

      this.minValue = minValue;
      this.maxValue = maxValue;
      // Boxed so that null can mean absent; a default of 50, for example, is described as the
      // string "50".
      this.defaultValue = new Integer(defaultValue);
   }

   @Override
   public final String getDescription()
   {
      return ( defaultValue == null ) ? null : defaultValue.toString();
   }

   @Override
   final XmlAttributeField createField()
   {
      // The bounds travel into the DecimalIntValue that the created field uses.
      return new XmlAttributeField(xmlName, new DecimalIntValue(minValue, maxValue));
   }
}
