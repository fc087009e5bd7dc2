/*
 * Callbacks for a request's outcome: an error code, success, an authentication challenge or
 * cancellation. FACTORY gives the HTTP message family.
 */
package device.http;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface HttpListener extends Service {
    public final static MessageFamily FACTORY = new HttpMessageFamily();

    public void onError(int errorCode);
    public void onSuccess(HttpClientResponse response);
    public void onAuthRequired(HttpClientResponse response);
    public void onCancelled();

}
