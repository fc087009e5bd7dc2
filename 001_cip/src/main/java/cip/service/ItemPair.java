/*
 * Holds a label together with the pending request it leads to.
 */
package cip.service;

final class ItemPair
{

	final String label;

	final cip.push.PendingRequest destination;

	ItemPair(String s, cip.push.PendingRequest pendingrequest)
	{
		destination = pendingrequest;
		label = s;
	}
}
