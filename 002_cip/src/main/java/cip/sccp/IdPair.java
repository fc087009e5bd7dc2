/*
 * Immutable pair of ints; the no-argument form gives first 0 and second -1.
 */
package cip.sccp;

public final class IdPair {

    final int first;
    final int second;

    IdPair() {
        this.first = 0;
        this.second = -1;
    }

    IdPair(int id, int id2) {
        first = id;
        second = id2;
    }
}
