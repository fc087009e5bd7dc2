package cip.props;

/**
 * Thrown when no property has the name, or no property matches the prefix, asked for.
 */
public class NoSuchPropertyException extends PropertyException
{
	/**
	 * The message is passed unchanged; no name or prefix field is kept.
	 */
	public NoSuchPropertyException(String message)
	{
		super(message);
	}
}
