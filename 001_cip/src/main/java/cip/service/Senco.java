/*
 * Dials a number by handing a "Dial:" URI to UriRegistry.executeUri.
 */
package cip.service;

import cip.push.UriRegistry;

public class Senco{
	static public void MakeCall(String number)
	{
		UriRegistry.executeUri("Dial:"+number);
	}
}
