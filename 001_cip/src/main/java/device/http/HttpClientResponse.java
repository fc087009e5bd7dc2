/*
 * Holds the outcome of one HTTP client request. The constructor records the owning connection, the
 * session slot and the URL. The connection id is filled in once the native request has been made,
 * and populate sets the other fields when the request finishes. The expired flag is worked out
 * once, inside populate, from the two dates it is given, and is not checked again afterwards.
 */
package device.http;

public final class HttpClientResponse
{
  private final HttpClientConnection session;
  private final String url;
  public int connectionId;
  private int sessionId;
  private int mime;
  private String contentType;
  private int resultCode;
  private int responseType;
  private int refreshSeconds;
  private String sendFile;
  private String fileName;
  private String result;
  private int expiry;
  private boolean expired = false;
  
  public HttpClientConnection getSession()
  {
    return this.session;
  }

  HttpClientResponse(HttpClientConnection session, int sessionId, String url)
  {
    this.session = session;
    this.sessionId = sessionId;
    this.url = url;
    // -1 means no native request id has been assigned yet; setConId overwrites it.
    this.connectionId = -1;
  }




  public void setConId(int conId)
  {
    this.connectionId = conId;
  }




  void populate(int mime, String contentType, int resultCode, int responseType, int refreshSeconds, String fileName, String sendFile, int expiry, String result, long currentDate, long expiryDate)
  {
    this.mime = mime;
    this.contentType = contentType;
    this.resultCode = resultCode;
    this.responseType = responseType;
    this.fileName = fileName;
    this.expiry = expiry;
    this.refreshSeconds = refreshSeconds;
    this.sendFile = sendFile;
    // The stored result is always the scratchpad prefix followed by the string that was passed in.
    this.result = (cip.io.FilePaths.scratchpadPrefix + result);  

    // an expiry date of 0 means the response never expires
    if (expiryDate == 0) {
      this.expired = false;
    } else {
      // Expired only when the current date is strictly later than the expiry date: current 1000
      // and expiry 900 gives 100 > 0, so expired. Equal dates count as not expired.
      this.expired = (currentDate - expiryDate > 0L);
    }
  }





  public String getUrl()
  {
    return this.url;
  }




  public int getMime()
  {
    return this.mime;
  }




  public String getContentType()
  {
    return this.contentType;
  }




  public int getResultCode()
  {
    return this.resultCode;
  }




  public int getResponseType()
  {
    return this.responseType;
  }




  public int getConnectionId()
  {
    return this.connectionId;
  }




  public int getSessionId()
  {
    return this.sessionId;
  }

  public boolean hasSendFile()
  {
    // An empty string means there is no file to send.
    return !this.sendFile.equals("");
  }




  public boolean hasRefresh()
  {
    // Zero refresh seconds means no refresh is requested.
    return this.refreshSeconds != 0;
  }




  public long getRefreshMillis()
  {
    // Converts seconds to milliseconds: 30 becomes 30000.
    return this.refreshSeconds * 1000;
  }




  public String getSendFile()
  {
    return this.sendFile;
  }




  public String getFileName()
  {
    return this.fileName;
  }




  public boolean isExpired()
  {
    return this.expired;
  }




  public String getResult()
  {
    return this.result;
  }




  @Override
  public String toString()
  {
    return "Response \nmime:" + this.mime + " type:" + this.responseType + " refresh: " + this.refreshSeconds + ":" + this.sendFile + " result:" + this.result;
  }
}
