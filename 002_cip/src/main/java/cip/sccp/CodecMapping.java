/*
 * Builds a FieldTable for a CmgrStateMachine from three fixed rows of three ints, and also keeps
 * the owner in its own field.
 */
package cip.sccp;

class CodecMapping extends FieldTable {

    final CmgrStateMachine owner;

    CodecMapping(CmgrStateMachine owner) {

        super(owner, new int[][]{
                    {6, 1, 0},
                    {8, 1, 0},
                    {12, 1, 0}
                });

        this.owner = owner;
    }
}
