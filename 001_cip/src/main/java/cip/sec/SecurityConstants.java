package cip.sec;

import cip.app.AppState;
import cip.comp.ObservableValue;

/** Holder of two application state values. */
public final class SecurityConstants extends ObservableValue {
	private SecurityConstants() {
		super( null, false, 0, null );
	}

	/** The first state. */
	public static final AppState first = AppState.createDefault();

	/** The second state. */
	public static final AppState second = AppState.createDefault();
}
