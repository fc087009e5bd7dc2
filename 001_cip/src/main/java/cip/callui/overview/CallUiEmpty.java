/*
 * Declares an empty package-private class with no members.
 */
package cip.callui.overview;

class CallUiEmpty
{
}
