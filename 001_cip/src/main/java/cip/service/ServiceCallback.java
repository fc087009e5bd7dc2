/*
 * Single-method callback given a ServiceAddress and its new string value.
 */
package cip.service;

public interface ServiceCallback
{
	void onItemChanged(ServiceAddress address, String value);
}
