package cip.service;

import cip.push.UriRegistry;
import java.util.Vector;

/**
 * The URIs pushed to Services with priority 1. The first one runs at once (an http or https URL is
 * shown in the services screen, any other URI is executed); the others wait in order while the
 * first is being shown, and all are dropped by clear.
 */
final class PendingRequestQueue
{
    private final Services owner;
    private final Vector uris = new Vector();

    PendingRequestQueue(Services owner)
    {
        this.owner = owner;
    }

    void add(String uri)
    {
        uris.addElement(uri);
        // Only a URI added to an empty queue runs at once; later ones wait behind it.
        if (uris.size() == 1)
        {
            if (uri.startsWith("http:") || uri.startsWith("https:"))
                owner.showDetailQuietly(new ServiceUrl(uri));
            else
            {
                // A URI that is not shown leaves the queue at once, so the next add runs
                // immediately too.
                uris.removeElementAt(0);
                UriRegistry.executeUri(uri);
            }
        }
    }

    /** True while a queued URI is being shown. */
    boolean isBusy()
    {
        return !uris.isEmpty();
    }

    /** True while queued URIs remain. */
    boolean hasPending()
    {
        return !uris.isEmpty();
    }

    void clear()
    {
        // Drops the URI being shown as well as the waiting ones.
        uris.removeAllElements();
    }

    void release()
    {
        clear();
    }
}
