/*
 * Row table for a DeviceRecoverySm, built from two fixed three-value rows, with the owner also
 * kept as parent.
 */
package cip.sccp;

class SccpLayoutC extends RowTable
{
   final DeviceRecoverySm parent;

   SccpLayoutC(DeviceRecoverySm owner)
   {
      super(owner, new int [][]
                   {{1, 2, 0},
                    {2, 2, 0},

                   });
      this.parent = owner;
   }
}
