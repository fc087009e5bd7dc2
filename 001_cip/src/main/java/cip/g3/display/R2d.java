/*
 * Static front end over NativeR2d that owns the display state: the registries of windows, overlays
 * and fonts, the root window and the pointer press state. initialize creates the registries,
 * starts the native library, fetches the root window and draws the splash. shutdown undoes this,
 * destroying windows, then overlays, then fonts, before the native teardown. Most other methods
 * forward to NativeR2d and cast native Object results to Point, Size or arrays, and a few clip
 * rectangles in Java before drawing. Native pointer callbacks enter through notifyEvent, which
 * turns raw codes into press, release and move events on the target WindowNode.
 */
package cip.g3.display;

import cip.comp.DrawInfo;
import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.pool.ResourceFileCopier;
import cip.push.UriListener;
import cip.push.UriRegistration;
import java.util.Enumeration;
import java.util.Vector;

public final class R2d {

	/**
	 * Guards initialize and shutdown so each runs its body only once per cycle; it is set true
	 * only after every initialize step has returned.
	 */
	private static boolean initialized = false;

	/**
	 * windows, overlays and releasables are created in initialize and set to null in shutdown. The
	 * add and remove methods lock on the vector itself, so they must only run between those two
	 * calls.
	 */
	private static Vector windows = null;

	private static Vector overlays = null;

	private static Vector releasables = null;

	private static TouchContainer rootWindow;

	// cache for last window searched
	private static WindowNode lastWindow = null;

	private static final String tempResourceName = FilePaths.ramPrefix + "streamResourceTempName.png";

	// event type names
	static String upLabel = "Up:";

	static String downLabel = "Down:";

	static String moveLabel = "Move:";

	/**
	 * Name under which startPushSession registers eventSink with UriRegistration.
	 */
	private static String pointerLabel = "Pointer:";

	private static String LOG_TAG = "R2d";

	private static boolean enabled = true;

	/**
	 * Both event types in notifyEvent share this flag: codes 1 and 4 set it, and codes 2 and 5
	 * clear it. Release and move codes are dropped while it is false.
	 */
	private static boolean pressed = false;

	private static UriListener eventSink = new PointerCommandHandler();

	private static UriRegistration pushSession;

	/**
	 * Returns one of two fixed flag masks, chosen by whether SkinResources reports the default
	 * locale.
	 */
	public static int getDisplayFlags() {
		int flagBits = 0;
		if (SkinResources.isDefaultLocale()) {
			flagBits = 58720256;
		} else {
			flagBits = 92274688;
		}
		return flagBits;
	}

	static void initialize() {
		if (initialized) {
			return;
		}

		windows = new Vector();
		overlays = new Vector();
		releasables = new Vector();

		// Native init must come before getRootWindow, which asks the native side for the root
		// handle, and before showSplash, which draws on the root window's surface.
		nativeInit();

		getRootWindow();

		showSplash();

		nativeSetColorKey(Color.transparent.getRGB());

		// This flag is set last, so an exception from any step above leaves it false and the next
		// call repeats all the steps.
		initialized = true;
	}

	static void startPushSession() {
		// open control channels for touch events
		pushSession = new UriRegistration(eventSink, pointerLabel);
	}

	/**
	 * Clears the field after unregistering, so a second call does nothing.
	 */
	static void stopPushSession() {
		if (pushSession != null) {
			pushSession.unregister();
			pushSession = null;
		}
	}

	/**
	 * While disabled, notifyEvent ignores every code and leaves the press state unchanged.
	 */
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	static void addWindow(WindowNode win) {
		synchronized (windows) {
			windows.addElement(win);
		}
	}

	static void removeWindow(WindowNode win) {
		synchronized (windows) {
			windows.removeElement(win);
		}
	}

	static void addOverlay(WindowNode win) {
		synchronized (overlays) {
			overlays.addElement(win);
		}
	}

	static void removeOverlay(WindowNode win) {
		synchronized (overlays) {
			overlays.removeElement(win);
		}
	}

