/*
 * Holds the one request a connection keeps waiting; port carries the flags value passed to
 * connect.
 */
package device.http;

class QueuedRequest {
     int port;
     String url;
     HttpResponseEventSender listener;
     final HttpClientConnection owner;

     QueuedRequest(HttpClientConnection aOwner, String url, int port, HttpResponseEventSender listener) {
         owner = aOwner;
         this.url = url;
         this.port = port;
         this.listener = listener;
     }

}
