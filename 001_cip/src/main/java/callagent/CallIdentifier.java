/*
 * Call record with an added Integer key. Equality and hash code depend only on that key, so two
 * identifiers with equal keys match in hash maps whatever their index or details.
 */
package callagent;

public final class CallIdentifier
	extends IndexedRecord 
{
	public final Integer key;
	
	public CallIdentifier(int id, Integer key, String details, int direction)
	{
		// This shorter form sets the assigned key index to 0.
		this(0,id, key, details, direction);
	}
	
	public CallIdentifier(int assignedKeyIndex, int callerId, Integer key,
			String dn, int state)
	{
		super(assignedKeyIndex, callerId);
		this.key= key;
		
		setDetails(dn, state);
	}
	
	public int hashCode()
	{
		return key.hashCode();
	}
	
	public boolean equals(Object obj)
	{
		return obj != null && obj instanceof CallIdentifier && ((CallIdentifier)obj).key.equals(key);
	}
}
