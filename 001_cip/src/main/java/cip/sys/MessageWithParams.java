/*
 * Carries a message family, a sender and a short id plus nine untyped parameter slots that the
 * receiver reads back by position. Each shorter constructor delegates to the twelve-argument one
 * and fills the parameters it omits with null, so a message built with two parameters returns null
 * from getParam3 through getParam9. The no-argument constructor leaves every field null and the id
 * zero, for pooled instances that are filled with setFamily, setSource, setId and setParam before
 * being sunk.
 */
package cip.sys;

/**
 * A message with up to nine object parameters. Pooled messages (ObjectPool of this class) are
 * filled with the setters.
 */
public class MessageWithParams extends Message {

	/**
	 * Together with id this tells the receiver which call the message stands for, while source
	 * holds the object that sent it.
	 */
	private MessageFamily family;
	private Object source;
	private short id;
	/**
	 * The meaning of each slot depends on the family and id; SystemMessageDevice, for example,
	 * puts its single argument in param1.
	 */
	private Object param1;
	private Object param2;
	private Object param3;
	private Object param4;
	private Object param5;
	private Object param6;
	private Object param7;
	private Object param8;
	private Object param9;

	public MessageWithParams() {
	}

	public MessageWithParams(MessageFamily family, Object source, short id) {
		this(family, source, id, null, null, null, null, null, null, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1) {
		this(family, source, id, param1, null, null, null, null, null, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2) {
		this(family, source, id, param1, param2, null, null, null, null, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3) {
		this(family, source, id, param1, param2, param3, null, null, null, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4) {
		this(family, source, id, param1, param2, param3, param4, null, null, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5) {
		this(family, source, id, param1, param2, param3, param4, param5, null, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) {
		this(family, source, id, param1, param2, param3, param4, param5, param6, null, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7) {
		this(family, source, id, param1, param2, param3, param4, param5, param6, param7, null, null);
	}

	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8) {
		this(family, source, id, param1, param2, param3, param4, param5, param6, param7, param8, null);
	}

	/**
	 * Every other constructor ends here, and it stores references only, so a parameter object
	 * changed after sending is seen changed by the receiver.
	 */
	public MessageWithParams(MessageFamily family, Object source, short id, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object param7, Object param8, Object param9) {
		this.family = family;
		this.source = source;
		this.id = id;
		this.param1 = param1;
		this.param2 = param2;
		this.param3 = param3;
		this.param4 = param4;
		this.param5 = param5;
		this.param6 = param6;
		this.param7 = param7;
		this.param8 = param8;
		this.param9 = param9;
	}

	public MessageFamily getFamily() {
		return family;
	}

	public short getID() {
		return id;
	}

	public Object getSource() {
		return source;
	}

	public void setFamily(MessageFamily family) {
		this.family = family;
	}

	/**
	 * The id is a short like getID, so a caller passing an int must cast it and larger values
	 * wrap: (short) 40000 becomes -25536.
	 */
	public void setId(short id) {
		this.id = id;
	}

	public void setSource(Object source) {
		this.source = source;
	}

	/**
	 * Sets parameter 1 to 9; other indexes are ignored.
	 */
	public void setParam(int index, Object value) {
		// Index 0, 10 or any negative value matches no case and returns without error, leaving
		// every slot as it was.
		switch (index) {
			case 1: param1 = value; break;
			case 2: param2 = value; break;
			case 3: param3 = value; break;
			case 4: param4 = value; break;
			case 5: param5 = value; break;
			case 6: param6 = value; break;
			case 7: param7 = value; break;
			case 8: param8 = value; break;
			case 9: param9 = value; break;
		}
	}

	public Object getParam1() {
		return param1;
	}

	public Object getParam2() {
		return param2;
	}

	public Object getParam3() {
		return param3;
	}

	public Object getParam4() {
		return param4;
	}

	public Object getParam5() {
		return param5;
	}

	public Object getParam6() {
		return param6;
	}

	public Object getParam7() {
		return param7;
	}

	public Object getParam8() {
		return param8;
	}

	public Object getParam9() {
		return param9;
	}
}
