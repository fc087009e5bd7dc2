/*
 * Builds a FieldTable for a CmgrStateMachine from one fixed row of three ints.
 */
package cip.sccp;

class DigitMapping extends FieldTable {

    final CmgrStateMachine owner;

    DigitMapping(CmgrStateMachine owner) {
        super(owner, new int[][]{
                    {6, 1, 34}
                });

        this.owner = owner;
    }
}
