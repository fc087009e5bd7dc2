package cip.g3.userio;

/**
 * Utility class for the UserIo package.
 * 
 */
class UserIoUtil {
	
}
