/*
 * Holds copies of parallel name and value arrays; a null argument becomes an empty array, so both
 * fields start non-null.
 */
package device.http;

public final class NameValueArrays {
    String[] names;
    String[] values;

    NameValueArrays(String[] n, String[] v) {
        names = new String[0];
        values = new String[0];
        if (n != null) {
            names = new String[n.length];
            System.arraycopy(n, 0, names, 0, n.length);
        }
        if (v != null) {
            values = new String[v.length];
            System.arraycopy(v, 0, values, 0, v.length);
        }
    }

}
