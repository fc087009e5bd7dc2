package cip.props;

/**
 * Exception thrown when a property with the same name or UID
 * already exists.
 *
 */

public class PropertyAlreadyExistsException extends PropertyException
{
}