	static void addReleasable(Font releasable) {
		synchronized (releasables) {
			releasables.addElement(releasable);
		}
	}

	static void removeReleasable(Font releasable) {
		synchronized (releasables) {
			releasables.removeElement(releasable);
		}
	}

	static void setFontTabDistance(int font, int tabWidth, int tabTolerance) {
		NativeR2d.fontSetTabDistance(font, tabWidth, tabTolerance);
	}

	static void shutdown() {

		if (!initialized) {
			return;
		}

		if (pushSession != null) {
			pushSession.unregister(); // unregister all sessions
		}

		// The handlers are cleared before the splash is drawn, and the root window is hidden
		// afterwards.
		rootWindow.clearHandlers();
		showSplash();
		rootWindow.hide();

		WindowNode node = null;
		// Each pass takes the last window under the lock but destroys it outside the lock. The
		// loop ends only once the vector is empty, so node.destroy() has to remove the node from
		// windows, as removeWindow does; otherwise the same node would be picked again.
		while (true) {
			synchronized (windows) {
				if (windows.size() > 0) {
					node = (WindowNode) windows.lastElement();
				} else {
					node = null;
				}
			}
			if (node == null) {
				break;
			}
			node.destroy();
		}
		// Overlays are copied into an array under the lock and then destroyed from last to first,
		// so destroy may change the vector without disturbing the iteration.
		WindowNode[] overlayNodes;
		synchronized (overlays) {
			overlayNodes = new WindowNode[overlays.size()];
			overlays.copyInto(overlayNodes);
		}
		for (int i = overlayNodes.length - 1; i >= 0; i--) {
			overlayNodes[i].destroy();
		}
		overlays = null;
		windows = null;

		Font releasable = null;

		// Same pattern as the windows loop: each Font.release has to remove its font from
		// releasables, or the loop never ends.
		while (true) {
			synchronized (releasables) {
				if (releasables.size() > 0) {
					releasable = (Font) releasables.lastElement();
				} else {
					releasable = null;
				}
			}
			if (releasable == null) {
				break;
			}
			releasable.release();
		}
		releasables = null;

		// A failure in the native teardown is only logged, and only at DEBUG level; initialized is
		// already false by then.
		try {
			initialized = false;
			windows = null;
			releasables = null;
			nativeDestroy();
		} catch (Throwable thr) {
			if (R2dLog.isLoggable(LogLevel.DEBUG)) {
				R2dLog.logCategory.logException(thr);
			}
		}
	}

	/**
	 * Draws the splash image at the root surface origin, shows the root window, then invalidates
	 * the image. rootWindow must already be set, which initialize ensures by calling getRootWindow
	 * first.
	 */
	private static void showSplash() {
		CipImage img = new CipImage("/images/Cisco.png", 8192);
		img.draw(rootWindow.getSurface(), Point.ORIGIN, 0);
		showWindow(rootWindow.getHandle(), true);
		img.invalidate();
		img = null;
	}

	// /////////////////////////////////////////////////////////////
	//
	// Native Display Interface
	//
	// /////////////////////////////////////////////////////////////

	private static void nativeInit() {
		NativeR2d.init();
	}

	private static void nativeDestroy() {
		NativeR2d.destroy();
	}

	private static void nativeSetColorKey(int newKey) {
		NativeR2d.setColorKey(newKey);
	}

	public static void setBrightness(int alevel) {
		NativeR2d.setBrightness(alevel);
	}

	public static int getMaxBrightness(boolean cache) {
		return NativeR2d.getMaxBrightness(cache);
	}

	public static void adjustLcd(int lcdContrast, int lcdBrightness) {
		NativeR2d.adjustLCD(lcdContrast, lcdBrightness);
	}

