package callagent;

import java.util.Arrays;

/**
 * Key compared element by element; equal arrays of the same length are equal. The hash code
 * is derived from the elements, so hash maps match equal keys.
 */
public final class IntegerArrayKey
{
	public final Integer[] values;
	
	IntegerArrayKey(Integer[] value)
	{
		values = value;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof IntegerArrayKey)
		{
			Integer arrayedValues[] = ((IntegerArrayKey)obj).values;
			if(values.length == arrayedValues.length)
			{
				for(int i = 0; i < values.length; i++)
				{
					// A null element throws NullPointerException.
					if(!values[i].equals(arrayedValues[i]))
						return false;
				}
				return true;
			}
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return Arrays.hashCode(values);
	}
}
