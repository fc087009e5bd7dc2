package cip.menu;

/**
 * Handler for push request URI strings.
 *
 */
final class StringPushHandler implements cip.push.UriListener {

    /**
     * Deliver URI string to current view.
     * @param uri request URI
     * @param request push request description
     */
    @Override
    public void invokeUri(String uri, cip.push.PendingRequest request) {
        // A success entry is recorded even when no handler runs or push is suppressed.
        if(PushApplication.stringHandler != null && !PushApplication.suppressPush) {
            PushApplication.stringHandler.invokeUri(uri, request);
        }
        request.addEntry(uri, "Success", 0); //$NON-NLS-1$
    }

    @Override
    public void invokeUriWithPriority(String uri, int priority, cip.push.PendingRequest request) {
    }
}
