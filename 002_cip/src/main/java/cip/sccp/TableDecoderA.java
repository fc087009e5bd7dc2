/*
 * Three fixed rows for a CmgrStateMachine; the machine is also kept in stateMachine, the same
 * object FieldTable stores as owner.
 */
package cip.sccp;

class TableDecoderA extends FieldTable {

    final CmgrStateMachine stateMachine;

    TableDecoderA(CmgrStateMachine stateMachine) {
        super(stateMachine, new int[][]{{0, 1, 34}, {6, 4, 34},
            {8, 1, 34}});
        this.stateMachine = stateMachine;
    }

}
