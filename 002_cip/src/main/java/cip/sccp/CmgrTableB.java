package cip.sccp;

class CmgrTableB
  extends CmgrRowTable
{
  final CmgrStateMachine stateMachine;
  
  CmgrTableB(CmgrStateMachine stateMachine)
  {
    this.stateMachine = stateMachine;
    
    // Transition rows handed to the row table.
    super(stateMachine, new int[][]{
      /* row 0 */ {6, 7, 34}});
  }
}
