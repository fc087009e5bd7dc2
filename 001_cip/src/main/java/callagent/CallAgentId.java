/*
 * Identifies a call by a wrapped integer. Equality and hashing use only that integer, so two ids
 * with different labels or codes are equal. The label and code are mutable extras set through
 * setDetails, and start as an empty label and code 0.
 */
package callagent;

public class CallAgentId
{
	public static final CallAgentId DEFAULT = new CallAgentId();

	private final Integer value;
	private String label = "";
	private int code = 0;

	protected CallAgentId()
	{
		this.value = new Integer( 0 );
	}
	
	public CallAgentId( int value )
	{
		this.value = new Integer( value );
	}

	@Override
	public int hashCode()
	{
		return this.value.hashCode();
	}

	@Override
	public boolean equals( Object obj )
	{
		return obj != null && obj instanceof CallAgentId && ((CallAgentId)obj).value.equals( this.value );
	}

	public final int intValue()
	{
		return this.value;
	}

	public int getKind()
	{
		// Always 0 in this class, and getLineId returns this same value.
		return 0;
	}

	/** The call number, as the protocol adapters read it. */
	public final int getCallId()
	{
		return intValue();
	}

	/** The line of the call: the index of an IndexedRecord, 0 otherwise. */
	public final int getLineId()
	{
		return getKind();
	}
	
	public void setDetails( String labelStr, int codeValue )
	{
		this.label = labelStr;
		this.code = codeValue;
	}
	
	public final String getLabel()
	{
		return this.label;
	}
	
	public final int getCode()
	{	
		return this.code;
	}
}
