/*
 * Declares an empty package-private class that holds no state and defines no methods.
 */
package cip.app;

class AccessToken { }
