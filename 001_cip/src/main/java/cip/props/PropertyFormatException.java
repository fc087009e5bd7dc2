package cip.props;

/**
 * Thrown when a value given as text cannot be converted to the property's type.
 */
public class PropertyFormatException extends PropertyException
{
	/**
	 * Carries the message only; the rejected text is not stored separately.
	 */
	public PropertyFormatException(String message)
	{
		super(message);
	}
}
