/*
 * A MessageWithParams that carries six ordinary arguments plus two extra objects, first and
 * second, which are kept in final fields for the receiver.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageWithParams;

public final class CallEventMessage extends MessageWithParams {

	final Object first;
	final Object second;

	/**
		Constructor
	 */

	public CallEventMessage(MessageFamily family, Object target, short code, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object first, Object second) {
		super(family, target, code, arg1, arg2, arg3, arg4, arg5, arg6);
		this.first = first;
		this.second = second;
	}
}
