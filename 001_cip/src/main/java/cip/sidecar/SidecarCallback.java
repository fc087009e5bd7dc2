package cip.sidecar;

/**
 * Class used as a return value from SideCar callbacks.
 */
public class SidecarCallback 
{
	/**
	 * code holds the status code and id the SideCar id.
	 */
	public final int code;
	
	public final String message;
	
	public final int id;
	
	/**
	 * Constructor.
	 * @param statusCode Status code.
	 * @param sid SideCar id.
	 * @param message Status description.
	 */
	public SidecarCallback(int statusCode, int sid, String message)
	{
		this.code = statusCode;
		this.message = message;
		this.id = sid;
	}
	
}
