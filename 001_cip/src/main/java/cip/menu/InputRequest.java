package cip.menu;

import cip.pool.NamedValue;

/**
 * Model of a text entry: what the entry screen loads (the default text) and how it takes input
 * (secret or not, and the input mode, e.g. KateProperty.ALPHA or NUMERIC).
 * Written by the settings developer (setg editors and dir dialogs need it); minimal.
 */
public interface InputRequest extends Titled {

    /** Text loaded into the editor. */
    String getDefaultText();

    /** Whether the typed characters are hidden. */
    boolean isSecret();

    /** Input mode of the entry. */
    NamedValue getResultType();
}
