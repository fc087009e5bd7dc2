package cip.app;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Key sequences typed on the keypad (such as "**#" that unlocks the settings) reach the listener
 * registered for them with the application manager's key handler.
 */
public class KeySequenceRegistryTest
{
	private final List<String> heard = new ArrayList<String>();

	/**
	 * Records the sequence each time a registration fires.
	 */
	private final AppFeature listener = new AppFeature() {
		@Override
		public void setFeatureName(String featureName) { heard.add(featureName); }
	};

	private void type(AppKeyHandler keys, String digits)
	{
		for (char c : digits.toCharArray()) {
			keys.trackSequence(KeypadKey.fromChar(c));
		}
	}

	@Test
	public void typedSequenceReachesItsListener()
	{
		AppKeyHandler keys = new AppKeyHandler(null);
		keys.showPrompt("**#", listener);
		keys.showPrompt("**3", listener);

		// Digits before the sequence do not stop it being recognised.
		type(keys, "12**#");
		// The # after **3 fires nothing else; only two sequences are heard.
		type(keys, "5**3#");

		assertEquals(2, heard.size());
		assertEquals("**#", heard.get(0));
		assertEquals("**3", heard.get(1));
	}

	@Test
	public void sequenceExtendingAnotherIsStillRecognised()
	{
		// The settings unlock "**#" and the call agent's "**#**" are registered at the same time.
		AppKeyHandler keys = new AppKeyHandler(null);
		keys.showPrompt("**#", listener);
		keys.showPrompt("**#**", listener);

		// Both fire, the shorter one as soon as its last key is typed.
		type(keys, "**#**");

		assertEquals(2, heard.size());
		assertEquals("**#", heard.get(0));
		assertEquals("**#**", heard.get(1));
	}

	@Test
	public void onlyTheRegisteringListenerCanRemoveASequence()
	{
		AppKeyHandler keys = new AppKeyHandler(null);
		keys.showPrompt("**#", listener);
		// Removal by another listener leaves the registration, so the first typing still fires and
		// the second does not.
		keys.hidePrompt("**#", new AppFeature() {
			@Override
			public void setFeatureName(String featureName) { }
		});
		type(keys, "**#");
		keys.hidePrompt("**#", listener);
		type(keys, "**#");

		assertEquals(1, heard.size());
	}
}
