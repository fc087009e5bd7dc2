/*
 * Field table for a CmgrStateMachine, built from three fixed three-value rows, with the owner also
 * kept as parent.
 */
package cip.sccp;

class SccpLayoutA extends FieldTable {
	final CmgrStateMachine parent;

	SccpLayoutA(CmgrStateMachine owner) {
		super(owner, new int[][]{
            {6, 7, 6},
            {12, 1, 0},
            {17, 7, 13}
        });
		this.parent = owner;
	}

}
