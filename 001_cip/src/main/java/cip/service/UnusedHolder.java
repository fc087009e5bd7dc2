/*
 * Declares an empty package-private class with no fields or methods.
 */
package cip.service;

class UnusedHolder
{
}
