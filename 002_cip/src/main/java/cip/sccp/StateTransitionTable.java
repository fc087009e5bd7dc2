package cip.sccp;

/**
 * Contains the transition data for the connection manager state machine,
 * three values per row.
 */
class StateTransitionTable extends FieldTable {

    final CmgrStateMachine stateMachine;

    StateTransitionTable(CmgrStateMachine caller) {
        // Five rows of three ints each, handed to FieldTable in this order.
        super(caller, new int[][]{
            {6, 15, 10},
            {8, 3, 8},
            {13, 10, 9},
            {18, 16, 12},
            {21, 12, 30}});
        stateMachine = caller;
    }
}
