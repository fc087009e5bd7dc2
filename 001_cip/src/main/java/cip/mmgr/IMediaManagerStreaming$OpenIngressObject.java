/*
 * Holds a private copy of the int array that openIngress returns.
 */
package cip.mmgr;

public final class IMediaManagerStreaming$OpenIngressObject {

    IMediaManagerStreaming$OpenIngressObject(int array[]) {
        values = new int[array.length];
        System.arraycopy(array, 0, values, 0, array.length);
    }

    int values[];
}
