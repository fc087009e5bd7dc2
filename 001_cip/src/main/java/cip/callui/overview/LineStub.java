/*
 * Declares an empty package-private class with no fields or methods.
 */
package cip.callui.overview;

class LineStub {
}
