/*
 * Package-private class with no fields, methods or behaviour.
 */
package cip.callui.overview;

class EmptyCallUi
{
}
