package cip.sccp;

class CmgrTableA
  extends CmgrRowTable
{
  final CmgrStateMachine stateMachine;
  
  CmgrTableA(CmgrStateMachine stateMachine)
  {
    this.stateMachine = stateMachine;
    
    // Transition rows handed to the row table.
    super(stateMachine, new int[][]{
        /* row 0 */ {6, 7, 28},
        /* row 1 */ {8, 1, 0},
        /* row 2 */ {10, 8, 1}});
  }
}
