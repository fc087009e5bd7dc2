/*
 * Captures an origin and a graphic's bits per pixel, width, height and data when built. Every
 * getOwner call creates a fresh image from those bytes and returns it in a new Slot at that
 * origin.
 */
package cip.service;

import cip.menu.ImageFactory;
import cip.menu.Slot;
import cip.menu.ViewHost;
import codec.xml.GraphicItem;

final class BitmapSource implements ViewHost
{
	private final int originX;
	private final int originY;
	private final int type;
	private final int width;
	private final int height;
	private final byte[] data;
	
	BitmapSource(int originX, int originY, GraphicItem gr)
	{
		this.originX = originX;
		this.originY = originY;
		type = gr.bitsPerPixel;
		width = gr.width;
		height = gr.height;
		data = gr.data;
	}
	
	@Override
	public Slot getOwner()
	{
		return new Slot(originX, originY, ImageFactory.createFromBytes(type, width, height, data));
	}
}
