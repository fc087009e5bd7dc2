/*
 * Empty package-private class; it declares no fields or methods.
 */
package cip.service;

class ServiceStub
{
}
