/*
 * Builds a RowTable for a DeviceRecoverySm from two fixed three-int rows and keeps the owner.
 */
package cip.sccp;

class PointCodeTableAlt extends RowTable {
    final DeviceRecoverySm owner;

    PointCodeTableAlt(DeviceRecoverySm ownerTable_) {
        super(ownerTable_, new int[][] {
            {2, 6, 5},
            {8, 8, 6}
        });
        
        owner = ownerTable_;
    }
}