	/**
	 * Cuts a component's Rect into pieceCount side-by-side strips of equal width, each keeping the
	 * component's owner. The strip width uses integer division, so 100 pixels in 3 pieces gives
	 * strips of 33 at offsets 0, 33 and 66, leaving the last pixel outside every strip. The shape
	 * must be a Rect, and a pieceCount of 0 throws ArithmeticException.
	 */
	public static DrawInfo[] splitComponent(DrawInfo component, int pieceCount) {
		Rect bounds = (Rect) component.shape,
				current;
		int inc = bounds.getWidth() / pieceCount;
		DrawInfo[] pieces = new DrawInfo[pieceCount];
		for (int i = 0; i < pieceCount; i++) {
			current = new Rect(bounds);
			current.setWidth(inc);
			current.setX(bounds.getX() + (i * inc));
			pieces[i] = new DrawInfo(current, component.owner);
		}
		return pieces;
	}

	static int createWindow(String name, WindowNode sink, int x, int y, int width, int height, int layer,
			int position) {
		return NativeR2d.windowCreate(name, sink, x, y, width, height, layer, position);
	}

	static int getWindowSurface(int handle) {
		return NativeR2d.windowGetSurface(handle);
	}

	static void showWindow(int handle, boolean show) {
		NativeR2d.windowShow(handle, show);
	}

	static Point getWindowOrigin(int handle) {
		return (Point) NativeR2d.windowGetOrigin(handle);
	}

	static void setWindowOrigin(int handle, int x, int y) {
		NativeR2d.windowSetOrigin(handle, x, y);
	}

	static Size getWindowExtent(int handle) {
		return (Size) NativeR2d.windowGetExtent(handle);
	}

	static void setWindowExtent(int handle, int width, int height) {
		NativeR2d.windowSetExtent(handle, width, height);
	}

	static void destroyWindow(int handle) {
		NativeR2d.windowDestroy(handle);
	}

	static void invalidateWindow(int handle, int x1, int y1, int x2, int y2) {
		NativeR2d.windowInvalidate(handle, x1, y1, x2, y2);
	}

	static void invalidateWholeWindow(int handle) {
		NativeR2d.windowWholeInvalidate(handle);
	}

	/**
	 * Creates the root container lazily, and again whenever its handle is 0. The container is
	 * built with handle 0 first because the native lookup takes it as an argument; reattach then
	 * binds it to the returned handle.
	 */
	public static TouchContainer getRootWindow() {
		if ((rootWindow == null) || (rootWindow.getHandle() == 0)) {
			rootWindow = new TouchContainer(0);
			int handle = NativeR2d.windowGetRoot(rootWindow);
			rootWindow.reattach(handle);
		}
		return rootWindow;
	}

	static void setWindowAlpha(int handle, int alpha, int affect) {
		NativeR2d.windowSetAlpha(handle, alpha, affect);
	}

	static void setWindowZWrt(int handle, int zOrdering, boolean wrtTopMost) {
		NativeR2d.windowSetZWrt(handle, zOrdering, wrtTopMost);
	}

	/**
	 * Checks the one-entry cache, then windows, then overlays, in that order. A handle that
	 * matches nothing yields rootWindow, which is also cached, so the result is never null once
	 * the root exists.
	 */
	static WindowNode findWindow(int handle) {
		if ((lastWindow != null) && (lastWindow.getHandle() == handle)) {
			return lastWindow;
		}
		// search windows
		Enumeration iter = windows.elements();
		WindowNode node;
		while (iter.hasMoreElements()) {
			node = (WindowNode) iter.nextElement();
			if (node.getHandle() == handle) {
				lastWindow = node;
				return node;
			}
		}
		// search overlays
		iter = overlays.elements();
		while (iter.hasMoreElements()) {
			node = (WindowNode) iter.nextElement();
			if (node.getHandle() == handle) {
				lastWindow = node;
				return node;
			}
		}
		lastWindow = rootWindow;
		return rootWindow;
	}

	// //////////////////////////////////////////////////////////////
	//
	// driver wrappers - text
	//
	// //////////////////////////////////////////////////////////////

