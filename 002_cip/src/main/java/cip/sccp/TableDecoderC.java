/*
 * Six fixed rows for a CmgrStateMachine, kept both as owner and in stateMachine; rowAt covers
 * indexes 0 to 5.
 */
package cip.sccp;

class TableDecoderC extends FieldTable {

    final CmgrStateMachine stateMachine;

    TableDecoderC(CmgrStateMachine stateMachine) {
        super(stateMachine, new int[][]{{6, 11, 4}, {8, 1, 0}, {11, 6, 27},
            {12, 1, 0}, {13, 10, 34}, {14, 3, 0}});
        this.stateMachine = stateMachine;
    }

}
