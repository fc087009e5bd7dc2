/*
 * Declares an empty package-private class with no members.
 */
package cip.sccp;

class SccpUnused {
}
