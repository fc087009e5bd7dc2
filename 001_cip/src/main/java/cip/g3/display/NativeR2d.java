/*
 * Declares the Java side of the R2D native display library as package-private static methods, plus
 * a few Java wrappers that fill in fixed arguments before calling a native method. Windows,
 * surfaces, regions, fonts, resources and codecs are passed around as int handles that the create
 * calls return and the matching destroy calls take back. Results that are not primitives come back
 * as Object or Object[], and R2d casts them, so the native side must return the runtime types R2d
 * expects. R2d.initialize calls init before it fetches the root window, and R2d.shutdown calls
 * destroy as its final step.
 */
package cip.g3.display;

final class NativeR2d {

	static boolean libraryLoaded = false;

	static {
		// The library loads once, when the class is first initialized. Catching Throwable, which
		// includes UnsatisfiedLinkError, lets class initialization finish even if loading fails.
		// The failure is only printed, and the first native call then throws UnsatisfiedLinkError
		// instead.
		try {
			System.loadLibrary("R2D");
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}

	// library init and tear down

	native static void init();

	/**
	 * R2d.shutdown calls this only after it has destroyed every window and overlay and released
	 * every registered font.
	 */
	native static void destroy();

	// direct surface access

	native static void setColorKey(int color);

	native static void synch();

	/**
	 * R2d exposes this pair as public batchBegin and batchEnd and passes the mode through
	 * unchanged.
	 */
	native static void batchBegin(int syncMode);

	native static void batchEnd(int syncMode);

	// windowing

	native static int windowCreate(String name, Object sink, int x, int y, int width, int height, int layer, int position);

	/**
	 * Returns the surface handle that belongs to a window handle; R2d.getWindowSurface returns it
	 * without checks.
	 */
	native static int windowGetSurface(int window);

	native static void windowShow(int window, boolean show);

	/**
	 * R2d.getWindowOrigin casts this result to Point, so any other returned type raises
	 * ClassCastException there; R2d casts windowGetExtent below to Size the same way.
	 */
	native static Object windowGetOrigin(int window);

	native static void windowSetOrigin(int window, int x, int y);

	native static Object windowGetExtent(int window);

	native static void windowSetExtent(int window, int width, int height);

	native static void windowDestroy(int window);

	native static void windowInvalidate(int window, int x1, int y1, int x2, int y2);

	native static void windowWholeInvalidate(int window);

	native static void windowAllInvalidate();

	native static int windowCreateFromSurface(String name, Object sink, int x, int y, int width, int height, int depth);

	native static String windowGetName(int window);

	native static void windowSetZWrt(int window, int position, boolean wrtToTopLevel);

	native static int windowGetTopMost();

	/**
	 * R2d.getRootWindow passes in a new TouchContainer created with handle 0, then reattaches that
	 * container to the int returned here.
	 */
	native static int windowGetRoot(Object windowNode);

	native static int windowExchangeClipRegion(int window, int handle);

	native static int windowGetClipRegion(int window);

	native static int windowExchangeSurface(int window, int handle);

	native static int windowFindByCoords(int x, int y);

	native static int windowGetParent(int window);

	native static void windowSetAlpha(int window, int alpha, int affect);

	// clip regions

	native static int regionCreate(int x, int y, int width, int height);

	/**
	 * Takes back a region handle. The intersect, union and xor calls below take the source region
	 * first, then either a second region handle or a rectangle as the mask.
	 */
	native static void regionDestroy(int handle);

	native static int regionClone(int source);

	native static void regionIntersect(int source, int mask);

	native static void regionIntersectWithRect(int source, int x, int y, int width, int height);

	native static void regionUnion(int source, int mask);

	native static void regionUnionWithRect(int source, int x, int y, int width, int height);

	native static void regionXor(int source, int mask);

	native static void regionXorWithRect(int source, int x, int y, int width, int height);

	native static void regionTranslate(int source, int x, int y);

	native static boolean regionContainsPoint(int source, int x, int y);

	native static boolean regionIntersectTest(int source, int mask);

	native static int regionCreateFromSurface(int source, int x, int y, int color, boolean exclude);

	// text

	native static int fontVerify(String name, int size);

	/**
	 * R2d.createFont resolves the name through FilePaths.resolvePath first and keeps the returned
	 * handle for fontDestroy and the text calls.
	 */
	native static int fontCreate(String name, int size, int bold, int italic, int kerning);

	native static void fontDestroy(int handle);

	/**
	 * R2d.drawText calls this with kern increased by one, so a caller's kern of 0 arrives here as
	 * 1.
	 */
	native static void fontTextOut(int surface, int x, int y, int colorKey, String text, int font, int color, int alpha, int kern, int clipRegion);

	/**
	 * Measures the whole string by calling fontTextGetExtent with caret position 0 and kern 0; R2d
	 * casts the result to Size.
	 */
	static Object getTextExtent(int font, String text) {
		return fontTextGetExtent(font, text, 0, 0);
	}

	/**
	 * Same as getTextExtent but passes the caller's caret position; kern stays 0.
	 */
	static Object getTextExtentAt(int font, String text, int caretPos) {
		return fontTextGetExtent(font, text, caretPos, 0);
	}

	native static Object fontTextGetExtent(int font, String text, int caretPos, int kern);

	/**
	 * The native side decides the layout of the returned bytes; R2d.getTextExtentPixels passes
	 * them on unchanged.
	 */
	native static byte[] fontTextGetExtentEx(int font, String text, int direction, int kerning);

	native static void fontSetTabDistance(int font, int inc, int dec);

	native static int fontGetMetrics(int font, int type);

	/**
	 * Calls fontStringLineFeedParse with pixelsPerLine in the maxLines slot and 0 for rtl.
	 * R2d.splitText casts the result to String[], so the native side must create a real String
	 * array, not a plain Object array, or that cast fails.
	 */
	static Object[] splitFontLines(int font, String text, int pixelsPerLine) {
		return fontStringLineFeedParse(font, text, pixelsPerLine, 0);
	}

	native static String getDisplayString(String inString);

	native static Object[] fontStringLineFeedParse(int font, String text, int maxLines, int rtl);

	// simple prims

	native static void primLine(int surface, int x1, int y1, int x2, int y2, int color, int alpha, int rop);

	native static void primRect(int surface, int x1, int y1, int x2, int y2, int color, int alpha, int rop);

	native static void primRoundRect(int surface, int x1, int y1, int x2, int y2, int cx, int cy, int color, int alpha, int rop);

	// surfaces

	native static int surfaceCreate(int width, int height, int depth);

	native static void surfaceDestroy(int surface);

	native static void surfaceFillX(int surface, int x1, int y1, int x2, int y2, int color, int alpha);

	native static void surfaceLineX(int surface, int x1, int y1, int x2, int y2, int color, int alpha, int rop);

	/**
	 * Forwards to surfaceBlt with 0 and alpha as the two final arguments. R2d.drawSurface calls it
	 * with the clipped destination corners and the source origin that computeClipOffset returns.
	 */
	static void surfaceBltSimple(int destSurface, int x1, int y1, int x2, int y2, int srcSurface, int sx, int sy, int alpha) {
		surfaceBlt(destSurface, x1, y1, x2, y2, srcSurface, sx, sy, 0, alpha);
	}

	native static void surfaceBlt(int destSurface, int x, int y, int width, int height, int srcSurface, int sx, int sy, int swidth, int sheight);

	native static void surfaceBltEx(int surface, int x, int y, int width, int height, int srcSurface, int sx, int sy, int swidth,
			int sheight, int sdepth, int alpha);

	native static int surfaceCreateFromFile(String uri, int noAlpha);

	native static int surfaceCreateFromIPPhoneImage(int width, int height, int[] pixels, byte[] alpha, boolean useMin);

	native static int surfaceClone(int surface);

	native static int surfaceGetWidth(int surface);

	native static int surfaceGetHeight(int surface);

	native static void surfaceSetAlpha(int surface, int alpha, int rop);

	native static void surfaceSetColor(int surface, int color);

	native static int[] surfaceGetPixels(int surface, int x, int y, int width, int height);

	// video

	native static void vcodecInit();

	native static Object vcodecCamInit(String uri);

	native static void vcodecCamActivate(int camera, boolean activate);

	native static void vcodecCamSetPosition(int camera, int x, int y, int width, int height);

	native static Object vcodecCamGetPosition(int camera);

	native static int vcodecCamGetWindow(int camera);

	native static int vcodecDecCreate(Object encObserver, int index, int inFormat, int outFormat, int maxSessions);

	native static void vcodecDecDestroy(int decoder);

	native static void vcodecDecActivate(int decoder, boolean activate);

	native static void vcodecDecPostProcessMode(int decoder, int mode);

	native static int vcodecDecGetWindow(int decoder);

	native static void vcodecDecSetOptions(int decoder, byte[] options);

	native static int vcodecEncCreate(Object encObserver, int index, int inFormat, int outFormat, int maxSessions);

	native static void vcodecEncSetInput(int encoder, int camIndex);

	native static void vcodecEncSetBitRate(int encoder, int bitRate);

	native static void vcodecEncSetFrameRate(int encoder, int frameRate);

	native static void vcodecEncDestroy(int encoder);

	native static void vcodecEncSetOptions(int encoder, byte[] options);

	native static void vcodecEncActivate(int encoder, boolean activate);

	native static int vcodecEncGetWindow(int encoder);

	// static resources

	native static int resourceCreateFromIPPhoneImage(int width, int height, int[] argb, byte[] alpha, boolean fast);

	/**
	 * R2d calls this both with a path resolved through FilePaths.resolvePath and with the name of
	 * a temporary copy made by ResourceFileCopier.
	 */
	native static int resourceCreateFromFile(String locator);

	native static void resourceSetFlags(int handle, int flags);

	native static void resourceDestroy(int handle);

	/**
	 * R2d.getResourceSize casts this to Size, and drawResourceClipped uses that size to limit the
	 * drawn rectangle.
	 */
	native static Object resourceGetSize(int handle);

	/**
	 * Forwards to resourceDraw with 0 as the ninth argument and colorKey as the last argument.
	 */
	static void resourceDrawSimple(int surface, int sw, int sh, int destIndex, int xform, int x, int y, int screenWidth,
			int colorKey) {
		resourceDraw(surface, sw, sh, destIndex, xform, x, y, screenWidth, 0, colorKey);
	}

	native static void resourceDraw(int surface, int sw, int sh, int destIndex, int xform, int x, int y, int screenWidth,
			int colorKey, int alpha);

	native static int[] resourceGetPixels(int surface, int x, int y, int width, int height);

	native static int resourceGetOnePixel(int surface, int x, int y);

	native static int resourceCreateFromPixels(int[] pixels, int x, int y);

	native static int resourceCreateFromResource(int surface, int x, int y, int width, int height, int writemode);

	native static int resourceCreateFromSurface(int resource, int x, int y, int i, int j, int k);

	native static Object mapCoordinateToWindow(int surface, int x, int y);

	// variable brightness

	native static void setBrightness(int val);

	native static int getMaxBrightness(boolean saved);

	native static void adjustLCD(int contrast, int delta);

	native static void updateScreen();

	native static void setDebug(int debug);
}
