package cip.props;

/**
 * Thrown when a property's type does not allow the operation, such as removing a native property.
 */
public class InvalidPropertyTypeException extends PropertyException
{
	/**
	 * Only carries the message; the property type is not stored separately.
	 */
	public InvalidPropertyTypeException(String message)
	{
		super(message);
	}
}
