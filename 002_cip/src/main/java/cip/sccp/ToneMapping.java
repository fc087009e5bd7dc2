/*
 * Builds a FieldTable for a CmgrStateMachine from one fixed row of three ints.
 */
package cip.sccp;

class ToneMapping extends FieldTable {

    final CmgrStateMachine owner;

    ToneMapping(CmgrStateMachine owner) {
        super(owner, new int[][]{
                    {6, 1, 7}
                });
        this.owner = owner;
    }
}
