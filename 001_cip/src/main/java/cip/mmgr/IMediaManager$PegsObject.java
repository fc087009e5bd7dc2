/*
 * Wraps a copy of a pegs array that is unaffected by later writes to the source.
 */
package cip.mmgr;

public final class IMediaManager$PegsObject {
  int pegs[];

  IMediaManager$PegsObject(int[] pegs) {
    this.pegs = new int[pegs.length];
    System.arraycopy(pegs, 0, this.pegs, 0, pegs.length);
  }
}
