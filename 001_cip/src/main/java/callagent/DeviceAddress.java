/*
 * Record of an index, a code and a label, all fixed at construction; only the index and label are
 * visible to the package.
 */
package callagent;

final class DeviceAddress {

    final int index;

    private final int code;

    final String label;

    DeviceAddress(int index, int code, String label) {

        this.code = code;
        this.index = index;
        this.label = label;
    }

}
