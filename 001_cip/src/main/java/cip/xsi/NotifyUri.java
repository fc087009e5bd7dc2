package cip.xsi;

import cip.pool.StringUtil;
import cip.logger.LogLevel;
import cip.service.ServiceAddress;

/**
*  <code>NotifyUri</code> represents a notify URI.
*  The format of the URI is:
*  <p>
*  <code>
*  <ul>
*     <li> Notify:http:host:port:path:param:string
*  </ul>
*  </code>
*/

public class NotifyUri extends ServiceAddress
{
   // Data Members
   private String protocol;
   private String host;
   private String port;
   private String path;
   private String param;
   private String remainder;
   private boolean valid = false;

   public NotifyUri(String uriString) {
      super(uriString);
      remainder = "";
      param     = "";
   }

   // Splits the address into its tokens; returns true if the URI is valid
   public final boolean parseUri() {

      String uri       = getAddress();
      // Splitting on every colon means a host or path containing ':' shifts the later tokens into
      // other fields.
      String uriTokens[] = StringUtil.split ( uri, ':' );
      int    length    = uriTokens.length;
      
      // Scheme, protocol, host, port and path are all required; param and remainder stay "" when
      // absent.
      if ( length < 5 ) {

         // Log invalid URI
         if (XsiLog.isEnabled(LogLevel.WARN))
            XsiLog.logService.logError(getClass().getName(),
               "?", "NotifyUri::parseUri--(Invalid URI--(Too few tokens)" +
               uri + ")\n");
               
         // valid is still false here, and it stays false on every early return.
         return valid;
      }

      for ( int index=0; index<length; index++ ) {

          String curToken = uriTokens[index];

          // Tokens are consumed strictly by position, so the switch order is the URI grammar.
          switch ( index ) {
             
              case 0:
                      // if directive is not notify report an error
                      if ( !curToken.equals( "Notify" ) ) {

                         // Log invalid URI
                         if (XsiLog.isEnabled(LogLevel.WARN))
                           XsiLog.logService.logError(getClass().getName(),
                              "?", "NotifyUri::parseUri--(Invalid URI--(Invalid Directive)" +
                               uri + ")\n");
                               
                         return valid;
                      }
                      
                      break;

              case 1:
                      // only http is accepted

                      if ( !curToken.equals( "http" ) ) {
                         // Log invalid URI
                         if (XsiLog.isEnabled(LogLevel.WARN))
                           XsiLog.logService.logError(getClass().getName(),
                              "?", "NotifyUri::parseUri--(Invalid URI--(Invalid protocol)" +
                              uri + ")\n");
                              
                         return valid;
                      }   
                                         
                      protocol = curToken;
                      break;

              case 2:
                      // host is stored without validation

                      host     = curToken;
                      break;

              case 3:
                      // a port number in the range 1..65535 is required
                      
                      int portNum;
                      try {

                         // A non-numeric port such as "80a" throws and is rejected below, just
                         // like an out-of-range one.
                         portNum = Integer.parseInt ( curToken );

                         if ( portNum > 65535 || portNum < 1 ) {

                            // Log invalid URI
                            if (XsiLog.isEnabled(LogLevel.WARN))
                               XsiLog.logService.logError(getClass().getName(),
                                  "?", "NotifyUri::parseUri--(Invalid URI--(Invalid port)" +
                               uri + ")\n");
                               
                            return valid;
                         }
                         
                      } catch ( NumberFormatException nfe ) {

                         // Log invalid URI
                         if (XsiLog.isEnabled(LogLevel.WARN))
                            XsiLog.logService.logError(getClass().getName(),
                               "?", "NotifyUri::parseUri--(Invalid URI--(Invalid port)" +
                               uri + ")\n");
                           
                         return valid;
                      }

                      // The port is kept as the original string, so "0080" stays "0080" rather
                      // than 80.
                      port     = curToken;                         
                      break;

              case 4:
                      // path is stored without validation
                    
                      path     = curToken;
                      break;

              case 5:
                      // optional parameters
                    
                      param    = curToken;
                      break;

              case 6:
                      // the first extra token starts the remainder
                    
                      remainder = curToken;
                      break;

              default:
                      // if there is anything else left here
                      // join it to the remainder followed by a ":"
                      remainder = remainder + ":" + curToken;
          }
      }
      
      // Fields assigned in a failed parse are not cleared, so callers must check the return value.
      valid = true;
      return valid;
   }


   // returns notify protocol
   public final String getProtocol() {
      return protocol;
   }

   // returns notify host
   public final String getHost() {
      return host;
   }

   // returns notify port
   public final String getPort() {
      return port;
   }

   // returns notify path
   public final String getPath() {
      return path;
  }

   // returns notify additional parameters
   public final String getParam() {
      return param;
   }

   // returns remainder of the notify uri if any
   public final String getRemainder() {
      return remainder;
   }

   /**
    * The buffer size is only an initial capacity; StringBuffer grows as the colons are appended.
    */
   public void appendSegment( String segment ) {

      StringBuffer buff = new StringBuffer( getAddress().length() + segment.length() );
      
      buff.append ( getAddress() );
      
      // With no param an extra empty field is inserted, so the segment lands after an empty param
      // slot rather than in it, e.g. "Notify:http:h:80:p" becomes "Notify:http:h:80:p::seg".
      if ( param.equals( "" ) )
         buff.append( ":" );
      buff.append(":");
      
      buff.append ( segment );
      
      // Parsed fields are not refreshed; call parseUri again to see the new address.
      setAddress( buff.toString() );
   }

}
