/*
 * Handles pushed BLF URIs by taking the text after the last colon and setting the
 * device.config.blfenabled boolean property to true for ENABLED or to false for DISABLED; any
 * other value leaves the property unchanged but still reports SUCCESS.
 */
package cip.sink;

import cip.props.BooleanProperty;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.sys.SystemManager;

/**
Test listener that enables or disables BLF through the pushed URI.
*/
class BlfEnabledListener implements UriListener
{
    final BLFSubscriptionUnitTest test;

    BlfEnabledListener(BLFSubscriptionUnitTest test)
    {
	this.test = test;
    }

    public void invokeUri(String input, PendingRequest request)
    {
	// With no colon, lastIndexOf returns -1, so the whole input becomes the status.
	String status = input.substring(input.lastIndexOf(':') + 1);
       	BooleanProperty blfPresentProperty = (BooleanProperty) SystemManager.getPropertyManager().
	  getProperty("device.config.blfenabled");

	if (status.equals("ENABLED"))
	{
	    blfPresentProperty.setValue(true);
	}
	else if (status.equals("DISABLED"))
	{
	    blfPresentProperty.setValue(false);
	}

	request.addEntry(input, "SUCCESS", 0);
    }

    public void invokeUriWithPriority(String input, int priority, PendingRequest request)
    {
    }
}
