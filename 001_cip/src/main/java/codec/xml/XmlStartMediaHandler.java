/*
 * Validates a start-media request and formats the reply. validateRequest reads the fields that
 * loadFromMediaStream copies from the parsed stream, and the flags that setActiveStreams records,
 * so both must run before it. On the first failed check it sends an error through the
 * PendingRequest and returns false. After that, updateStreamId sets the id that toXmlString writes
 * into the mediaStream reply.
 */
package codec.xml;

import cip.logger.LogLevel;
import cip.io.NetUtil;
import cip.push.PendingRequest;
import cip.xsi.NotifyUri;

import java.net.HttpURLConnection;

public class XmlStartMediaHandler extends XmlRootObject
{

  protected XmlStartMediaObject  mediaObject = null;
  protected PendingRequest       responder = null;
  protected XmlErrorResponse     errorObject = null;


  protected String               notifyUri = null;
  /**
   * Stays -1 when the request has no media stream.
   */
  protected int                  receivedVolume = -1 ;
  protected String               mediaType = null ;
  protected int                  codec  = 0 ;
  protected String               codecName = null ;
  protected String               mode = null ;
  protected String               ipAddress = null;
  /**
   * Stays 0 until validateRequest resolves a non-empty address, and 0 lies outside the multicast
   * bounds.
   */
  protected int                  ipAddressBits = 0;
  protected short                port = 0 ;
  protected short                displayPort = 0 ;
  private   boolean              sendStreamActive = false ;
  private   boolean              receiveStreamPending = false ;
  private   boolean              sendStreamPending = false ;
  private   boolean              receiveStreamActive = false ;
  private   String               streamId = null;


  /**
   *  Responder for Start Media  object
   */
  public XmlStartMediaHandler(XmlDocument _mediaObj, PendingRequest _responder)
  {
     super();
     // The cast throws ClassCastException if the document is not an XmlStartMediaObject.
     mediaObject = (XmlStartMediaObject)_mediaObj;
     responder = _responder;
     errorObject = new  XmlErrorResponse("","");
  }

  /*
   * Load all the attributes used in startMediaStream request.
   */
  public  void      loadFromMediaStream()
  {
   XmlStartMediaStreamObject mObj = mediaObject.getMediaStream();
    // With no media stream, every field keeps its initial value: null strings, volume -1 and port
    // 0.
    if (mObj != null)
    {
     notifyUri = mObj.getOnStopped();
     receivedVolume = mObj.getReceivedVolume();
     mediaType      = mObj.getMediaType();
     codec          = mObj.getCodec() ;
     codecName      = mObj.getCodecString() ;
     mode           = mObj.getMode() ;
     ipAddress      = mObj.getIpAddress() ;
     // The cast keeps the low 16 bits, so port 40000 is stored as -25536; displayPort starts with
     // that same value.
     port = (short)mObj.getPort();
     displayPort = port ;
    }
  }
  /*
   * Record which receive and send streams are already active or pending.
   */
  public   void       setActiveStreams( boolean _active, boolean _pending, boolean _receivePending, boolean _sendPending)
   {
     receiveStreamActive = _active ;
     receiveStreamPending = _pending ;
     sendStreamPending = _receivePending ;
     sendStreamActive = _sendPending ;
   }
  /*
   * Set display port.
   */
  public   void       setDisplayPort(short _port)
  {
        displayPort = _port ;
  }

