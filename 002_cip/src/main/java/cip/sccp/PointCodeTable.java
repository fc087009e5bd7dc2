/*
 * Builds a RowTable for a DeviceRecoverySm from three fixed rows of three ints, keeping the owner.
 */
package cip.sccp;

class PointCodeTable extends RowTable {
    final DeviceRecoverySm owner;

    PointCodeTable(DeviceRecoverySm ownerTable_) {
        super(ownerTable_, new int[][] {
            {3, 3, 3},
            {4, 4, 1},
            {5, 1, 2}
        });
        
        owner = ownerTable_;
    }
}
