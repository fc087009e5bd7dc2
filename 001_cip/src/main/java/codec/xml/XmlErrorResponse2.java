/*
 * Builds an errorResponse reply after the inherited version text. setError replaces both fields,
 * and a null field prints as the word null inside its tag.
 */
package codec.xml;

public class XmlErrorResponse2 extends XmlRootObject
{
  private String errorType = null;
  private String errorData = null;
  
  public XmlErrorResponse2( String _errorType, String _errorData) 
  {
    errorType = _errorType ;
    errorData = _errorData;   
  }
 
  public void setError( String _type, String _error)
  {
    errorType = _type ;
    errorData = _error ;
  }
  @Override
  public String toXmlString()
  {
    StringBuffer _sb = new StringBuffer();
    _sb.append(  version.xmlToString() );
    _sb.append( "<errorResponse>\r\n");
    // Values are inserted as given, each preceded by a space after the opening tag.
    _sb.append( "<type> " + errorType+ "</type> \r\n");
    _sb.append( "<data> " + errorData + "</data> \r\n" );
    _sb.append( "</errorResponse>\r\n" );
    return _sb.toString();
  }

} // XmlErrorResponse2