	static int createFont(String name, int size, int bold, int italic, int kerning) {
		Object app = null;
		String path;
		if ("".length() != 0 && !"".endsWith("/")) {
			path = "/" + name;
		} else {
			path = "" + name;
		}
		// The resolved path goes to the native call, and the returned handle is what destroyFont
		// and the text methods take.
		return NativeR2d.fontCreate(FilePaths.resolvePath(path), size, bold, italic, kerning);
	}

	static void destroyFont(int handle) {
		NativeR2d.fontDestroy(handle);
	}

	static void drawText(int surface, int x, int y, int colorKey, String text, int font, int color, int alpha, int kern,
			int clipX0, int clipY0, int clipX1, int clipY1, int clipRegion) {
		// kern is incremented before the native call, so kern 0 reaches fontTextOut as 1.
		NativeR2d.fontTextOut(surface, x, y, colorKey, text, font, color, alpha, kern + 1, clipRegion);
	}

	static Size getTextSize(int font, String text) {
		return (Size) NativeR2d.getTextExtent(font, text);
	}

	static Size getTextSizeAt(int font, String text, int caretPos) {
		return (Size) NativeR2d.getTextExtentAt(font, text, caretPos);
	}

	static Size getTextSizeEx(int font, String text, int caretPos, int kern) {
		return (Size) NativeR2d.fontTextGetExtent(font, text, caretPos, kern);
	}

	static byte[] getTextExtentPixels(int font, String text, int direction, int kerning) {
		return (byte[]) NativeR2d.fontTextGetExtentEx(font, text, direction, kerning);
	}

	/**
	 * pixelsPerLine is forwarded as the line width for splitting, and the cast needs the native
	 * side to return a String[].
	 */
	static String[] splitText(int font, String text, int pixelsPerLine) {
		return (String[]) NativeR2d.splitFontLines(font, text, pixelsPerLine);
	}

	public static String getDisplayString(String inString) {
		return NativeR2d.getDisplayString(inString);
	}

	static int getFontMetrics(int font, int metric) {
		return NativeR2d.fontGetMetrics(font, metric);
	}

	static int createSurface(int width, int height, int flags) {
		return NativeR2d.surfaceCreate(width, height, flags);
	}

	// /////////////////////////////////////////////////////////////
	//
	// driver wrappers - surfaces
	//
	// /////////////////////////////////////////////////////////////

	public static boolean verifyFont(String name) {
		// Verifies the font at size 0 after resolving the path. Only a native result of 0 counts
		// as success; any other value gives false.
		int result = NativeR2d.fontVerify(FilePaths.resolvePath(name), 0);
		if (R2dLog.isLoggable(LogLevel.INFO)) {
			R2dLog.logCategory.log(LOG_TAG, "?", "Verify Font: " + name + " ret: " + result);
		}
		return (result == 0)
				? true : false;
	}

	static void destroySurface(int handle) {
		NativeR2d.surfaceDestroy(handle);
	}

	static void surfaceBltSimple(int destSurface, int x, int y, int alpha, int colorKey, int srcSurface, int sx, int sy,
			int alpha2) {
		NativeR2d.surfaceBltSimple(destSurface, x, y, alpha, colorKey, srcSurface, sx, sy, alpha2);
	}

	static void surfaceBlt(int destSurface, int x, int y, int width, int height, int srcSurface, int sx, int sy,
			int swidth, int sheight) {
		NativeR2d.surfaceBlt(destSurface, x, y, width, height, srcSurface, sx, sy, swidth, sheight);
	}

	// clips the destination rectangle against the source box before drawing
	static void drawSurface(int destSurface, int x1, int y1, int x2, int y2, int srcSurface, int srcX, int srcY,
			int sx1, int sy1, int sx2, int sy2, int alpha) {
		Size dest = new Size(getSurfaceWidth(destSurface), getSurfaceHeight(destSurface));

		// The corners are inclusive, so width and height each add one: x1 = 10 and x2 = 19 give a
		// width of 10.
		Rect clip = new Rect(x1, y1, (x2 - x1) + 1, (y2 - y1) + 1);
		Rect boundingBox = new Rect(sx1, sy1, (sx2 - sx1) + 1, (sy2 - sy1) + 1);

		// computeClipOffset rewrites clip in place and returns the source origin to copy from.
		Point offset = computeClipOffset(clip, boundingBox, srcX, srcY);

		// Nothing is drawn when clipping leaves an empty rectangle.
		if ((clip.getWidth() == 0) || (clip.getHeight() == 0)) {
			return;
		}

		NativeR2d.surfaceBltSimple(destSurface, clip.getX(), clip.getY(), clip.getRight(), clip.getBottom(), srcSurface,
				offset.getX(), offset.getY(), alpha);
	}

