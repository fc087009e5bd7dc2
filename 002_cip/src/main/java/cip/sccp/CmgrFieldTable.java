/*
 * Gives a CmgrStateMachine a fixed five-row, three-column int table through FieldTable and keeps a
 * reference to its owner.
 */
package cip.sccp;

class CmgrFieldTable extends FieldTable {
	final CmgrStateMachine owner;

	CmgrFieldTable(CmgrStateMachine owner) {
		super(owner, new int[][] {  { 6, 16, 25 }, 
						 { 8, 16, 25 }, 
						 { 14, 15, 31 }, 
						 { 19, 7, 26 }, 
						 { 23, 19, 33 } });

		this.owner = owner;
	}
}
