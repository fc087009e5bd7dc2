/*
 * Builds a RowTable for a DeviceRecoverySm from one fixed row of three ints.
 */
package cip.sccp;

class ChannelMapping extends RowTable {

    final DeviceRecoverySm owner;

    ChannelMapping(DeviceRecoverySm owner) {
        super(owner, new int[][]{
                    {5, 1, 2},});
        this.owner = owner;
    }
}
