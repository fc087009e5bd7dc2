/*
 * Holds one queued play request: the name to answer under, the pending request that receives the
 * result, and the URI to play.
 */
package cip.mmgr;

import cip.push.PendingRequest;

final class MediaManagerModel$PlayUriListener$PlayRequest
{
    String requestName;
    PendingRequest responder;
    String uri;

	final MediaManagerModel$PlayUriListener listener;
	MediaManagerModel$PlayUriListener$PlayRequest(final MediaManagerModel$PlayUriListener outer) { this.listener = outer; }
}
