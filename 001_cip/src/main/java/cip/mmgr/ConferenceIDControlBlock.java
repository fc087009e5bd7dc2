/*
 * Pairs a conference identifier with a hashtable of parties, both private.
 */
package cip.mmgr;

import java.util.Hashtable;

public class ConferenceIDControlBlock {
	
	private Hashtable partyHashTable;
	private int confID;

}
