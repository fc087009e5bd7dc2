/*
 * Fixed set of five precedence levels, each a UniqueId with a display label. The ids rise by
 * 0x00800000 in declaration order, from ROUTINE at 0x00800000 to FLASH OVERRIDE at 0x02800000.
 */
package callagent;

import cip.pool.UniqueId;

public final class Precedence
	extends UniqueId
{
	private String label;
	
	public static final Precedence ROUTINE= new Precedence("ROUTINE",0x00800000);
	public static final Precedence PRIORITY= new Precedence("PRIORITY",0x01000000);
	public static final Precedence OVERRIDE= new Precedence("OVERRIDE",0x01800000);
	public static final Precedence FLASH= new Precedence("FLASH",0x02000000);
	public static final Precedence FLASH_OVERRIDE= new Precedence("FLASH OVERRIDE",0x02800000);
	
	private Precedence(String label, int id)
	{
		super(id);
		this.label= label;
	}

   	public String toString()
	{
		return label;	
	}
   	
   	/**
   	 * Returns the id given at construction; for PRIORITY this is 0x01000000.
   	 */
   	int getValue()
   	{
   		return getId();	
   	}
}
