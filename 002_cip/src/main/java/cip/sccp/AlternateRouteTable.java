/*
 * Builds a FieldTable for a CmgrStateMachine from four fixed rows of three ints, keeping the owner
 * reference.
 */
package cip.sccp;

class AlternateRouteTable extends FieldTable {
    final CmgrStateMachine owner3;

    AlternateRouteTable(CmgrStateMachine ownerTable_) {
        super(ownerTable_, new int[][] {
            {6, 6, 22},
            {8, 3, 23},
            {15, 12, 24},
            {17, 6, 21}
        });

        owner3 = ownerTable_;
    }
}
