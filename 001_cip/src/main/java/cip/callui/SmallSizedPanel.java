/*
 * Call row that is 30 high and as wide as the owner's background graphic.
 */
package cip.callui;

import cip.g3.display.Size;

class SmallSizedPanel extends CallRowBase
{
	final CallEditDisplay owner;
	SmallSizedPanel(final CallEditDisplay owner)
	{
		super(owner);
		this.owner = owner;
		size = new Size(owner.backgroundGraphic.getSize().getWidth(), 30);
	}	
}
