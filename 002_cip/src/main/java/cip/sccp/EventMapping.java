/*
 * Builds a FieldTable for a CmgrStateMachine from five fixed rows of three ints each, and also
 * keeps the owner in its own field.
 */
package cip.sccp;

class EventMapping extends FieldTable {

    final CmgrStateMachine owner;

    EventMapping(CmgrStateMachine owner) {
        super(owner, new int[][]{
                    {6, 13, 10},
                    {8, 3, 23},
                    {13, 10, 34},
                    {15, 12, 24},
                    {20, 5, 29}
                });
        this.owner = owner;

    }
}
