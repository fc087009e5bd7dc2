/*
 * Copies a Hashtable's keys and values into String arrays for native code; a non-String entry,
 * null map or native failure is printed, not thrown.
 */
package call.notify;

import java.util.Hashtable;

public class TranslationKeyNotifier {
	
	public static void notifyTranslationKeys(Hashtable map) {
		try {
			NativeTranslationKeyNotification.sendTranslationKeys((String[])map.keySet().toArray(new String[0]),(String[])map.values().toArray(new String[0]));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
