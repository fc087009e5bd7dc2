/*
 * Wraps a native R2d surface handle together with its bounds, and forwards fill, text, rectangle,
 * line and blit calls to R2d. Every drawing method checks this surface's handle first, so any call
 * after invalidate has cleared it throws a RuntimeException. One constructor adopts an existing
 * handle, such as a window's surface, and reads its size from R2d; the other creates a new surface
 * of a given size and depth. The Drawable drawTo overloads route to the blit methods, passing this
 * surface's handle and the other surface's handle to R2d.
 */
package cip.g3.display;

import cip.logger.LogLevel;

/**
 * Represents screen bitmaps and provides convenience methods for drawing
 * to them.
 */
public class Surface implements Drawable {
	/**
	 * Despite its name, a true value keeps invalidate from destroying the handle; only surfaces
	 * built with false release it.
	 */
	private final boolean ownsHandle;
	private int handle;
	private Rect bounds;
	private final WindowNode owner;

	public Surface(int handle,boolean manageMemory,WindowNode owner) {
		this.handle = handle;
		this.ownsHandle = manageMemory;
		this.owner = owner;
		// Bounds start at 0,0 and take the width and height that R2d reports for the adopted
		// handle.
		this.bounds = new Rect(0,
													 0,
													 R2d.getSurfaceWidth(this.handle),
													 R2d.getSurfaceHeight(this.handle));
	}

	public Surface(int width,int height,int colorDepth) {
		// ownsHandle is false here, so invalidate destroys this newly created surface.
		this.handle = R2d.createSurface(width,height,colorDepth);
		this.ownsHandle = false;
		this.owner = null;
		this.bounds = new Rect(0,0,width,height);
	}

	public int getHandle() { return handle; }

	@Override
	public int getWidth() { return bounds.getWidth(); }

	@Override
	public int getHeight() { return bounds.getHeight(); }

	@Override
	public Rect getLocation() { return bounds; }

	@Override
	public Size getSize() { return bounds.toSize(); }

	@Override
	public void invalidate() {
		// After destroying the handle, setting it to 0 makes a second invalidate do nothing, and
		// any later drawing call fails in checkHandle.
		if(!ownsHandle && handle != 0) {
			R2d.destroySurface(handle);
			handle= 0;
		}
	}

	public void drawTo(Color colorARGB) {
		drawInRect(colorARGB,getLocation(),0);
	}

	public void drawInRect(Color colorARGB,Rect rect,int blendMode) {
		checkHandle();
		if(rect == null) {
			rect = getLocation();
		}
		// Empty or negative rectangles draw nothing. This check runs after checkHandle, so a dead
		// handle still throws.
		if(rect.getWidth() <= 0 || rect.getHeight() <= 0) return;
		// The blend mode sent to R2d is the caller's value plus 4, so drawTo's 0 becomes 4.
		R2d.drawRect(handle,
													rect,
													colorARGB.getRGB(),
													0,
													4 + blendMode);
	}

	public void drawText(String text,
											 Font font,
											 Color frontColorARGB,
											 Color backColorARGB,
											 Rect destRect,
											 Point textOffset,
											 int flags) {
		drawTextClipped(text,
										font,
										frontColorARGB,
										backColorARGB,
										destRect,
										textOffset,
										null,
										flags);
	}

	public void drawTextClipped(String text,
															Font font,
															Color frontColorARGB,
															Color backColorARGB,
															Rect destRect,
															Point textOffset,
															Rect clipRect,
															int flags) {
		checkHandle();
		// A null destination or clip falls back to the whole surface, which is how drawText draws
		// clipped only to the bounds.
		if(destRect == null) {
			destRect = getLocation();
		}
		if(clipRect == null) {
			clipRect = getLocation();
		}
		// The text origin is destRect's corner plus textOffset; a destination at (10,20) with
		// offset (2,3) draws at (12,23).
		R2d.drawText(font.getHandle(),
													 handle,
													 frontColorARGB.getRGB(),
													 backColorARGB.getRGB(),
													 text,
													 destRect.getX()+textOffset.getX(),
													 destRect.getY()+textOffset.getY(),
													 destRect.getWidth(),
													 destRect.getHeight(),
													 clipRect.getX(),
													 clipRect.getY(),
													 clipRect.getWidth(),
													 clipRect.getHeight(),
													 flags);
	}

	public void drawRect(Rect rect,
											 Point pt,
											 Color colorARGB,
											 int flags,
											 int blendMode) {
		checkHandle();
		// The Rect is built from rect and pt, the same construction BaseWidget uses for its offset
		// rectangle.
		R2d.drawRect(handle,
													 new Rect(rect,pt),
													 colorARGB.getRGB(),
													 flags,
													 blendMode);
	}

