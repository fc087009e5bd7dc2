/*
 * Same shape as CmgrFieldTable, with a different fixed five-by-three int table for FieldTable and
 * the same owner reference.
 */
package cip.sccp;

class CmgrFieldTableAlt extends FieldTable {
	final CmgrStateMachine owner;

	CmgrFieldTableAlt(CmgrStateMachine owner) {
		super(owner, new int[][] {  { 6, 12, 22 }, 
						 { 8, 3, 20 }, 
						 { 17, 12, 21 }, 
						 { 18, 16, 12 }, 
						 { 21, 15, 30 } });

		this.owner = owner;
	}
}
