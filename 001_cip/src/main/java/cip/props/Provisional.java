package cip.props;

/**
 * A property's tentative value: set and read while it is edited, then committed as the persistent
 * value or discarded.
 */
public interface Provisional
{
	/** Sets the tentative value after validation; false if the validator rejects it. */
	public boolean setProvisionalValue(Object newValue);

	/** The tentative value, or null if there is none. */
	public Object getProvisionalValue();

	/** Makes the tentative value the persistent value and commits the property. */
	public void commitProvisionalValue();

	/** Discards the tentative value. */
	public void revertProvisionalValue();

	/** Whether a tentative value is set. */
	public boolean hasProvisionalValue();
}
