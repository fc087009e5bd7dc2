package cip.props;

/**
 * Base of the property manager's exceptions. Unchecked, because most callers of the property
 * manager do not catch it.
 */
public class PropertyException extends RuntimeException
{
	/**
	 * For callers with no message; getMessage then returns null.
	 */
	public PropertyException()
	{
	}

	public PropertyException(String message)
	{
		super(message);
	}
}
