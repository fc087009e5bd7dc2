package cip.sccp;

class CmgrTableA
  extends FieldTable
{
  final CmgrStateMachine stateMachine;
  
  CmgrTableA(CmgrStateMachine stateMachine)
  {
    // Each row holds three ints passed unchanged to FieldTable.
    super(stateMachine, new int[][]{
        /* row 0 */ {6, 7, 28},
        /* row 1 */ {8, 1, 0},
        /* row 2 */ {10, 8, 1}});
    
    // Transition rows handed to the row table.
    this.stateMachine = stateMachine;
  }
}
