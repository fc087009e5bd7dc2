/*
 * Base for fixed tables of int rows tied to a CmgrStateMachine; subclasses supply the rows, which
 * are stored as given.
 */
package cip.sccp;

abstract class FieldTable {

    private final int[][] table;
    final CmgrStateMachine owner;

    FieldTable(CmgrStateMachine stateMachine, int[][] rows) {
        owner = stateMachine;
        table = rows;
    }

    public int rowCount() {
        return this.table.length;
    }

    /**
     * Out-of-range indexes, including negatives, return null instead of throwing; the returned row
     * is the stored array itself.
     */
    public int[] rowAt(int index) {
        if (index < 0 || index >= table.length) {
            return null;
        }

        return this.table[index];
    }

}