	static int getSurfaceWidth(int handle) {
		return NativeR2d.surfaceGetWidth(handle);
	}

	static int getSurfaceHeight(int handle) {
		return NativeR2d.surfaceGetHeight(handle);
	}

	// /////////////////////////////////////////////////////////////
	//
	// driver wrappers - prims
	//
	// /////////////////////////////////////////////////////////////

	static void drawLine(int surface, int x1, int y1, int x2, int y2, int color, int alpha, int rop) {
		NativeR2d.primLine(surface, x1, y1, x2, y2, color, alpha, rop);
		return;
	}

	static void drawRect(int surface, Rect bounds, int color, int alpha, int rop) {
		// The second corner is the origin plus the size, so bounds (5, 5, 10, 10) are sent as 5,
		// 5, 15, 15.
		NativeR2d.primRect(surface, bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY()
				+ bounds.getHeight(), color, alpha, rop);
		return;
	}

	// /////////////////////////////////////////////////////////////
	//
	// driver wrappers -
	//
	// /////////////////////////////////////////////////////////////

	// lock-unlock
	public static void batchBegin(int mode) {
		NativeR2d.batchBegin(mode);
	}

	public static void batchEnd(int mode) {
		NativeR2d.batchEnd(mode);
	}

	static int createResourceFromPath(String locator) {
		int handle;
		// The file name is the text after the last '/', or the whole locator when there is none,
		// because lastIndexOf then returns -1 and the substring starts at 0. For example,
		// '/images/a.png' gives 'a.png'.
		String sources = locator.substring(locator.lastIndexOf('/') + 1, locator.length()),
		tempName = ResourceFileCopier.getInstance().copyToDataDir(sources, locator);
		if (tempName == null) {
			handle = NativeR2d.resourceCreateFromFile(tempName);
		} else {
			handle = NativeR2d.resourceCreateFromFile(tempName);
			// The temporary copy is deleted only after the native side has created the resource
			// from it.
			ResourceFileCopier.getInstance().deleteTempCopy(tempName);
		}
		return handle;
	}

	static int createResourceFromFile(String filePath) {
		return NativeR2d.resourceCreateFromFile(FilePaths.resolvePath(filePath));
	}

	static void destroyResource(int handle) {
		NativeR2d.resourceDestroy(handle);
	}

	static Size getResourceSize(int handle) {
		return (Size) NativeR2d.resourceGetSize(handle);
	}

	static void drawResourceSimple(int surface, int sw, int sh, int destIndex, int xform, int x, int y, int screenWidth,
			int colorKey) {
		NativeR2d.resourceDrawSimple(surface, sw, sh, destIndex, xform, x, y, screenWidth, colorKey);
	}

	static void drawResource(int surface, int sw, int sh, int destIndex, int xform, int x, int y, int screenWidth,
			int colorKey, int alpha) {
		NativeR2d.resourceDraw(surface, sw, sh, destIndex, xform, x, y, screenWidth, colorKey, alpha);
	}

