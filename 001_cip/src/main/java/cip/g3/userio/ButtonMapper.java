package cip.g3.userio;

/**
 * Class that maps button codes to their respective
 * values. Classified here as utility, as application
 * should not have to deal with these objects.
 */
class ButtonMapper 
{
	
	
	
	/**
	 * Make constructor private.
	 */
	private ButtonMapper(){
		/*-
		 * This is a container class, no need for a constructor.
		 */
	}
	
	
	
	/**
	 * Maps an integer to a button code.
	 * @param code the int to use to find button code
	 * @return ButtonCode, or null for an unknown code
	 */
	public static ButtonCode fromCode(final int code){
		ButtonCode buttonCode = null;
		// Codes 1 to 4 map to RELEASE, PRESS, HOLD and REPEAT in that order, so 1 is release, not
		// press.
		switch (code) {
		case 1:
			buttonCode = ButtonCode.RELEASE;
			break;
		case 2: 
			buttonCode = ButtonCode.PRESS;
			break;
		case 3:
			buttonCode = ButtonCode.HOLD;
			break;
		case 4:
			buttonCode = ButtonCode.REPEAT;
			break;
		default:
			// Any other code returns null, so callers must check for it.
			break;
		}
		return buttonCode;
	}

}
