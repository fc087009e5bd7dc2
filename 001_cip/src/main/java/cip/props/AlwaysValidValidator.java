package cip.props;

/**
 * A <b>ValidatorIF</b> identity which always deems new values valid. 
 */
class AlwaysValidValidator implements ValidatorIF
{
	
	/** Singleton instance of this validator. */
	static AlwaysValidValidator INSTANCE = new AlwaysValidValidator();
	/**
	 * Only the static field should call this.
	 */
	private AlwaysValidValidator() { }

	/**
	 * Always return true
     */
	@Override
	public boolean isValid(final Property dummyProperty, final Object dummyValue)
	{
		// Ignores both arguments, including null.
		return true;
	}
}