	// clips the destination rectangle against the resource size and the source box before drawing
	static void drawResourceClipped(int surface, int x1, int y1, int x2, int y2, int srcSurface, int srcX,
			int srcY, int sx1, int sy1, int sx2, int sy2, int alpha) {
		// The destination clip is first limited to the resource size placed at x1, y1, then
		// clipped against the source box as in drawSurface.
		Size size = getResourceSize(surface);

		Rect rSrc = new Rect(x1, y1, size.getWidth(), size.getHeight()),
				clip = new Rect(x1, y1, (x2 - x1) + 1, (y2 - y1) + 1);

		clip.intersect(rSrc);

		Rect boundingBox = new Rect(sx1, sy1, (sx2 - sx1) + 1, (sy2 - sy1) + 1);

		Point offset = computeClipOffset(clip, boundingBox, srcX, srcY);

		if ((clip.getWidth() == 0) || (clip.getHeight() == 0)) {
			return;
		}

		NativeR2d.resourceDrawSimple(surface, clip.getX(), clip.getY(), clip.getRight(), clip.getBottom(), srcSurface, offset
				.getX(), offset.getY(), alpha);
	}

	// intersects the source rectangle with the box, moves the clip accordingly and returns the source origin
	private static Point computeClipOffset(Rect clip, Rect box, int srcX, int srcY) {
		// temp is the source rectangle at srcX, srcY with the clip's size. Its origin after the
		// intersection with box is returned; temp is then shifted from source space to destination
		// space and copied into clip. For example, take clip (10, 10, 20, 20), box (0, 0, 15, 15)
		// and source (5, 5): if intersect leaves (5, 5, 10, 10), the result is (5, 5) and clip
		// becomes (10, 10, 10, 10).
		Rect temp = new Rect(srcX, srcY, clip.getWidth(), clip.getHeight());
		Point result;
		temp.intersect(box);
		result = new Point(temp.getX(), temp.getY());
		temp.translateX(-srcX);
		temp.translateY(-srcY);
		temp.translateX(clip.getX());
		temp.translateY(clip.getY());
		clip.setBounds(temp.getX(), temp.getY(), temp.getWidth(), temp.getHeight());
		return result;
	}

	static int createResourceFromIpImage(int width, int height, int[] rgb, byte[] mask, boolean useStretch) {
		return NativeR2d.resourceCreateFromIPPhoneImage(width, height, rgb, mask, useStretch);
	}

	static void setResourceFlags(int handle, int flags) {
		NativeR2d.resourceSetFlags(handle, flags);
	}

	// //////////////////////////////////////////////////////////
	//
	// misc.
	//
	// //////////////////////////////////////////////////////////

	public static void updateScreen() {
		NativeR2d.updateScreen();
	}

	/**
	 * Maps native pointer codes to events. Codes 1 and 4 start a press of type 0 or 1 with action
	 * 0, codes 2 and 5 end it with action 1, and code 3 is a type-0 move with action 2. Release
	 * and move only count after a press, so the sequence 1, 3, 2, 2 dispatches (0,0), (0,2) and
	 * (0,1), and nothing for the second 2. The press state changes even when window is null.
	 */
	public static void notifyEvent(int index, Object window, int x, int y) {
		if (isEnabled()) {
			WindowNode node = (WindowNode) window;
			int handle = (node == null)
					? 0 : node.getHandle();
			Point coords = new Point(x, y);
			int eventType = -1;
			int action = -1;
			switch (index) {
			case 1:
				pressed = true;
				eventType = 0;

				action = 0;
				break;
			case 2:
				if (pressed) {
					eventType = 0;
					action = 1;
					pressed = false;
				}
				break;
			case 3:
				if (pressed) {
					eventType = 0;
					action = 2;
				}
				break;
			case 4:
				pressed = true;
				eventType = 1;
				action = 0;
				break;
			case 5:
				if (pressed) {
					eventType = 1;
					action = 1;
					pressed = false;
				}
				break;
			default:
				if (R2dLog.isLoggable(LogLevel.INFO)) {
					R2dLog.logCategory.log(LOG_TAG, "?", "R2d.notifyEvent: unknown eventType " + index
							+ " for window handle " + handle + " [" + x + "," + y + "]");
				}
				// Unknown codes are logged at INFO and dropped without touching the press state.
				return;
			}
			// The event is only dispatched when a window was given.
			if ((eventType != -1) && (node != null)) {
				node.dispatchEvent(eventType, action, coords);
			}
		}
	}
}
