/*
 * Static native bridge to the HTTPService library. It covers request allocation and sending,
 * authentication, servlet and CGI result updates, and configuration pushes such as proxy, locale,
 * headers and server mode. The static initializer loads the library when the class is first used.
 * A load failure is printed and swallowed, so the class still initializes, but calling any native
 * method then throws UnsatisfiedLinkError.
 */
package device.http;

final class NativeHttpTask
{
  static final native void init(int paramInt);
  
  static final native void stop();
  
  /**
   * Called by closeConnection, under the session lock, with the slot index.
   */
  static final native void deallocateRequest(int paramInt);
  
  static final native void cancelRequestFromHttp(int paramInt);
  
  /**
   * HttpTask passes the response object first and treats a return of -1 as a failed request.
   */
  static final native int makeRequest(Object paramObject, int paramInt1, int paramInt2, String paramString1, String paramString2, int paramInt3, String paramString3);
  
  static final native void doAuthentication(Object paramObject, int paramInt1, int paramInt2, String paramString1, String paramString2);
  
  static final native int updateServletRequest(int paramInt1, int paramInt2, int paramInt3, int paramInt4, String[] paramArrayOfString1, String[] paramArrayOfString2);
  
  static final native int updateCgiRequest(int paramInt1, int paramInt2, int paramInt3);
  
  static final native void updateAuthenticationURL(String paramString);
  
  static final native void updateProxyServerURL(String paramString);
  
  static final native void updateUserLocaleCharSet(String paramString);
  
  static final native void updateUserLocaleLangCode(String paramString);
  
  static final native void setAcceptHeader(String paramString);
  
  static final native void setCustomHttpHeaders(String paramString);
  
  static final native void updateMacId(String paramString);
  
  static final native void changeTos(int paramInt);
  
  static final native void changeHttpServerMode(int paramInt);
  
  static final native void onFullyRegistered();
  
  static
  {
    try
    {
      System.loadLibrary("HTTPService");
    } catch (Throwable err) {
      err.printStackTrace();
    }
  }
}
