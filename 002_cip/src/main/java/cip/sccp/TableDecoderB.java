/*
 * One fixed row for a CmgrStateMachine; rowAt(0) returns it, and any other index returns null.
 */
package cip.sccp;

class TableDecoderB extends FieldTable {

    final CmgrStateMachine stateMachine;

    TableDecoderB(CmgrStateMachine stateMachine) {
        super(stateMachine, new int[][]{{0, 1, 34}});
        this.stateMachine = stateMachine;
    }
}
