/*
 * Supplies a fixed table of five rows, each holding three ints, to FieldTable and also keeps the
 * state machine as owner5.
 */
package cip.sccp;

/**
 * Fixed row table bound to the state machine.
 */

class SignalTable extends FieldTable
{
    final CmgrStateMachine owner5;

    SignalTable(CmgrStateMachine sm)
    {
        super(sm, new int[][] {
            {    6,    8,    6    },
            {    8,    1,    0    },
            {    12,    1,    0    },
            {    14,    3,    0    },
            {    17,    8,    11    },
        });
        this.owner5 = sm;
    }

}
