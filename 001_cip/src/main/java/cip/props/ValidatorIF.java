package cip.props;

/**
 * Decides whether a new value may be set on a property.
 */
public interface ValidatorIF
{
	/** Returns true if the value is acceptable for the property. */
	public boolean isValid(Property property, Object value);
}
