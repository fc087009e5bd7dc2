/*
 * Receives push URIs registered under the Notify: prefix and, for http ones, sends their data as a
 * form POST. onPreload wraps this module in a queued proxy, onLoad registers that proxy for the
 * prefix, and onUnload releases the proxy and drops the registration, so onLoad depends on
 * onPreload having set listenerProxy. Each URI reaches handleUri through invokeUri, is parsed by
 * NotifyUri, and gets one result entry on its PendingRequest.
 */
package cip.xsi;

import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.SystemModule;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class NotificationModule extends SystemModule implements UriListener, ServiceLocator
{
  private UriListenerProxy listenerProxy;
  private UriRegistration registration;

  @Override
  public Service getInterface(Class type)
  {
    Service service;

    // Callers asking for UriListener get the queued proxy, not this object, so their calls pass
    // through the queue manager; other types go to SystemModule.
    if (type.equals(UriListener.class)) service = listenerProxy;
    else service = super.getInterface(type);
    return service;
  }

  @Override
  protected boolean onPreload()
  {
    boolean preload = super.onPreload();
    if (preload)
    {
      this.listenerProxy = (UriListenerProxy)getQueueManager().createProxy(new UriListenerSink(this), UriListener.family);
    }
    return preload;
  }

  @Override
  protected boolean onLoad()
  {
    this.registration = new UriRegistration(this.listenerProxy, "Notify:");
    return true;
  }

  @Override
  protected void onUnload()
  {
    getQueueManager().releaseProxy(listenerProxy);
    this.registration.unregister();
    super.onUnload();
  }
  @Override
  public void invokeUri(String uri, PendingRequest request)
  {
    handleUri(uri, request);
  }
  @Override
  public void invokeUriWithPriority(String uri, int priority, PendingRequest request)
  {
    // The priority is ignored, so the URI is handled exactly like a plain invokeUri call.
    invokeUri(uri,request);
  }

  private void handleUri(String uri, PendingRequest request)
  {
    NotifyUri notifyUri = new NotifyUri(uri);

    if (!notifyUri.parseUri())
    {
      if (XsiLog.isEnabled(LogLevel.WARN))
      {
        XsiLog.logService.warn(this.getClass().getName(), "?", "NotificationModule::parseUri--(NotifyUri Parse Error--"
            + uri + ")\n");
      }
      request.addEntry(uri, "Invalid URI", 1);
      return;
    }
    // Only the http protocol leads to a POST; any other protocol that parses is still answered
    // with Success.
    if (notifyUri.getProtocol().equals("http"))
    {
      postHttpMessage(notifyUri.getProtocol(), notifyUri.getHost(), notifyUri.getPort(), notifyUri.getPath(),
          notifyUri.getParam(), notifyUri.getRemainder());
    }
    // postHttpMessage catches its own exceptions, so a failed POST still reaches this line and
    // reports Success.
    request.addEntry(uri, "Success", 0);
  }

  private void postHttpMessage(String protocol, String server,
                               String port, String path, String credentials, String data)
  {
    if (XsiLog.isEnabled(LogLevel.INFO))
    {
      XsiLog.logService.info(this.getClass().getName(), "?", "NotificationModule::postHttpMessage--(protocol:"
          + protocol +
          ",server:" + server +
          ",port:" + port +
          ",path:" + path +
          ",credentials:****" +
          ",data:" + data + ")\n");
    }
    HttpURLConnection	connection = null;

    try
    {
      // The body is a single form field named DATA; for example, data "a b&c" is sent as
      // DATA=a+b%26c.
      String encodedData = "DATA=" + URLEncoder.encode(data);
      String theURL = protocol + "://" + server + ":" + port + "/" + path;
      URL url = new URL(theURL);
            
      // Open the connection and prepare it to POST.
      connection = (HttpURLConnection)url.openConnection();
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setRequestMethod("POST");
      // setFollowRedirects is static, so it turns off redirect following for every
      // HttpURLConnection in the JVM, not only this one.
      HttpURLConnection.setFollowRedirects(false);
      connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      connection.setRequestProperty("Authorization", "Basic "+credentials);

      PrintWriter	printWriter = new PrintWriter(new OutputStreamWriter(connection.getOutputStream()), true);
      
      printWriter.print(encodedData);
      printWriter.flush();
      printWriter.close();

      int	responseCharacter;
      // Asking for the input stream sends the request and throws on an HTTP error status; the loop
      // then reads the body and discards it.
      InputStream	inputStream = connection.getInputStream();

      while ((responseCharacter = inputStream.read()) != -1)
      {
        // Drain the response.
      }
      inputStream.close();
    }
    catch (Exception ioError)
    {
      if (XsiLog.isEnabled(LogLevel.WARN))
      {
        XsiLog.logService.warn(this.getClass().getName(), "?",
            "NotificationModule::postHttpMessage--Exception encountered:"
                + ioError);
      }
      return;
    }
    finally
    {
      if (connection != null)
      {
        connection.disconnect();
      }
    }
  }
}
