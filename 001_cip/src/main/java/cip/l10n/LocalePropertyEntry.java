/*
 * Pairs a property name with the class that implements that property; the factory methods return
 * arrays of these.
 */
package cip.l10n;

final class LocalePropertyEntry {

    LocalePropertyEntry(String name, Class propertyClass) {
        this.name = name;
        this.propertyClass = propertyClass;
    }
    
    final String name;
    final Class propertyClass;
}
