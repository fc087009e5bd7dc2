package cip.sink;

import cip.logger.LogLevel;

/**
A transaction id is an opaque number that associates the request from a requester with a manager to a response
from a manager back to a responder.
*/
public final class TransactionId
{
    // There are 150 available ids, handed out round robin.
    private static boolean[] usedIds = new boolean[150 + 1];
    // Next id to try
    private static int nextId = 1;
    private int id;

    // Wraps an id that is already in use.
    public TransactionId(int id)
    {
	synchronized (TransactionId.class)
	{
	    // Only ids already handed out may be wrapped, which keeps ids from outside the pool from
	    // being used.
	    if ((id > 0) && (id < usedIds.length) && usedIds[id])
	    {
		this.id = id;
	    }
	    else
	    {
		throw new IllegalArgumentException("Must already be a used transaction id");
	    }
	}
    }

    private TransactionId()
    {
	synchronized (TransactionId.class)
	{
	    boolean found = false;

	    // The loop never wraps around, since i never equals the length inside it; ids below nextId
	    // are not searched.
	    for (int i = nextId; i < usedIds.length; i++)
	    {
		if (i == usedIds.length)
		{
		    i = 1;
		}

		if (!usedIds[i])
		{
		    if (SubscriptionLog.isLoggable(LogLevel.DEBUG))
			SubscriptionLog.logger.logInfo(getClass().getName(), "?", "New transaction id "
			  + i);

		    found = true;
		    id = i;
		    usedIds[i] = true;

		    break;
		}
	    }

	    if (!found)
	    {
		throw new RuntimeException("No transaction ids available");
	    }

	    // Go to the next available id
	    nextId++;

	    if (nextId == usedIds.length)
	    {
		nextId = 1;
	    }
	}
    }

    public int getId()
    {
	return id;
    }

    public static TransactionId create()
    {
	return new TransactionId();
    }

    static void release(TransactionId oldId)
    {
	// The log line reads oldId before the null check, so a null id throws only when debug logging
	// is on.
	if (SubscriptionLog.isLoggable(LogLevel.DEBUG))
	    SubscriptionLog.logger.logInfo("TransactionId", "?", "Remove transaction id " + oldId.getId());

	if ((oldId != null) && (oldId.id < usedIds.length))
	    usedIds[oldId.id] = false;
    }

    /**
     * Also clears index 0, which is never handed out.
     */
    static void releaseAll()
    {
	for (int i = 0; i < usedIds.length; i++)
	{
	    usedIds[i] = false;
	}
    }

    public boolean equals(Object obj)
    {
	boolean retval = false;

	if ((obj != null) && obj.getClass().equals(TransactionId.class))
	{
	    retval = ((TransactionId) obj).getId() == getId();
	}

	return retval;
    }

    /**
     * Equal ids give equal hashes, as activeSubscriptions needs for lookups.
     */
    public int hashCode()
    {
	return id;
    }


    public void release()
    {
	// Releases this transaction id
	TransactionId.release(this);
    }
}