  /*
   * Send Start Media  error
   */
  public static void  sendError(PendingRequest _Responder, String _type, String _data, int _httpError)
  {
    if ( XmlLog.isEnabled(LogLevel.WARN))
    {
      XmlLog.logger.warn("Start Media Handler", "?",  "Start Media " +" Error: type: "+_type + " "+_data +" Http Error code " + _httpError) ;
    }
    XmlErrorResponse errorObj = new XmlErrorResponse(_type, _data) ;
    // Each call builds a new XmlErrorResponse; the errorObject field is not involved.
    _Responder.sendResult(errorObj, 3, _httpError);

  }
  /**
   * Validate the startMedia xml object.
   */
  public      boolean   validateRequest()
  {
    boolean result = true ;

    // An empty notify URI skips this check; any other value must parse as a NotifyUri. notifyUri,
    // ipAddress and mode must be non-null here.
    if  (!notifyUri.equals("") )
    {
      NotifyUri uri = new NotifyUri(notifyUri);
      if ( !uri.parseUri() )
      {
        if ( XmlLog.isEnabled(LogLevel.WARN))
        {
          XmlLog.logger.warn(this.getClass().getName(), "?",  "XmlStartMediaHandlerModule::validateRequest--" +
              "(NotifyUri Parse Error--" + notifyUri + ")\n");
        }
        result = false ;
        sendError( responder,"InvalidURL", "Start Media Failed", HttpURLConnection.HTTP_BAD_REQUEST);
        return result ;
      }
    }

    int pos ;
    if ( !ipAddress.equals(""))
    {
      pos = ipAddress.indexOf('.');
      // The first octet is read only to screen ranges; an address with no dot, or one starting
      // with a dot, counts as 0. A non-numeric first part, as in a host name, also counts as 0.
      long ipBaseAddrValue = firstOctet(ipAddress, pos);
      if (ipAddress.equals("255.255.255.255") ||
          ipAddress.equals("0.0.0.0") ||
          ipAddress.equals("127.0.0.1") ||
          ipBaseAddrValue > 239L)
      {
        if ( XmlLog.isEnabled(LogLevel.WARN))
        {
          XmlLog.logger.warn(this.getClass().getName(), "?",  "XmlStartMediaHandlerModule::validateRequest--" +
              "(Invalid Ip Address--" + ipAddress + ")\n");
        }
        result = false ;
        sendError( responder,"XmlParseError", "Invalid IP Address", HttpURLConnection.HTTP_BAD_REQUEST );
        return result ;
      }
      ipAddressBits = NetUtil.parseAddress(NetUtil.getHostByName(ipAddress, true)) ;
      if ((ipBaseAddrValue >= 239L) &&
          ((ipAddressBits < -536870912) || (ipAddressBits > -268435457)))
      {
        if ( XmlLog.isEnabled(LogLevel.WARN))
        {
          XmlLog.logger.warn(this.getClass().getName(), "?",  "XmlStartMediaHandlerModule::validateRequest--" +
              "(Multicast IP Address Outside Range--" + ipAddress + ")\n");
        }
        result = false ;
        sendError( responder,"XmlParseError", "IP address outside Multicast range (224.0.0.0 to 239.255.255.255)", HttpURLConnection.HTTP_BAD_REQUEST );
        return result ;
      }
    }
    // Odd ports fail, including negative stored values: 40001 becomes -25535 as a short, and its
    // remainder of -1 is still non-zero.
    if ( port % 2 != 0 )
    {
      if ( XmlLog.isEnabled(LogLevel.WARN))
      {
        XmlLog.logger.warn(this.getClass().getName(), "?",  "XmlStartMediaHandlerModule::validateRequest--" +
            "(Invalid Port Boundary--" + port+ ")\n");
      }
      result = false ;
      sendError( responder,"InvalidPort", "Invalid Port Boundary", HttpURLConnection.HTTP_BAD_REQUEST );
      return result ;
    }

    // sendReceive is tested against both the receive and the send flags, so it needs both
    // directions free.
    if ( mode.equals("receive") || mode.equals("sendReceive") )
    {
      if (receiveStreamPending || receiveStreamActive)
      {
        result = false;
        sendError( responder,"UnavailableResource", "Receive  or SendReceive stream already active ", HttpURLConnection.HTTP_BAD_REQUEST );
        return result ;
      }
    }
    if ( mode.equals("send") || mode.equals("sendReceive") )
    {
      if (sendStreamActive || sendStreamPending)
      {
        result = false;
        sendError( responder,"UnavailableResource", "Send or SendReceive stream already active ", HttpURLConnection.HTTP_BAD_REQUEST );
        return result ;
      }
    }
   return    result ;
  }
  private static long firstOctet(String addr, int pos)
  {
    try
    {
      return pos <= 0 ? 0L : Integer.valueOf(addr.substring(0, pos)).intValue();
    }
    catch (NumberFormatException e)
    {
      return 0L;
    }
  }
  /**
   * Returns true if it is a multicast address stream.
   */
   public boolean   isMulticastAddress()
   {
     boolean result = true ;
     // Reads the bits set by validateRequest, so it returns false until that call has resolved an
     // address.
     if ((ipAddressBits < -536870912) || (ipAddressBits > -268435457))
      {
        result = false;
      }
      return result ;
   }
   /**
    * Returns ip address in bits.
    */
   public int  getIpAddressBits(){ return ipAddressBits; }
   /**
    * Returns the port .
    */
   public short getPort(){ return port ; }
   /**
    * Returns the received volume.
    */
   public int  getReceivedVolume(){ return receivedVolume;}
   /** 
    * Returns true if it is  a receive Media Stream.
    */ 
   public boolean   isReceiving() 
   {
     boolean result = false; 
     // Any mode other than these names counts as neither receiving nor sending.
     if ( mode.equals("receive") || mode.equals("sendReceive")) 
     {
       result = true ; 
     }
     return result ; 
   }
   /** 
    * returns true if it is a send Media Stream.
    */ 
   public boolean  isSending() 
   {
     boolean result = false; 
     if ( mode.equals("send") || mode.equals("sendReceive")) 
     {
       result = true ; 
     }
     return result ; 
   }
   public int   getCodec(){ return codec ; }
   public String getNotifyUri() { return notifyUri ; }
   /**
    * Create a stream id for the Media stream.
    */
   public void  updateStreamId(int id )
   {
     // The id is the mode and the given number, for example "send:-1". Any other mode leaves
     // streamId unchanged.
     if ( mode.equals("send") )
     {
      streamId = "send:" + id;
     }
     else if ( mode.equals("receive") )
     {
      streamId = "receive:" + id;
     }
     else if ( mode.equals("sendReceive"))
     {
      streamId = "sendReceive:" + id;
     }
   }
   /**
    *  Convert mediaStreamResp to xml message.
    */
   @Override
   public String   toXmlString()
   {
     StringBuffer _sb = new StringBuffer();

     _sb.append(  version.xmlToString() );
     // streamId is null until updateStreamId runs with a known mode, and prints as null in the id
     // attribute until then.
     _sb.append( "<mediaStream id=\"" +streamId + "\"" + ">\r\n" );
     _sb.append( "<type>" + mediaType + "</type> \r\n");
     _sb.append( "<codec>" + codecName + "</codec> \r\n");
     _sb.append( "<mode>" + mode + "</mode> \r\n");
     _sb.append( "<address>" + ipAddress + "</address> \r\n");
     // The mask turns the short back into the range 0 to 65535; without it, a stored -25536 would
     // print instead of 40000.
     _sb.append( "<port>" + (displayPort & 0xFFFF) + "</port> \r\n");
     _sb.append( "</mediaStream>\r\n");
     return  _sb.toString();
   }
}
