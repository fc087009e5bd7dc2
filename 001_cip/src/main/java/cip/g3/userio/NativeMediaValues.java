package cip.g3.userio;

/**
 * Container for native media values.
 * This class is not meant to be viewed by application
 * developers.
 */
final class NativeMediaValues 
{

	
	/**
	 * Makes constructor private.
	 */
	private NativeMediaValues(){
		//This is a container Class
	}

	
	
}
