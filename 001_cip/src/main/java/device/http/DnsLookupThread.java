/*
 * Resolves a host name on its own thread and reports back to the owning HttpClientConnection. The
 * constructor starts the thread, and cancelLookup only sets a flag that runLoop reads after the
 * lookup returns.
 */
package device.http;

import cip.io.NetUtil;
import cip.sys.SystemThread;

import java.util.ListIterator;
import java.util.Vector;

final class DnsLookupThread extends SystemThread {
    /**
     * Raised and lowered around each runLoop; HttpClientConnection starts no new lookup once three
     * are active.
     */
    public static int activeLookups = 0;
    private boolean cancelled;
    private Vector addresses;
    protected HttpClientConnection owner;
    protected int sessionId;
    protected String hostName;
    protected String url;

    public DnsLookupThread(String hostName, HttpClientConnection owner, int sessionId, String url) {
        super(null, "DNS LOOKUP " + url);
        this.cancelled = false;
        this.hostName = hostName;
        this.owner = owner;
        this.sessionId = sessionId;
        this.url = url;
        start();
    }

    public void cancelLookup() {
        cancelled = true;
    }

    @Override
    protected void runLoop() {
        int resultCode = 5;
        boolean dnsError = false;
        activeLookups++;
        addresses = NetUtil.getAllHostsByName(hostName);
        HttpClientLog.logDebug("getAllHostsByName() returned " + addresses.size() + " IP address(es)");
        ListIterator li = addresses.listIterator();
        String str = (String) li.next();
        HttpClientLog.logDebug("  1st IP address: " + str);
        // An all-zero first address counts as a failed lookup, reported with result code 404.
        if (str.equals("0.0.0.0")) {
            resultCode = 404;
            dnsError = true;
        }
        // On cancel or failure a synthetic response goes to owner.onResponse. Its result code is
        // neither 3 nor 4, and connect cleared the owner's address list before the lookup, so the
        // listener gets onError.
        if (cancelled || dnsError) {
            HttpClientLog.logWarning("DNS LOOKUP CANCELLED/ERROR: " + activeLookups);
            owner.lastResponse = new HttpClientResponse(owner, sessionId, url);
            owner.lastResponse.populate(0,
                    "",
                    resultCode,
                    204 /*No Content*/,
                    0, "", "", 0, "",
                    0L, 0L);
            owner.onResponse(owner.lastResponse);
        } else {
            owner.setIpAddresses(addresses);
            owner.reissue(owner.formatUrlWithNextIp2());
        }
        activeLookups--;
    }

    @Override
    protected void onShutdown() {
    }

}
