package cip.io;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Vector;

/**
 * IPv4 address helpers. An address as an int holds the first number of the dotted text in its
 * top byte (224.0.0.1 is 0xE0000001).
 */
public final class NetUtil {

    /** Text of an address that could not be found. */
    private static final String NO_ADDRESS = "0.0.0.0";

    private NetUtil() {
    }

    /**
     * Parses dotted text "a.b.c.d" into an int; "" gives 0, text that is no address gives -1.
     */
    public static int parseAddress(String text) {
        if (text == null) {
            return -1;
        }
        // Surrounding spaces are dropped first, so blank text also gives 0.
        text = text.trim();
        if (text.length() == 0) {
            return 0;
        }
        // The -1 limit keeps trailing empty parts, so "1.2.3.4." splits into five parts and is
        // rejected instead of passing as four.
        String[] parts = text.split("\\.", -1);
        if (parts.length != 4) {
            return -1;
        }
        int address = 0;
        for (int i = 0; i < 4; i++) {
            String p = parts[i];
            // At most three digits, so parseInt cannot overflow; the range is checked below.
            if (p.length() == 0 || p.length() > 3) {
                return -1;
            }
            for (int j = 0; j < p.length(); j++) {
                if (!Character.isDigit(p.charAt(j))) {
                    return -1;
                }
            }
            int n = Integer.parseInt(p);
            if (n > 255) {
                return -1;
            }
            address = (address << 8) | n;
        }
        return address;
    }

    /** Formats an int address as dotted text. */
    public static String toAddressString(int address) {
        // The unsigned shift and the mask keep each part in 0-255 even when the int is negative
        // (first part 128 or more).
        return ((address >>> 24) & 0xff) + "." + ((address >>> 16) & 0xff) + "."
                + ((address >>> 8) & 0xff) + "." + (address & 0xff);
    }

    /** True for a dotted address from 224.0.0.0 to 239.255.255.255. */
    public static boolean isMulticast(String text) {
        if (text == null) {
            return false;
        }
        int address = parseAddress(text);
        return address != -1 && (address >>> 28) == 0xE;
    }

    /**
     * Returns the dotted address of a host name or address, "0.0.0.0" when it cannot be found.
     * The flag is the device resolver's option; this machine's resolver has one way of looking up.
     */
    public static String getHostByName(String name, boolean flag) {
        Vector all = getAllHostsByName(name);
        // Never fails on an empty vector, because getAllHostsByName always returns at least one
        // element.
        return (String) all.firstElement();
    }

    /** Same as getHostByName; the flags are the device resolver's options. */
    public static String lookupHost(String name, boolean flag1, boolean flag2) {
        return getHostByName(name, flag1);
    }

    /** Returns the dotted IPv4 addresses of a host, or one "0.0.0.0" when there are none. */
    public static Vector getAllHostsByName(String name) {
        Vector result = new Vector();
        if (name != null && name.trim().length() > 0) {
            try {
                InetAddress[] all = InetAddress.getAllByName(name.trim());
                for (int i = 0; i < all.length; i++) {
                    // IPv6 results are left out; only dotted IPv4 text is returned.
                    if (all[i] instanceof Inet4Address) {
                        result.addElement(all[i].getHostAddress());
                    }
                }
            } catch (java.net.UnknownHostException e) {
                // no address
            } catch (SecurityException e) {
                // no address
            }
        }
        // A single placeholder keeps "first element" valid for callers on failure.
        if (result.isEmpty()) {
            result.addElement(NO_ADDRESS);
        }
        return result;
    }

    /** Names the running thread. */
    public static void setThreadName(String name) {
        Thread.currentThread().setName(name);
    }
}
