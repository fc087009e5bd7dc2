/*
 * Two fixed rows for a CmgrStateMachine; rowAt(0) and rowAt(1) return them, and other indexes
 * return null.
 */
package cip.sccp;

class TableDecoderE extends FieldTable {

    final CmgrStateMachine stateMachine;

    TableDecoderE(CmgrStateMachine stateMachine) {
        super(stateMachine, new int[][]{{18, 19, 34}, {24, 1, 0}});
        this.stateMachine = stateMachine;
    }
}
