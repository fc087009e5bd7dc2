/*
 * Eight fixed rows for a CmgrStateMachine; rowAt returns them for indexes 0 to 7 and null outside
 * that range.
 */
package cip.sccp;

class TableDecoderD extends FieldTable {

    final CmgrStateMachine stateMachine;

    TableDecoderD(CmgrStateMachine stateMachine) {
        super(stateMachine, new int[][]{{6, 9, 4}, {8, 3, 0}, {9, 17, 3},
            {10, 8, 1}, {11, 6, 2}, {12, 1, 0}, {16, 14, 34}, {22, 18, 32}});
        this.stateMachine = stateMachine;
    }

}
