package cip.push;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
* Application client interface to feedback on Push requests.
 */
public interface ResponseListener extends Service
{
	/**
	 * Family id 0x0e01. Its sinks are ResponseProxy objects.
	 */
	public final static MessageFamily family = new ResponseFamily();
	
	public void onResponse(PushRequest response);
}
