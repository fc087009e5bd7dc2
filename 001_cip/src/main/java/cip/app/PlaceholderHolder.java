/*
 * An empty package-private class; it declares no fields or methods.
 */
package cip.app;

class PlaceholderHolder {
}
