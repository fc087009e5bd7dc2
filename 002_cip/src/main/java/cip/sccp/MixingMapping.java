/*
 * Builds a FieldTable for a CmgrStateMachine from four fixed rows of three ints, and also keeps
 * the owner in its own field.
 */
package cip.sccp;

class MixingMapping extends FieldTable {

    final CmgrStateMachine owner;

    MixingMapping(CmgrStateMachine owner) {
        super(owner, new int[][]{
                    {2, 6, 14},
                    {6, 1, 17},
                    {7, 7, 15},
                    {8, 3, 16}
                });
        this.owner = owner;

    }
}
