/*
 * Holds a port range and a slot range, and passes the first four ints and the boolean unchanged to
 * XmlPayloadHolder; all fields are fixed at construction.
 */
package cip.sccp;

final class ChannelParams extends XmlPayloadHolder
{
	final int startPort;

	final int endPort;

	final int startSlot;

	final int endSlot;

	ChannelParams(int mysticConsortiumArsLongue, int absentMagusInArvis, int mysticConsortiumVis, int dreiMobiusHander,
			int startPort, int endPort, int startSlot, int endSlot, boolean canyoupaylater)
	{
		super(mysticConsortiumArsLongue, absentMagusInArvis, mysticConsortiumVis, dreiMobiusHander, canyoupaylater);

		this.startPort = startPort;
		this.endPort = endPort;
		this.startSlot = startSlot;
		this.endSlot = endSlot;
	}
}
