/*
 * Declares an empty package-private type with no members.
 */
package cip.l10n;

class LocaleMarker {
}
