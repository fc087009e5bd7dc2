package cip.sccp;

class CmgrTableB
  extends FieldTable
{
  final CmgrStateMachine stateMachine;
  
  CmgrTableB(CmgrStateMachine stateMachine)
  {
    // A single three-int row passed unchanged to FieldTable.
    super(stateMachine, new int[][]{
      /* row 0 */ {6, 7, 34}});
    
    // Transition rows handed to the row table.
    this.stateMachine = stateMachine;
  }
}
