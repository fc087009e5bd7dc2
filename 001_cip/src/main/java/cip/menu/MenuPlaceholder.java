/*
 * Declares an empty package-private class with no members or behavior.
 */
package cip.menu;

class MenuPlaceholder
{
}
