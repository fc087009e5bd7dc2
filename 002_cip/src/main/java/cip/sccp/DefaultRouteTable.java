/*
 * Builds a FieldTable for a CmgrStateMachine from four fixed three-int rows and keeps the owner
 * reference.
 */
package cip.sccp;

class DefaultRouteTable extends FieldTable {
    final CmgrStateMachine owner2;

    DefaultRouteTable(CmgrStateMachine ownerTable_) {
        super(ownerTable_, new int[][] {
            {6, 18, 4},
            {8, 3, 0},
            {9, 17, 3},
            {17, 18, 34}
        });

        owner2 = ownerTable_;
    }
}
