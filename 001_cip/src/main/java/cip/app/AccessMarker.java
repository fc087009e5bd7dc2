/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package cip.app;

class AccessMarker { 
}
