/*
 * Holds a property name, a value type, a menu name, an editable flag and an optional Phrase
 * localizer.
 */
package cip.setg;

import cip.l10n.Phrase;

/*
 * Immutable description of a property menu item
 */
final class PropertyMenuItem
{
    final String propertyName;
    final String valueType;
    final String menuName;
    final boolean editable;
    final Phrase localizer;

    PropertyMenuItem(String propertyName, String valueType, String menuName, boolean editable,
            Phrase localizer)
    {
        this.propertyName = propertyName;
        this.valueType = valueType;
        this.menuName = menuName;
        this.editable = editable;
        this.localizer = localizer;
    }

    /**
     * Leaves the localizer null; LineAutoAnswerMenu uses this form with editable false.
     */
    PropertyMenuItem(String propertyName, String valueType, String menuName, boolean editable)
    {
        this(propertyName, valueType, menuName, editable, null);
    }

    PropertyMenuItem(String propertyName, String valueType, String menuName)
    {
        // Defaults editable to true and the localizer to null.
        this(propertyName, valueType, menuName, true, null);
    }
}
