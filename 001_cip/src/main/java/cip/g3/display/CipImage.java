/*
 * Wraps a native drawing resource so it can be sized and drawn onto a Surface, either from a named
 * resource or from raw pixel data. A named image either takes its resource from the static
 * resourceCache or loads its own. The cache maps each name to a WeakReference, so a cached entry
 * is dropped once nothing holds the resource. After loading, checkHandle decides the image's size.
 * On a zero handle it uses the size of SkinResources.badImage if that is set, and otherwise gives
 * the image an empty size. Every draw overload passes through checkHandle and then hands the
 * native handle, the source area and the destination to an R2d call, and invalidate releases what
 * construction acquired.
 */
package cip.g3.display;

import cip.logger.LogLevel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class CipImage implements Drawable
{
  /**
   * Set only by the pixel-data constructor, so it stays false for images loaded by name.
   */
  private boolean monochrome = false;
  /**
   * Read by duplicate and invalidate to decide whether the resource belongs to the cache or to
   * this image alone.
   */
  private boolean shared = false;
  private int frameIndex = 0;
  /**
   * Holds the native handle, where a handle of 0 means loading failed. invalidate may set this to
   * null for an unshared image, and every later method dereferences it.
   */
  Resource$NativeResource resource;
  private Size size;
  /**
   * Always anchored at Point.ORIGIN with the current size, so it covers the whole image and serves
   * as the source area for the simplest draw overloads.
   */
  private Rect bounds;
  String resourceName;
  /**
   * Starts true and is only ever cleared, by checkHandle on a zero handle, so one failed check
   * marks the image invalid for good.
   */
  private boolean valid = true;

  /**
   * Cache to hold the resources for sharing purpose
   */
  static HashMap resourceCache = new HashMap();

  private CipImage()
  {
  }

  /**
   * @param resourceName resource name.
   */
  public CipImage(String resourceName)
  {
    // Uses frame 0, and through the two-int constructor sets sharing on, so a plain name goes
    // through the cache.
    this(resourceName, 0);
  }

  /**
   * @param resourceName resource name.
   * @param sharedFlag share the resource through the cache.
   */
  public CipImage(String resourceName, boolean sharedFlag)
  {
    this(resourceName, 0, sharedFlag);
  }

  /**
   * @param resourceName resource name.
   * @param frameIndex frame to use.
   */
  public CipImage(String resourceName, int frameIndex)
  {
    this(resourceName, frameIndex, true);
  }


  /**
   * @param resourceName resource name.
   * @param frameIndex frame to use.
   * @param sharedFlag share the resource through the cache.
   */
  public CipImage(String resourceName, int frameIndex, boolean sharedFlag)
  {
    this.resourceName = resourceName;
    shared = sharedFlag;
    // A shared image uses acquireResource, which reuses a live cached resource of the same name or
    // creates and caches one.
    if (sharedFlag)      // Get resource from cache
    {
        resource = acquireResource(resourceName);
    }
    else                 // Not shared
    {
        // An unshared image loads through createResourceFromFile rather than the path loader the
        // cache uses, and its resource is never put in the cache.
        int handle =  R2d.createResourceFromFile(resourceName);
        resource =  createResource(handle);
    }

    // checkHandle returns true on a good handle, and also on a zero handle when a fallback image
    // exists, in which case it has already set size and bounds. The lines below then overwrite
    // them with the size read from the zero handle.
    if (checkHandle()) {
        size = R2d.getResourceSize(resource.getHandle());
        bounds = new Rect(Point.ORIGIN, size);
    }
    else {
        // make this an empty image
        size = Size.ZERO;
        bounds = new Rect(Point.ORIGIN, size);
    }
    // Must come after resource is assigned, since setFrameIndex reads its handle.
    setFrameIndex(frameIndex);
  }

  public CipImage(int width, int height, byte data [], int pixelWidth)
  {
    int colors [] = null;

    // Any pixelWidth other than 2 falls back to the two-colour palette, so 1, 4 or 8 all give
    // black and white.
    if ( pixelWidth == 2 )
    {
      colors = new int [4];
      colors[0] = new Color(255,255,255,255).getRGB();  // Background/White
      colors[1] = new Color(255,170,170,170).getRGB();  // Grey
      colors[2] = new Color(255,85,85,85).getRGB();     // Darker Grey
      colors[3] = new Color(255,0,0,0).getRGB();        // Foreground/Black
    }
    else
    {
      colors = new int [2]; // Default to monochrome
      colors[0] = new Color(255,255,255,255).getRGB();  // Background/White
      colors[1] = new Color(255,0,0,0).getRGB();        // Foreground/Black
    }
    // This fixed name is what toString, the debug log and duplicate see for every pixel-data
    // image.
    resourceName = "CIPImage";
    // images up to 65 pixels high are treated as monochrome
    monochrome = height <= 65;

    // The palette, raw bytes and monochrome flag go to the native loader together; the returned
    // handle is wrapped without touching the cache.
    resource = createResource(R2d.createResourceFromIpImage(width, height, colors, data, monochrome));

    if (checkHandle()) {
        size = R2d.getResourceSize(resource.getHandle());
        bounds = new Rect(Point.ORIGIN, size);
    }
    else {
        // make this an empty image
        size = Size.ZERO;
        bounds = new Rect(Point.ORIGIN, size);
    }

  }


  /**
   * Rebuilds from name, frame and sharing flag rather than copying the resource. A shared
   * duplicate therefore acquires the same cached resource again, and an unshared one loads a fresh
   * copy.
   */
  public CipImage duplicate() { return new CipImage(resourceName, frameIndex, shared); }

   /**
   * Acquires handle from Resource Cache
   *
   */
  private Resource$NativeResource acquireResource(String resourceName) {
      // The lookup, purge and insert run under one lock on resourceCache, so two threads asking
      // for the same name see a single entry.
      Resource$NativeResource rvalue = null;
      synchronized (resourceCache) {
          WeakReference ref = (WeakReference)resourceCache.get(resourceName);
          if (ref != null)
              rvalue = (Resource$NativeResource)ref.get();

          // purgeCache locks resourceCache again, which works because Java monitors are reentrant
          // for the thread already holding them.
          purgeCache();
          if (rvalue == null) {
              // The cache lookup above runs under the same lock, so only one resource is created
              // for a name.
              int handle = R2d.createResourceFromPath(resourceName);
              rvalue = new Resource$NativeResource(this, handle);
              resourceCache.put(resourceName, new WeakReference(rvalue));
          }
      }
      // Each call acquires once, outside the lock, and invalidate is the matching release for a
      // shared image.
      rvalue.acquire();
      return rvalue;
  }

  /**
   * Wraps a handle with this image as owner; the result is never cached, so each call makes an
   * independent resource.
   */
  public Resource$NativeResource createResource(int handle) {
    Resource$NativeResource resource = new Resource$NativeResource(this, handle);
    return resource;
  }

  public String getResourceName() { return resourceName; }

  @Override
  public Size getSize() { return size; }

  @Override
  public Rect getLocation() { return bounds; }

  @Override
  public int getWidth() { return size.getWidth(); }

  @Override
  public int getHeight() { return size.getHeight(); }

  /**
   * Draws the whole image (bounds as source) with no rotation.
   */
  public void draw(Surface surface, Point p) { if (checkHandle()) { draw(surface, p, 0); } }

  public void draw(Surface surface, Point p, int rotate)
  {
  if (checkHandle()) {
    // The right and bottom edges are passed plus one as the end coordinates, so a source rect with
    // getRight() 9 and getBottom() 4 sends 10 and 5.
    R2d.drawResourceSimple(resource.getHandle(),
        bounds.getX(),
        bounds.getY(),
        bounds.getRight() + 1,
        bounds.getBottom() + 1,
        surface.getHandle(),
        p.getX(),
        p.getY(),
        rotate);
    }
  }

  /**
   * Same as the whole-image draw but with a caller-chosen source area, for drawing part of the
   * image.
   */
  public void draw(Rect area, Surface surface, Point p, int rotate)
  {
   if (checkHandle()) {
    R2d.drawResourceSimple(resource.getHandle(),
        area.getX(),
        area.getY(),
        area.getRight() + 1,
        area.getBottom() + 1,
        surface.getHandle(),
        p.getX(),
        p.getY(),
        rotate);
      }
  }

  public void draw(Rect area,
                   Surface surface,
                   Point p,
                   Point dirtyTopLeft,
                   int rotate)
  {
    if (checkHandle()) {
      // The destination is the target point shifted by dirtyTopLeft, so p (5,5) with dirtyTopLeft
      // (10,0) draws at (15,5).
      R2d.drawResourceSimple(resource.getHandle(),
                                       area.getX(),
                                       area.getY(),
                                       area.getRight() + 1,
                                       area.getBottom() + 1,
                                       surface.getHandle(),
                                       p.getX() + dirtyTopLeft.getX(),
                                       p.getY() + dirtyTopLeft.getY(),
                                       rotate);
      }
  }

  public void draw(Rect area,
                   Surface surface,
                   Point p,
                   Point dirtyTopLeft,
                   int rotate,
                   int dpiScaling) {
    if (checkHandle()) {
      // Like the dirty-offset overload, but calls drawResource, which also takes dpiScaling.
      R2d.drawResource(resource.getHandle(),
                                 area.getX(),  // source area
                                 area.getY(),
                                 area.getRight() + 1,
                                 area.getBottom() + 1,
                                 surface.getHandle(),   // dest area
                                 p.getX() + dirtyTopLeft.getX(),
                                 p.getY() + dirtyTopLeft.getY(),
                                 rotate,
                                 dpiScaling);
    }
  }

  public void draw(Rect area,
                   Surface surface,
                   Point upper_left,
                   Point scroll,
                   Rect dirty_rect,
                   int rotate) {
    if (checkHandle()) {
      // The destination is offset by scroll, and the dirty rectangle is sent with the same
      // plus-one end convention as the source area.
      R2d.drawResourceClipped(resource.getHandle(),
                                        area.getX(), // Image source
                                        area.getY(),
                                        area.getRight() + 1,
                                        area.getBottom() + 1,
                                        surface.getHandle(),
                                        // Destination, offset by scroll
                                        upper_left.getX() + scroll.getX(),
                                        upper_left.getY() + scroll.getY(),
                                        // dirty rect
                                        dirty_rect.getX(),
                                        dirty_rect.getY(),
                                        dirty_rect.getRight() + 1,
                                        dirty_rect.getBottom() + 1,
                                        rotate);
    }
  }


// Drawable interface

  @Override
  public void drawTo(Surface target, Point targetOffset)
  {
    // Each drawTo forwards to the draw overload with the matching parameters, and this one uses no
    // rotation.
    draw(target, targetOffset, 0);
  }

  @Override
  public void drawTo(Rect area, Surface target, Point targetOffset, int rotate)
  {
    draw(area, target, targetOffset, rotate);
  }

  @Override
  public void drawTo(Rect area,
                     Surface target,
                     Point targetOffset,
                     Point dirtyTopLeft,
                     int rotate)
  {
    draw(area, target, targetOffset, dirtyTopLeft, rotate);
  }

  @Override
  public void drawTo(Rect area,
                     Surface target,
                     Point targetOffset,
                     Point dirtyTopLeft,
                     int rotate,
                     int dpiScaling)
  {
    draw(area, target, targetOffset, dirtyTopLeft, rotate, dpiScaling);
  }

  @Override
  public void drawTo(Rect area,
                     Surface target,
                     Point targetOffset,
                     Point dirtyTopLeft,
                     Rect dirtyArea,
                     int rotate)
  {
    // The interface's dirtyTopLeft arrives in draw as the scroll offset and dirtyArea as the
    // clipping rectangle.
    draw(area, target, targetOffset, dirtyTopLeft, dirtyArea, rotate);
  }

  /**
   * Removes entries whose referent has been collected, under the cache lock, since HashMap is
   * unsynchronized.
   */
  private static void purgeCache() {
    synchronized (resourceCache) {
      // Removal goes through the iterator because removing through the map during iteration would
      // break the iteration.
      for (Iterator i = resourceCache.keySet().iterator(); i.hasNext();) {
          String key = (String)i.next();
          WeakReference ref = (WeakReference)resourceCache.get(key);
          if (ref == null || ref.get() == null) {
              i.remove();
          }
      }
    }
  }


  /**
   * For a shared image whose name is still in the cache, releases the cached resource and leaves
   * this image's field as it is; otherwise releases and clears this image's own resource.
   */
  @Override
  public void invalidate() {
      // Purging first means an entry whose resource was already collected is treated as absent, so
      // control reaches the image's own resource below.
      purgeCache();
      WeakReference ref = (WeakReference)resourceCache.get(resourceName);
      // For a shared image the release goes to whatever the cache currently holds for the name,
      // looked up again instead of read from the field.
      if (shared && ref != null) {
          Resource$NativeResource resource = (Resource$NativeResource)ref.get();
          if (resource != null)
              resource.release();
      }
      else
      {
          if (resource != null)
          {
              resource.release();
              resource = null;
          }
      }
  }

  public void forceInvalidate() {
    // Zeroes the cached resource's refCount before invalidate releases it, whatever the count was;
    // an image whose name is not cached goes straight to invalidate.
    WeakReference ref = (WeakReference) resourceCache.get(resourceName);
    if (ref != null) {
      Resource$NativeResource resource = (Resource$NativeResource) ref.get();
      if (resource != null) {
        resource.refCount = 0;
      }
    }
    invalidate();
  }

  private void setFrameIndex(int index)
  {
    frameIndex = index;
    // A zero handle skips the native flag call, so a failed load still records the index without
    // touching R2d.
    if (resource.getHandle() != 0) {
      R2d.setResourceFlags(resource.getHandle(), index);
    }
  }

  public boolean isMonochrome() { return monochrome; }

  public int getHandle() { return resource.getHandle(); }

  public boolean isValid() { return valid; }

  private boolean checkHandle() {
    // A zero handle marks the image invalid and logs at debug level before choosing how to size
    // it.
    if (resource.getHandle() == 0) {
      valid = false;
      if (R2dLog.isLoggable(LogLevel.DEBUG))
          R2dLog.logCategory.debug(getClass().getName(), "?", "R2d Resource handle not valid for resource: ("+ resourceName + ")");
      // With a fallback image, size and bounds take its size and true is returned, so callers
      // continue to draw. Without one the caller gets false and draws nothing.
      if (SkinResources.badImage != null) {
        size = R2d.getResourceSize(SkinResources.badImage.getHandle());
        bounds = new Rect(Point.ORIGIN, size);
      }
      else {
        return false;
      }
    }
    return true;
  }

  @Override
  public String toString() { return resourceName; }

}
