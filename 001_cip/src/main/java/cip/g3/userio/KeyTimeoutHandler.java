package cip.g3.userio;

import cip.app.AppFeature;
import cip.app.StatusListener;
import cip.sys.Service;
import cip.sys.ServiceLocator;

/**
 * Sees every keypad key before the keypad listener. Registered as the {@link StatusListener}
 * service, through which the text entry and dialer screens hide and restore the keypad input-mode
 * status while they are open.
 */
final class KeyTimeoutHandler implements StatusListener, ServiceLocator, Service
{
	/**
	 * The parent manager.
	 */
	final InputManager manager;

	/**
	 * Whether the input-mode status is shown.
	 */
	private boolean visible;

	/**
	 * The status text shown, or null.
	 */
	private String prompt;

	KeyTimeoutHandler(final InputManager manager)
	{
		this.manager = manager;
	}

	/**
	 * Called when the input manager preloads: the status starts visible.
	 */
	void onInit()
	{
		// visible is false until onInit runs, and afterwards changes only through setVisible.
		visible = true;
	}

	/**
	 * Called with every keypad event before the keypad listener.
	 *
	 * @param code the key action
	 * @param key the keypad key
	 */
	void onKey(final ButtonCode code, final KeypadKey key)
	{
		// No status text outlives a key press.
		if (code == ButtonCode.PRESS)
		{
			prompt = null;
		}
	}

	/**
	 * Called when the input manager unloads.
	 */
	void cleanup()
	{
		// cleanup clears the prompt but leaves visible unchanged.
		prompt = null;
	}

	/**
	 * A new prompt replaces the previous one. The source is not recorded.
	 */
	public void showPrompt(final String text, final AppFeature source)
	{
		prompt = text;
	}

	public void hidePrompt(final String text, final AppFeature source)
	{
		// Only the prompt currently held is cleared, compared by text. Hiding a prompt that was
		// already replaced leaves the newer one in place, and a null text clears nothing.
		if (prompt != null && prompt.equals(text))
		{
			prompt = null;
		}
	}

	public void setVisible(final boolean state)
	{
		visible = state;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * @see cip.sys.ServiceLocator#getInterface(java.lang.Class)
	 */
	public Service getInterface(final Class c)
	{
		// Every interface request returns this object, whatever class is asked for.
		return this;
	}
}
