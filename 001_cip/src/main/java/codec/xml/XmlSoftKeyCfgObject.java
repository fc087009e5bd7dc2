/*
 * Collects soft key definitions and key sets into two fixed arrays of 256 entries each, with
 * counters that track the next free slot. Each key added by addSoftKey goes into the most recently
 * added set.
 */
package codec.xml;

/** Soft key configuration: key definitions and key sets. */
public class XmlSoftKeyCfgObject extends XmlEncodedObject
{
	public String name;
	public ParseSpan[] keyDefs;
	public XmlTextEntry[] keySets;
	public int keyDefCount;
	public int keySetCount;	
	public int keyCount;
	
	/**
	 * A 257th definition runs past the array and throws.
	 */
	public void addSoftKeyDef(String name, long start, long end, int type)
	{
		keyDefs[keyDefCount] = new ParseSpan();
		keyDefs[keyDefCount].name = name;
		keyDefs[keyDefCount].startOffset = start;
		keyDefs[keyDefCount].endOffset = end;		
		keyDefs[keyDefCount].depth = type;
		keyDefCount++;
	}
	
	public void addSoftKeySet(String name)
	{
		keySets[keySetCount] = new XmlTextEntry();
		keySets[keySetCount].title = name;
		keySetCount++;
		// Restarts the key count, so the new set's keys fill from position 0.
		keyCount = 0;
	}
	
	/**
	 * Needs an earlier addSoftKeySet call: with no set, keySetCount-1 is -1 and the access throws.
	 */
	public void addSoftKey(String name)
	{
		keySets[keySetCount-1].lines[keyCount] = name;
		keyCount++;
	}
	
	public XmlSoftKeyCfgObject(String name)
	{
		this.name = name;
		keyDefs = new ParseSpan[256];
		keyDefCount = 0;		
		keySets = new XmlTextEntry[256];
		keySetCount = 0;
	}
}
