package cip.g3.userio;

/**
 * One input event as the native input library builds it: the key group, the key id within the
 * group, the key code (1 release, 2 press, 3 hold, 4 repeat), and for pointer events the window
 * object and the x and y coordinates.
 */
final class NativeEvent
{
	private final int group;
	private final int keyId;
	private final int keyCode;
	/**
	 * For pointer events data is the window object; for other events the class gives it no
	 * meaning.
	 */
	private final Object data;
	/**
	 * param1 and param2 are the x and y coordinates for pointer events only.
	 */
	private final int param1;
	private final int param2;

	NativeEvent(final int group, final int keyId, final int keyCode, final Object data, final int param1, final int param2)
	{
		this.group = group;
		this.keyId = keyId;
		this.keyCode = keyCode;
		this.data = data;
		this.param1 = param1;
		this.param2 = param2;
	}

	int getGroup() { return group; }

	int getKeyId() { return keyId; }

	int getKeyCode() { return keyCode; }

	Object getData() { return data; }

	int getParam1() { return param1; }

	int getParam2() { return param2; }
}
