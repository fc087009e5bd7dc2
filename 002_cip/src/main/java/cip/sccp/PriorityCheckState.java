/*
 * Transition rows for DeviceRecoverySm state 4. Event 6 moves to state 5 and runs function 4, and
 * event 7 moves to state 6 and runs function 5.
 */
package cip.sccp;

class PriorityCheckState extends RowTable
{
    final DeviceRecoverySm            smRecovery;
    
    PriorityCheckState (DeviceRecoverySm a_sm)
    {
        super
        (
            a_sm,
            new int[][] 
            {
                { 6, 5, 4 },    // EventFindSec -> FindSecondary
                { 7, 6, 5 }     // EventPriOptimize -> OptimizePrimary
            }
        );
        smRecovery = a_sm;
    }
}
