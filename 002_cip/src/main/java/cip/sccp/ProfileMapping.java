/*
 * Builds a RowTable for a DeviceRecoverySm from three fixed rows of three ints, and also keeps the
 * owner in its own field.
 */
package cip.sccp;

class ProfileMapping extends RowTable {

    final DeviceRecoverySm owner;

    ProfileMapping(DeviceRecoverySm owner) {
        super(owner, new int[][]{
                    {7, 6, 5},
                    {8, 8, 6},
                    {2, 7, 5}
                });
        this.owner = owner;
    }
}
