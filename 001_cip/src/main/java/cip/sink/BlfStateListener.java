/*
 * Turns pushed subscription URIs into calls on the test module's subscription manager. The second
 * colon-separated token is read as a transaction id and the third as a state name. BUSY, DND,
 * UNKNOWN and IDLE become updateState with the matching BlfStates constant, EXPIRED becomes
 * refreshSubscription and REJECTED becomes removeSubscription.
 */
package cip.sink;

import cip.pool.Tokenizer;
import cip.push.PendingRequest;
import cip.push.UriListener;

/**
Test listener that turns pushed subscription URIs into state changes in the subscription manager.
*/
class BlfStateListener implements UriListener
{
    final BLFSubscriptionUnitTest test;

    BlfStateListener(BLFSubscriptionUnitTest test)
    {
	this.test = test;
    }

    // Convert the URI into the state and then call the manager with the correct transaction id
    public void invokeUri(String input, PendingRequest request)
    {
	String state = "";
	// -1 marks a missing or unparseable id and is tested below to reject the URI.
	int transid = -1;

	Tokenizer tokens = new Tokenizer(input, ":");

	for (int i = 0; i < tokens.countTokens(); i++)
	{
	    String nxt_tok = (String) tokens.nextToken();

	    switch (i)
	    {
		case 1:
		{
		    try
		    {
			transid = Integer.parseInt(nxt_tok);
		    }
		    catch (Exception e)
		    {
			transid = -1;
		    }

		    break;
		}

		case 2:
		{
		    state = nxt_tok;
		}

		break;
	    }
	}

	if ((state.length() < 0) || (transid == -1))
	{
	    // Result code 1 reports the failure, while the successful path below uses 0.
	    request.addEntry(input, "Invalid URI" + input, 1);
	}
	else
	{
	    if (state.equals("BUSY"))
	    {
		// The TransactionId constructor throws IllegalArgumentException unless this number is
		// currently marked as used.
		test.subscriptionManager.updateState(SubscriptionEndpoint.instance,
		  new TransactionId(transid), BlfStates.busyState);
	    }
	    else if (state.equals("DND"))
	    {
		test.subscriptionManager.updateState(SubscriptionEndpoint.instance,
		  new TransactionId(transid), BlfStates.dndState);
	    }
	    else if (state.equals("UNKNOWN"))
	    {
		test.subscriptionManager.updateState(SubscriptionEndpoint.instance,
		  new TransactionId(transid), BlfStates.unknownState);
	    }
	    else if (state.equals("IDLE"))
	    {
		test.subscriptionManager.updateState(SubscriptionEndpoint.instance,
		  new TransactionId(transid), BlfStates.idleState);
	    }
	    else if (state.equals("EXPIRED"))
	    {
		test.subscriptionManager.refreshSubscription(SubscriptionEndpoint.instance,
		  new TransactionId(transid));
	    }
	    else if (state.equals("REJECTED"))
	    {
		test.subscriptionManager.removeSubscription(SubscriptionEndpoint.instance,
		  new TransactionId(transid));
	    }

	    // A state name that matches none of the branches still reports SUCCESS without calling the
	    // manager.
	    request.addEntry(input, "SUCCESS", 0);
	}
    }

    public void invokeUriWithPriority(String input, int priority, PendingRequest request)
    {
    }
}
