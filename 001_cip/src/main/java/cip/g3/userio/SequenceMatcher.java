package cip.g3.userio;

import cip.app.AppFeature;

/**
 * Detects sequences of keypad input. This class monitors the patterns of keypresses and
 * notifies its feature when it has detected a matching sequence of keypad input. Each
 * sequence matcher instance has transitional states for determining when a complete
 * sequence has been input.
 */

final class SequenceMatcher
{

	/*-
	 * The possible states for the sequence matcher
	 * to detect a match.
	 */
	private final static int CLEAR = 0;
	/**
	 * PENDING means a prefix of the text has matched but not all of it.
	 */
	private final static int PENDING = 1;
	/**
	 * DETECTED stays set until flush runs or the next key resets the matcher.
	 */
	private final static int DETECTED = 2;

	/*-
	 * Instance attributes of the sequence matcher.
	 * These are set on instantiation and should not
	 * change through the life of the sequence matcher.
	 */
	final String text;
	final AppFeature sink;

	/*-
	 * The position and state of the sequence matcher.
	 */
	private int position;
	private int state;


	/**
	 * Construct a new matcher instance.
	 *
	 * @param text the sequence string
	 *
	 * @param sink the feature notified when the sequence is detected
	 */
	SequenceMatcher(final String text, final AppFeature sink)
	{
		this.text = text;
		this.sink = sink;
		// Starts at position 0 in CLEAR state.
		reset();
	}


	/**
	 * Advance the matcher position using the given key.
	 *
	 * @param key the current key code
	 *
	 * @return the detected state
	 */
	final int advance(final KeypadKey key)
	{
		/*- If a sequence has been detected and another key
		 * is pressed (and the sequence has not been flushed)
		 * reset the sequence detection state.
		 */
		if (state == DETECTED)
		{
			// After a full match, a further key starts a fresh attempt, so a detected sequence is
			// lost unless flushed before the next key.
			reset();
		}

		/*-
		 * Check if the key matches the sequence character.
		 */
		if (text.charAt(position) == key.keyCode.keyChar)
		{
			/*- Advance the position and see if the sequence has been detected.
			 * If so set the state to DETECTED, otherwise set the state to PENDING.
			 */
			++position;

			// Example: for text "123", the third matching key makes position 3, equal to the
			// length, so the state becomes DETECTED.
			if (position == text.length())
			{
				state = DETECTED;
			}
			else
			{
				state = PENDING;
			}
		}
		else
		{
			/*-
			 * Key does not match the sequence, so reset the sequence detector.
			 */
			reset();
		}

		// On a mismatch the key is not retried as the first character, so "1123" against "123"
		// fails at the second "1" and then misses the start. An empty text fails on charAt at the
		// first key.
		return state;
	}


	/**
	 * Execute the sequence function if it has been detected.
	 *
	 * The matcher is automatically reset.
	 *
	 */
	final void flush()
	{
		/*- If the sequence has been successfully detected then execute the sequence
		 * 	function and reset the matcher, otherwise do nothing.
		 */

		if (state == DETECTED)
		{
			// The sink is told the matched text as the feature name.
			sink.setFeatureName(text);
			reset();
		}
	}


	/**
	 * Reset the matcher state to clear.
	 */
	final void reset()
	{
		position = 0;
		state    = CLEAR;
	}

}
