package cip.sec;

import cip.sys.MessageFamily;
import cip.sys.MessageWithParams;
import cip.sys.SystemException;
import cip.sys.ThreadStopper;

/** Message that carries a result back to its sender. */
public final class SecurityRequest extends MessageWithParams {
	/** Where the result will go. */
	public final ThreadStopper result;

    /**
	 * Constructor.
	 * @param type The type of the message.
	 * @param sender The sender of the message.
	 * @param id The numeric ID of the message.
	 * @param param1 The message's parameter.
	 */
	public SecurityRequest(MessageFamily type, Object sender,  short id, Object param1) {
	    super(type, sender, id, param1);
	    // Each request owns its own result holder, so a request object serves one call only.
	    result = new ThreadStopper();
	}

    /**
	 * Constructor.
	 * @param type The type of the message.
	 * @param sender The sender of the message.
	 * @param id The numeric ID of the message.
	 * @param param1 The message's first parameter.
	 * @param param2 The message's second parameter.
	 */
	public SecurityRequest(MessageFamily type, Object sender, short id, Object param1, Object param2) {
	    super(type, sender, id, param1, param2);
	    result = new ThreadStopper();
	}

    /**
	 * Constructor.
	 * @param type The type of the message.
	 * @param sender The sender of the message.
	 * @param id The numeric ID of the message.
	 * @param param1 The message's first parameter.
	 * @param param2 The message's second parameter.
	 * @param param3 The message's third parameter.
	 */
	public SecurityRequest(MessageFamily type, Object sender, short id, Object param1, Object param2, Object param3) {
	    super(type, sender, id, param1, param2, param3);
	    result = new ThreadStopper();
	}

    /**
	 * Constructor.
	 * @param type The type of the message.
	 * @param sender The sender of the message.
	 * @param id The numeric ID of the message.
	 * @param param1 The message's first parameter.
	 * @param param2 The message's second parameter.
	 * @param param3 The message's third parameter.
	 * @param param4 The message's fourth parameter.
	 * @param param5 The message's fifth parameter.
	 */
	public SecurityRequest(MessageFamily type, Object sender, short id, Object param1, Object param2, Object param3, Object param4, Object param5) {
	    super(type, sender, id, param1, param2, param3, param4, param5);
	    result = new ThreadStopper();
	}

	/** Constructor for messages with no parameters. */
	public SecurityRequest(MessageFamily type, Object sender, short id) {
	    super(type, sender, id);
	    result = new ThreadStopper();
	}

	/**
	 * Sets the result of the request.
	 * @param value The result of the request.
	 */
	public void setIntResult(int value) {
		// Boxed so getIntResult can unbox it; a non-Integer set via setResult would make
		// getIntResult throw ClassCastException.
		result.set(new Integer(value));
	}

	/**
	 * Sets the result of the request.
	 * @param value The result of the request.
	 */
	public void setResult(Object value) {
		result.set(value);
	}

	/** @return The result of the request. */
	public Object getResult() {
		try {
			// An unset result yields null instead of blocking, so callers cannot tell "no result"
			// from a null result.
			if (!result.isSet()) return null;
			return result.get();
		} catch(SystemException ex) {
			return null;
		}
	}

	/** @return The result of the request. */
	public int getIntResult() {
		try {
			// -1 stands for "no result" and for a SystemException, and cannot be told apart from a
			// real -1 result.
			if (!result.isSet()) return -1;
			return ((Integer)result.get()).intValue();
		} catch(SystemException ex) {
			return -1;
		}
	}
}
