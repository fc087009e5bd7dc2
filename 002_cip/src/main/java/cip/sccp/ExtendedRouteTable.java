/*
 * Builds a FieldTable for a CmgrStateMachine from six fixed three-int rows, also keeping the owner
 * in owner4.
 */
package cip.sccp;

class ExtendedRouteTable extends FieldTable {
    final CmgrStateMachine owner4;

    ExtendedRouteTable(CmgrStateMachine ownerTable_) {
        super(ownerTable_, new int[][] {
            {1, 2, 5},
            {2, 2, 5},
            {3, 3, 18},
            {4, 4, 34},
            {5, 5, 18},
            {8, 1, 34}
        });

        owner4 = ownerTable_;
    }
}
