/*
 * Call row that is 90 high and as wide as the owner's background graphic.
 */
package cip.callui;

import cip.g3.display.Size;

class LargeSizedPanel extends CallRowBase
{
	final CallEditDisplay owner;
	LargeSizedPanel(final CallEditDisplay owner)
	{
		super(owner);
		this.owner = owner;
		size = new Size(owner.backgroundGraphic.getSize().getWidth(), 90);
	}
}
