/*
 * Runs one client HTTP session. connect hands a request to the native HttpEventListener service.
 * When the host does not parse as an address and no proxy is set, it first starts a
 * DnsLookupThread that stores the resolved addresses and reissues the request. onResponse retries
 * the next address on failure, follows redirects, informs the listener and then starts any queued
 * request. state is 1 while a request is out, 3 after it is cancelled for a newer one, and 2 once
 * a response arrives.
 */
package device.http;

import cip.io.NetUtil;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.StringProperty;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;

import java.util.Vector;

public final class HttpClientConnection {
    private int state;
    private int flags;
    private int sessionId;
    private String url;
    private String ipAddress;
    private Vector ipAddresses;
    private int nextIpIndex;
    private HttpResponseEventSender listener;
    private HttpEventListener nativeTask;
    HttpClientResponse lastResponse;
    protected DnsLookupThread dnsThread;
    private QueuedRequest pendingRequest;
    private StringProperty proxyUrlProperty;

    HttpClientConnection(int sessionId) {
        this.dnsThread = null;
        this.ipAddresses = null;
        this.nextIpIndex = 0;
        this.url = "";
        this.ipAddress = "";
        this.sessionId = -1;
        this.pendingRequest = null;
        this.sessionId = sessionId;
        this.listener = null;
        this.lastResponse = null;
        // The native side is looked up once, through SystemManager, when the connection is built.
        this.nativeTask =
                ((HttpEventListener) SystemManager.getService(
                        HttpEventListener.class).getInterface(
                        HttpEventListener.class));
        this.state = 0;
    }

    /**
     * The property is fetched on first use and then cached; a proxy counts only when its value is
     * non-empty.
     */
    private boolean usesProxy() {
        if (proxyUrlProperty == null) {
           proxyUrlProperty = (StringProperty)Property.getProperty("device.settings.config.proxyserverurl");
        }
        return proxyUrlProperty != null && proxyUrlProperty.getValue().length() != 0;
    }

    protected void setIpAddresses(Vector v) {
        ipAddresses = v;
        nextIpIndex = 0;
    }

    /**
     * Returns url with its host replaced by the next resolved address and stores it as url, or
     * null when no list is held or the list is used up. With two addresses, successive calls give
     * the first, the second, then null.
     */
    protected String formatUrlWithNextIp2() {
        if (ipAddresses == null) {
            HttpClientLog.logInfo("HTTP formatUrlWithNextIp() **ipAddresses == null**");
            return null;
        } else {
            String str =
                    (nextIpIndex >= ipAddresses.size()) ? null
                    : (String) ipAddresses.elementAt(nextIpIndex);
            if (str != null) {
                nextIpIndex++;
                ServiceUrl u = new ServiceUrl(url);
                String newUrl = u.withHost(url, str);
                // Because url now equals the reissued URL, connect keeps the address list and
                // index, so a later failure moves on to the next address.
                url = newUrl;
                return newUrl;
            } else {
                HttpClientLog.logInfo("HTTP formatUrlWithNextIp() no more ipAddresses");
                return null;
            }
        }
    }

    /**
     * Dropping state 1 to 0 lets connect send the request instead of queueing it behind itself.
     */
    protected void reissue(String url) {
        if (state == 1) {
            state = 0;
        }
        connect(listener, flags, url);
    }

