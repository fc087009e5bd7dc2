/*
 * Forwards a pushed manager status by taking the text after the last colon: AVAIL calls
 * onAvailable and UNAVAIL calls onUnavailable on the test module's manager. Any other value
 * changes nothing but still reports SUCCESS.
 */
package cip.sink;

import cip.push.PendingRequest;
import cip.push.UriListener;

/**
Listens for manager status changes in the subscription push.
*/
class ManagerStatusListener implements UriListener
{
    final BLFSubscriptionUnitTest test;

    ManagerStatusListener(BLFSubscriptionUnitTest test)
    {
	this.test = test;
    }

    public void invokeUri(String input, PendingRequest request)
    {
	String status = input.substring(input.lastIndexOf(':') + 1);

	if (status.equals("AVAIL"))
	{
	    test.subscriptionManager.onAvailable();
	}
	else if (status.equals("UNAVAIL"))
	{
	    test.subscriptionManager.onUnavailable();
	}

	request.addEntry(input, "SUCCESS", 0);
    }

    public void invokeUriWithPriority(String input, int priority, PendingRequest request)
    {
    }
}
