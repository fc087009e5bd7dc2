/*
 * Fixed set of four mixing-party values, created as constants with ids 0 to 3. The private
 * constructor blocks any other instance, and toString returns the label, for example Both for
 * MIXING_PARTY_BOTH.
 */
package cip.mmgr;

import cip.pool.UniqueId;

public class MixingParty extends UniqueId
{
	private String label;

	public static final MixingParty MIXING_PARTY_NONE   = new MixingParty("None",0);
	public static final MixingParty MIXING_PARTY_LOCAL  = new MixingParty("Local",1);
	public static final MixingParty MIXING_PARTY_REMOTE = new MixingParty("Remote",2);
	public static final MixingParty MIXING_PARTY_BOTH   = new MixingParty("Both",3);

	private MixingParty(String label, int id) 
	{ 
		super(id);
		this.label = label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
