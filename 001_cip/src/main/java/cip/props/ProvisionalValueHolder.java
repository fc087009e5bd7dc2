package cip.props;

/**
 * Holds a property's temporary value to persist upon a commit, or to
 * discard upon a revert.
 *
 */

final class ProvisionalValueHolder implements Provisional
{

	/** The tentative value of the property. */
	private Object value;

	final Property prop;

	ProvisionalValueHolder(final Property prop)
	{
		this.prop = prop;
	}

	/**
	 * Set this property's tentative value.
	 *
	 * @param newValue <i>The new tentative value.</i>
	 */
	@Override
	public final boolean setProvisionalValue(final Object newValue)
	{
		return storeValue(newValue, true);
	}

	/**
	 * Get this property's tentative value.
	 *
	 * @return <i>The tentative value, or <b>null</b> if this property inherits
	 * the persistent value.</i>
	 */
	@Override
	public final Object getProvisionalValue()
	{
		return value;
	}

	/**
	 * Save this property's tentative value.
	 */
	@Override
	public final void commitProvisionalValue()
	{
		// Writes straight to the field, bypassing the setter's validation.
		prop.persistentValue = value;
		// Cleared before commit so that hasProvisionalValue is false while listeners run.
		value = null;
		prop.setPropertyChanged();
		prop.commit();
	}

	/**
	 * Discard this property's tentative value.
	 */
	@Override
	public final void revertProvisionalValue()
	{
		value = null;
	}

	/**
	 * Store any temporary (settable) value to the value holder's field.
	 *
	 * @param newValue <i>The tentative value to set.</i>
	 * @param validate <i>Should validation checks be performed on this
	 * prior to setting?  True = yes, False = no (a speedup).</i>
	 *
	 * @return <i>True if the value was set, false if validation rejected
	 * it.</i>
	 */
	boolean storeValue(final Object newValue, final boolean validate)
	{
		if (validate) {
			// Calls the property's validator; rejected values leave the earlier provisional value
			// in place.
			if (prop.validator.isValid(prop, newValue)) {
				value = newValue;
				
				return( true );
			} else {
				
				return( false );
			}
		} else {
			value = newValue;
			
			return( true );
		}
		
	}
	@Override
	public boolean hasProvisionalValue() {
	
		// A null provisional value cannot be told apart from having none.
		return value != null;
	}

}
