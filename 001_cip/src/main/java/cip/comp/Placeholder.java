/*
 * Package-private empty class with no fields or methods.
 */
package cip.comp;

class Placeholder {}
