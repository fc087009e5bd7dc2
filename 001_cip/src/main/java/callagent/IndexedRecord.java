/*
 * Call agent id with an added fixed integer index, which getKind returns unchanged.
 */
package callagent;

public class IndexedRecord
	extends CallAgentId
{
	public final int index;
	
	public IndexedRecord(int index)
	{
		this.index= index;
	}
	
	public IndexedRecord(int index, int callerId)
	{
		super(callerId);
		this.index= index;
	}
	
	public final int getKind()
	{
		return index;
	}
}
