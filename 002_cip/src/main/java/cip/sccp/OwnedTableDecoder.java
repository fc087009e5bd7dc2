/*
 * Builds a one-row table {0, 1, 7} for a DeviceRecoverySm and keeps that machine as owner.
 */
package cip.sccp;

class OwnedTableDecoder extends RowTable {
    
    final DeviceRecoverySm owner;
    
    OwnedTableDecoder(DeviceRecoverySm recoverySm) {
        super(recoverySm, new int[][] { { 0, 1, 7 } });
        owner = recoverySm;
    }
    
}
