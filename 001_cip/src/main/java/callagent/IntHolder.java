/*
 * Immutable holder of one int, fixed by the constructor.
 */
package callagent;

final class IntHolder {

	final int value;

	/**
		Constructor
	 */
  IntHolder(int value) {
    this.value = value;
  }
}
