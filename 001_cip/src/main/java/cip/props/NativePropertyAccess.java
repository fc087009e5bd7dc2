/*
 * Returns the string the native layer holds at property index 18.
 */
package cip.props;

public class NativePropertyAccess 
{
	public static String getIPAddress()
	{
		return NativePropertyManager.readStringValue(18);
	}
}
