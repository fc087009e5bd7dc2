package cip.props;

/**
 * Thrown when a property name is empty, already taken, or does not begin with "device.".
 */
public class InvalidPropertyNameException extends PropertyException
{
	/**
	 * The message goes unchanged to PropertyException; no other state is kept.
	 */
	public InvalidPropertyNameException(String message)
	{
		super(message);
	}
}
