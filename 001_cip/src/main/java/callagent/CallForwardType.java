/*
 * Three named forward kinds: all, busy and no answer. The private constructor allows no other
 * instances, so identity comparison works.
 */
package callagent;

import cip.pool.NamedValue;

public final class CallForwardType extends NamedValue
{
    public static final CallForwardType FORWARD_ALL = new CallForwardType("CF_ALL");
    public static final CallForwardType FORWARD_BUSY = new CallForwardType("CF_BUSY");

    public static final CallForwardType FORWARD_NO_ANS = new CallForwardType("CF_NO_ANS");

    private CallForwardType(String name) {
        super(name);

    }
}
