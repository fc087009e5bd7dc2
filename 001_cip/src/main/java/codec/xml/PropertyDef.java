/*
 * Describes a property by name, label and description, and turns a restriction string into a
 * protected flag and one access mode from KateProperty.
 */
package codec.xml;

import cip.l10n.KateProperty;
import cip.pool.NamedValue;

public final class PropertyDef {
    // name
    public final String name;

    // label
    public final String label;

    // description
    public final String description;

    // protectedFlag
    private boolean protectedFlag;

    // accessMode
    private NamedValue accessMode;

    // Constructor
    PropertyDef(
            final String key,
            final String name,
            final String restrictions,
            final String description) {
        // The key argument becomes name and the name argument becomes label.
        this.name = key;
        this.label = name;
        this.protectedFlag = false;
        // The restrictions are uppercased, so 'p' and 'P' act alike; a null restrictions string
        // throws NullPointerException at toString.
        final String uc_restrictions = restrictions.toString().toUpperCase();
        final int res_len = uc_restrictions.length();
        for (int i = 0; i < res_len; i++) {
            // Reads each letter in turn. P sets the protected flag and each mode letter overwrites
            // the mode, so "plu" gives a protected property with UPPER; any other character is
            // ignored.
            switch (uc_restrictions.charAt(i)) {
                case 'P':
                    this.protectedFlag = true;
                    break;
                case 'L':
                    accessMode = KateProperty.LOWER;
                    break;
                case 'U':
                    accessMode = KateProperty.UPPER;
                    break;
                case 'N':
                    accessMode = KateProperty.NUMERIC;
                    break;
                case 'A':
                    accessMode = KateProperty.ALPHA;
                    break;
                case 'T':
                    accessMode = KateProperty.TELEPHONE;
                    break;
                case 'E':
                    accessMode = KateProperty.EQUATION;
                    break;
            }
        }
        // A string with no mode letter, such as "P" alone, leaves the mode UNDEFINED.
        if (accessMode == null) {
            accessMode = KateProperty.UNDEFINED;
        }
        this.description = description;
    }
}
