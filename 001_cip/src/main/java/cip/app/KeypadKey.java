/*
 * Fixed set of keypad keys, with one shared instance for each of 0-9, *, # and A-D, so keys can be
 * compared by identity. fromChar returns these instances. Any other character is looked up in an
 * optional static custom table keyed by one-character strings, and the first character of the
 * found value is mapped again.
 */
package cip.app;

import java.util.Hashtable;

public final class KeypadKey {
    public static final KeypadKey KEY_1 = new KeypadKey('1');
    public static final KeypadKey KEY_2 = new KeypadKey('2');
    public static final KeypadKey KEY_3 = new KeypadKey('3');
    public static final KeypadKey KEY_4 = new KeypadKey('4');
    public static final KeypadKey KEY_5 = new KeypadKey('5');
    public static final KeypadKey KEY_6 = new KeypadKey('6');
    public static final KeypadKey KEY_7 = new KeypadKey('7');
    public static final KeypadKey KEY_8 = new KeypadKey('8');
    public static final KeypadKey KEY_9 = new KeypadKey('9');
    public static final KeypadKey KEY_0 = new KeypadKey('0');
    public static final KeypadKey KEY_STAR = new KeypadKey('*');
    public static final KeypadKey KEY_POUND = new KeypadKey('#');
    public static final KeypadKey KEY_A = new KeypadKey('A');
    public static final KeypadKey KEY_B = new KeypadKey('B');
    public static final KeypadKey KEY_C = new KeypadKey('C');
    public static final KeypadKey KEY_D = new KeypadKey('D');
    /**
     * Static and shared by all callers; null means no custom mapping, and setCustomKeys replaces
     * the whole table.
     */
    private static Hashtable customKeys;
    public final char keyChar;
    
    /**
     * The constructor is private, so the constants are the only instances.
     */
    private KeypadKey(final char ch) {
        this.keyChar = ch;
    }
    
    @Override
    public String toString() {
        return String.valueOf(this.keyChar);
    }
    
    public static KeypadKey fromChar(final char ch) {
        switch (ch) {
            case '0': {
                return KeypadKey.KEY_0;
            }
            case '1': {
                return KeypadKey.KEY_1;
            }
            case '2': {
                return KeypadKey.KEY_2;
            }
            case '3': {
                return KeypadKey.KEY_3;
            }
            case '4': {
                return KeypadKey.KEY_4;
            }
            case '5': {
                return KeypadKey.KEY_5;
            }
            case '6': {
                return KeypadKey.KEY_6;
            }
            case '7': {
                return KeypadKey.KEY_7;
            }
            case '8': {
                return KeypadKey.KEY_8;
            }
            case '9': {
                return KeypadKey.KEY_9;
            }
            case '*': {
                return KeypadKey.KEY_STAR;
            }
            case '#': {
                return KeypadKey.KEY_POUND;
            }
            case 'A': {
                return KeypadKey.KEY_A;
            }
            case 'B': {
                return KeypadKey.KEY_B;
            }
            case 'C': {
                return KeypadKey.KEY_C;
            }
            case 'D': {
                return KeypadKey.KEY_D;
            }
            default: {
                // Fall back to the custom key mapping, if one is set
                try {
                    if (KeypadKey.customKeys == null) {
                        return null;
                    }
                    // Example: a table that maps "P" to "#" makes fromChar('P') return KEY_POUND;
                    // a value whose first character is also unlisted is looked up again the same
                    // way.
                    final String k = (String)KeypadKey.customKeys.get(String.valueOf(ch));
                    if (k == null) {
                        return null;
                    }
                    return fromChar(k.charAt(0));
                }
                catch (Exception e) {
                    return null;
                }
            }
        }
    }
    
    public static void setCustomKeys(final Hashtable keys) {
        KeypadKey.customKeys = keys;
    }
}
