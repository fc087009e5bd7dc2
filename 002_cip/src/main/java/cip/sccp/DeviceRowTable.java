package cip.sccp;

class DeviceRowTable
  extends RowTable
{
  final DeviceRecoverySm stateMachine;
  
  DeviceRowTable(DeviceRecoverySm stateMachine)
  {
    this.stateMachine = stateMachine;
    
    // Transition rows handed to the row table.
    super(stateMachine, new int[][]{
        /* row 0 */ {2, 3, 3},
        /* row 1 */ {4, 4, 1}});
  }
}
