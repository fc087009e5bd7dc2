package codec.xml;

/**
 * Xml Data Node for the case where we have Initialised an XmlElement2
 * to contain data for only ONE Object.
 */
public final class XmlSingleElement2 extends XmlClassElement
{
  /**
   * The length bounds for the element's text value, kept apart from the occurrence bounds that are
   * passed to super.
   */
  private final int minValue; 
  private final int maxValue; 
  protected final String elementName; 
  
  public XmlSingleElement2(String _name,Class _class, int _min, int _max, int _minNum,int _maxNum)
  {
    // The short constructor leaves the description null.
    this(new XmlName(_name),_class, _min, _max, _minNum,_maxNum,null);
  }
  
  public XmlSingleElement2( 
      XmlName _name,
      Class _class, 
      int _min, 
      int _max, 
      int _minNum,
      int _maxNum,
      String elementName){
    
    super(_name,_class, _min, _max);
    this.minValue = _minNum;
    this.maxValue = _maxNum;
    this.elementName = elementName; 
  }


 
  @Override
  public XmlElement2 toRenderable(NodePath parentPath){
    // Each render gets a new string value bounded by the length limits from construction.
    return super.create(parentPath, new BoundedStringValue(minValue,maxValue));
  }

  @Override
  protected final String getDescription() {
    return elementName;
  } 
  

}
