package cip.sccp;

class RecoveryRowTable
  extends RowTable
{
  final DeviceRecoverySm stateMachine;
  
  RecoveryRowTable(DeviceRecoverySm stateMachine)
  {
    super(stateMachine, new int[][]{
        /* row 0 */ {2, 5, 4},
        /* row 1 */ {7, 7, 5}});
    
    // Transition rows handed to the row table.
    this.stateMachine = stateMachine;

  }
}
