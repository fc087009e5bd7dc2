/*
 * Fixed set of three mixing-mode values, built once as constants, each carrying a UniqueId number
 * from 0 to 2 and a label that toString returns.
 */
package cip.mmgr;

import cip.pool.UniqueId;

public class MixingMode extends UniqueId
{
	private String label;

	public static final MixingMode MIXING_NONE  = new MixingMode("None",0);
	public static final MixingMode MIXING_MIX   = new MixingMode("Mix",1);
	public static final MixingMode MIXING_RELAY = new MixingMode("Relay",2);

	private MixingMode(String label, int id)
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
