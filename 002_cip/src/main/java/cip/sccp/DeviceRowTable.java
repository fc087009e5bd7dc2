package cip.sccp;

class DeviceRowTable
  extends RowTable
{
  final DeviceRecoverySm stateMachine;
  
  DeviceRowTable(DeviceRecoverySm stateMachine)
  {
    // Two three-int rows passed unchanged to RowTable.
    super(stateMachine, new int[][]{
        /* row 0 */ {2, 3, 3},
        /* row 1 */ {4, 4, 1}});
    
    // Transition rows handed to the row table.
    this.stateMachine = stateMachine;
  }
}
