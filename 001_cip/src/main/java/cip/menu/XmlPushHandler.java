package cip.menu;

import codec.xml.XmlDocument;

/**
 * Handler for push XML document requests.
 *
 */
final class XmlPushHandler implements cip.push.DocumentListener {

    /**
     * Deliver XML document to current view.
     * @param document XML document
     * @param request push request description
     */
    @Override
    public void deliverDocument(XmlDocument document, cip.push.PendingRequest request) {
        // A suppressed or missing handler falls back; the fallback must then be set, or a
        // NullPointerException follows.
        if(PushApplication.xmlHandler != null && !PushApplication.suppressPush) {
            PushApplication.xmlHandler.deliverDocument(document, request);
        } else {
            PushApplication.fallbackXmlHandler.deliverDocument(document, request);
        }
    }
}