    public void connect(HttpResponseEventSender listener,
            int flags,
            String url) {
        // While a request is out (1) or being cancelled (3), the new one goes into the single
        // pendingRequest slot, replacing any request already waiting there.
        if (state == 1 || state == 3) {
            if (pendingRequest == null) {
                HttpClientLog.logWarning("New request queued waiting for current request to finish");
                HttpClientLog.logInfo("url = " + url);
                pendingRequest = new QueuedRequest(this, url, flags, listener);
            } else {
                HttpClientLog.logWarning("Queued request replaced");
                HttpClientLog.logInfo("old request url = " + pendingRequest.url);
                HttpClientLog.logInfo("new request url = " + url);
                pendingRequest.port = flags;
                pendingRequest.url = url;
                pendingRequest.listener = listener;
            }
            // A running request is cancelled and the listener cleared, so its response reaches no
            // listener; onResponse then starts the queued one.
            if (state == 1) {
                cancel();
                HttpClientLog.logWarning("Request canceled");
                state = 3;
                this.listener = null;
            }
        } else {
            this.listener = listener;
            this.flags = flags;
            if (!url.equals(this.url)) {
                setIpAddresses((Vector) null);
                this.ipAddress = "";
            }
            this.url = url;
            if (sessionId == -1) {
                HttpClientLog.logWarning("HttpClientConnection SESSION INVALID!");
                return;
            }
            ServiceUrl u = new ServiceUrl(url);
            if (this.ipAddress.equals("")) {
                ipAddress = resolveAddress(u, url);
            }
            String hostName = u.parseHostname(url);
            long intIp = NetUtil.parseAddress(hostName);
            HttpClientLog.logDebug("dottedIpToInt(" + hostName + ")==" + intIp);
            // A result of -1 means the host did not parse as an address. Without a proxy the host
            // is resolved first, on a thread, with at most three lookups at once.
            if (intIp == -1 && !usesProxy()) {
                setIpAddresses((Vector) null);
                if (DnsLookupThread.activeLookups < 3) {
                    state = 1;
                    // resolve the host name on a separate thread
                    dnsThread = new DnsLookupThread(hostName, this, sessionId, url);
                } else {
                    HttpClientLog.logWarning("TOO MANY DNS THREADS: "
                            + DnsLookupThread.activeLookups);
                    // Over that cap the request fails at once. Result code 18 and response type
                    // 500 go through onResponse, which ends in the listener's onError(18) because
                    // the address list was just cleared.
                    lastResponse = new HttpClientResponse(this, sessionId, url);
                    lastResponse.populate(0,
                            "",
                            18,
                            500/*Server Error*/,
                            0,
                            "", "", 0, "", 0L, 0L);
                    onResponse(lastResponse);
                }
            } else {
                state = 1;
                nativeTask.reportRequest(this, sessionId, flags,
                        url, ipAddress, 0, "");
            }
        }
    }

    public void replyAuthentication(HttpClientResponse response,
            String uid,
            String password) {
        if (HttpLogger.isLoggable(LogLevel.INFO)) {
            HttpLogger.clientLogger.info(this.getClass().getName(), "?",
                    "reply authentication challeng uid: " + uid);
        }
        nativeTask.reportResponse(response,
                response.getConnectionId(),
                1,
                uid,
                password);
    }

    /**
     * A running lookup is only flagged, and its thread reports the cancellation through
     * onResponse. Otherwise the last response's connection id goes to nativeTask.logPort.
     */
    public void cancel() {
        if (dnsThread != null && dnsThread.isRunning()) {
            dnsThread.cancelLookup();
            return;
        }
        if (lastResponse != null) {
            nativeTask.logPort(lastResponse.getConnectionId());
        }
    }

    public void setLastResponse(HttpClientResponse r) {
        lastResponse = r;
    }

    public void close() {
        if (sessionId != -1) {
            cancel();
            nativeTask.logLength(sessionId);
            sessionId = -1;
        }
    }

    // the host name alone when the port is the default one, else the host with its port
    private String resolveAddress(ServiceUrl u, String url) {
        String aPort =
                u.parsePort(url);
        if (aPort.equals(HttpDefaults.DEFAULT_PORT.toString())) {
            return u.parseHostname(url);
        } else {
            return u.parseHost(url);
        }
    }

    public void onResponse(HttpClientResponse response) {
        // State 2 lets a connect made from a listener callback send at once rather than queue.
        lastResponse = response;
        state = 2;
        if (this.listener != null) {
            // Result codes 3 and 4 count as a reply; any other code is a failure that first tries
            // the next resolved address. Among replies, 301, 302 and 303 redirect to getSendFile,
            // 401 asks for authentication, and the rest succeed.
            if (response.getResultCode() != 3 &&
                    response.getResultCode() != 4) {
                String nextUrl = formatUrlWithNextIp2();
                if (nextUrl != null) {
                    // Returning here leaves any queued request waiting for this retry's response.
                    reissue(nextUrl);
                    return;
                }
                if (HttpLogger.isLoggable(LogLevel.WARN)) {
                    HttpLogger.clientLogger.warning(this.getClass().getName(), "?",
                            "listener.httpFailed:  "
                            + response.getUrl());
                }
                listener.onError(response.getResultCode());
            } else if (response.getResponseType() != 301 &&
                    response.getResponseType() != 303 &&
                    response.getResponseType() != 302) {
                if (response.getResponseType() == 401) {
                    listener.onAuthRequired(response);
                } else {
                    listener.onSuccess(response);
                }
            } else {
                String nextUrl = response.getSendFile();
                reissue(nextUrl);
            }
        }
        // The slot is cleared before connect because connect can call onResponse again, as over
        // the lookup cap, and that call must not find the same request still queued.
        if (pendingRequest != null) {
            QueuedRequest qd = new QueuedRequest(this, pendingRequest.url, pendingRequest.port, pendingRequest.listener);
            pendingRequest = null;
            connect(qd.listener, qd.port, qd.url);
        }
    }

}
