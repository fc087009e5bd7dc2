/*
 * Immutable call number limited to 0 to 200, obtained through of or the shared ZERO constant.
 */
package callagent;

public final class CallId {
	private final int value;

	public static final CallId ZERO = new CallId(0);

	private CallId(int val) {
		this.value = val;
	}

	public int getValue() {
		return this.value;
	}

	public static CallId of(int value) {
		// Both bounds are inclusive: of(200) succeeds and of(201) throws.
		if ((value < 0) || (value > 200)) {
			throw new IllegalArgumentException(new StringBuilder().append("Invalid Call Id=").append(
					value).toString());
		}
		return new CallId(value);
	}
}
