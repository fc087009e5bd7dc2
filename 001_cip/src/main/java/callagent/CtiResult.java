/*
 * Named result values for CTI requests; toString adds a prefix, so OK prints "CTI_RESULT - OK".
 */
package callagent;

import cip.pool.NamedValue;

public final class CtiResult extends NamedValue
{
	public static final CtiResult OK= new CtiResult("OK"); 
	public static final CtiResult BUSY= new CtiResult("BUSY");
	public static final CtiResult BUSY_CODE= new CtiResult("BUSY");
	
	private CtiResult(String value)
	{
		super(value);
	}

	public String toString()
	{
		return "CTI_RESULT - "+getValue();
	}
}