	/**
	 * Blits src into destRect, limited to maskRect.
	 * @param offset added to destOrigin before blitting
	 */
	public void blitMasked(Rect destRect,Surface src,Point destOrigin,
												 Point offset,Rect maskRect,int blendMode) {
		checkHandle();
		// R2d receives corner coordinates with right and bottom plus one, so a rect spanning x 10
		// to right 19 passes 10 and 20. The source point is destOrigin plus offset, so (5,5) with
		// (10,2) gives (15,7).
		R2d.drawSurface(handle,
															destRect.getX(),
															destRect.getY(),
															destRect.getRight()+1,
															destRect.getBottom()+1,
															src.handle,
															destOrigin.getX() + offset.getX(),
															destOrigin.getY() + offset.getY(),
															maskRect.getX(),
															maskRect.getY(),
															maskRect.getRight()+1,
															maskRect.getBottom()+1,
															blendMode);
	}

	/**
	 * Blits src into destRect.
	 * @param offset added to destOrigin before blitting
	 */
	public void blit(Rect destRect,Surface src,Point destOrigin,
										 Point offset,int blendMode) {
		checkHandle();
		R2d.surfaceBltSimple(handle,
																		destRect.getX(),
																		destRect.getY(),
																		destRect.getRight()+1,
																		destRect.getBottom()+1,
																		src.handle,
																		destOrigin.getX() + offset.getX(),
																		destOrigin.getY() + offset.getY(),
																		blendMode);
	}

	/**
	 * Blits src into destRect with two extra blit arguments.
	 * @param offset added to destOrigin before blitting
	 */
	public void blitFlags(Rect destRect,Surface src,Point destOrigin,
										 Point offset,int blendMode,int flags) {
		checkHandle();
		R2d.surfaceBlt(handle,
																		destRect.getX(),
																		destRect.getY(),
																		destRect.getRight()+1,
																		destRect.getBottom()+1,
																		src.handle,
																		destOrigin.getX() + offset.getX(),
																		destOrigin.getY() + offset.getY(),
																		blendMode,
																		flags);
	}

	/**
	 * Blits src at destOrigin; a null destRect means the whole surface.
	 */
	public void blitOptions(Rect destRect,Surface src,Point destOrigin,boolean xFlip,boolean yFlip) {
		checkHandle();
		if(destRect == null) destRect = getLocation();

		// The last argument packs the flips: 32768 unless xFlip, plus 1 for yFlip. No flips gives
		// 32768, and both flips give 1.
		R2d.surfaceBltSimple(handle,
																		destRect.getX(),
																		destRect.getY(),
																		destRect.getRight()+1,
																		destRect.getBottom()+1,
																		src.handle,
																		destOrigin.getX(),
																		destOrigin.getY(),
																		(xFlip?0:32768) + (yFlip?1:0));
	}

	public void blitAt(Rect destRect,Surface src,Point destOrigin,int blendMode) {
		checkHandle();
		R2d.surfaceBltSimple(handle,
																		destRect.getX(),
																		destRect.getY(),
																		destRect.getRight()+1,
																		destRect.getBottom()+1,
																		src.handle,
																		destOrigin.getX(),
																		destOrigin.getY(),
																		blendMode);
	}

	public void copyTo(Surface src,Point destOrigin) {
		// Covers the whole bounds with no flips.
		blitOptions(getLocation(),src,destOrigin,false,false);
	}

	/**
	 * Draws a line through R2d.drawLine from (x1,y1) to (x2,y2) with the given width, colour and
	 * flags.
	 */
	public void drawBitmap(int x1,int y1,int x2,int y2,int width,Color color,int flags) {
		checkHandle();
		R2d.drawLine(handle,x1,y1,x2,y2,color.getRGB(),width,flags);
	}

	/**
	 * These methods implement the <code>Drawable</code> interface.
	 */

	@Override
	public void drawTo(Surface destination,Point p) { copyTo(destination,p); }

	@Override
	public void drawTo(Rect drawRect,Surface back,Point origin,int blendMode) { blitAt(drawRect,back,origin,blendMode); }

	@Override
	public void drawTo(Rect rect,Surface backbuffer,Point origin,Point offset,int blendMode) { blit(rect,backbuffer,origin,offset,blendMode); }
	@Override
	public void drawTo(Rect rect,Surface backbuffer,Point origin,Point offset,int blendMode,int flags) { blitFlags(rect,backbuffer,origin,offset,blendMode,flags); }

	@Override
	public void drawTo(Rect destRect,Surface src,Point destOrigin,Point offset,Rect maskRect,int blendMode) { blitMasked(destRect,src,destOrigin,offset,maskRect,blendMode); }

	private void checkHandle() {
		// Logs the bad handle at INFO and the stack trace at DEBUG, then throws, so no drawing
		// call reaches R2d with this surface's handle at 0.
		if(handle == 0) {
			if(R2dLog.isLoggable(LogLevel.INFO)) {
				StringBuffer logbuffer = new StringBuffer();
				logbuffer.append("R2d Surface handle not valid for surface with rect: ("+bounds.toString()+")"+"\n");
				logbuffer.append("Surface reference: ("+toString()+")");
				R2dLog.logCategory.log(this.getClass().getName(),"?",logbuffer.toString());
			}

			RuntimeException logMe = new RuntimeException("R2d Surface handle not valid for surface with rect: ("+bounds.toString()+")");
			if(R2dLog.isLoggable(LogLevel.DEBUG))
				R2dLog.logCategory.logThrowable(logMe);
			throw logMe;
		}
	}
}
