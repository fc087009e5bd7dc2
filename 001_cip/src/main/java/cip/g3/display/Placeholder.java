/*
 * Declares an empty package-private class with no members.
 */
package cip.g3.display;

class Placeholder {
}
