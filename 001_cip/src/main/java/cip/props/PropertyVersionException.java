package cip.props;

/**
 * Thrown when a stored property was written by another version of its class.
 */
public class PropertyVersionException extends PropertyException
{
	/**
	 * The message is passed unchanged; no version numbers are kept as fields.
	 */
	public PropertyVersionException(String message)
	{
		super(message);
	}
}
