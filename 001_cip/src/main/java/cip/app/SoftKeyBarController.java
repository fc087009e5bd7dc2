package cip.app;

import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.MessageRouter;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.SystemManager;

/**
 * A controller object for the softkeys.
 * It reserves the soft key bar and renders the items set on it
 * through the SoftkeyManager of that bar.
 */
public class SoftKeyBarController {
  private final MessageQueueManager host;
  private final MessageHandler hostListener;
  private final Reservation softKeyBarHandle;

  private final PromptListener handler;
  private Feature[] items = null;

  private final SurfaceSet4 featureSet;
  /** Set when the soft key bar reservation was granted. */
  private boolean granted = false;

  /**
   * Creates a SoftKeyBarController and reserves the soft key bar
   * @param priority the reservation priority
   * @param host the queue manager that receives reservation events, may be null
   * @param surfaceSet the index of the surfaces used by this controller
   */
  public SoftKeyBarController(int priority, MessageQueueManager host,
    int surfaceSet) {

    this.host = host;
    this.handler = new PromptListener(this);
    // With a host, reservation events go through its queue; without one, the handler receives them
    // directly.
    this.hostListener = (host != null) ? host.attachDevice(new MessageRouter(handler), ReservationListener.DEFAULT_FAMILY) : null;
    this.softKeyBarHandle =
      SystemManager.getComponent("application.softkeybar").reserve((hostListener != null) ? (ReservationListener) hostListener : handler, priority);

    this.featureSet = (SurfaceSet4) SkinResources.getView(SurfaceSet4.class, surfaceSet);

  }

  /**
   * Dispose all resources used by this object
   */
  public void dispose() {
    // Releases the reservation first, then detaches the host listener it may deliver to.
    softKeyBarHandle.release();

    if (hostListener != null) host.detachDevice(hostListener);

    if (featureSet != null) featureSet.release();
  }

  /**
   * Set the list of items to be rendered over the command bar
   * The reservedSoftkeyBar is only updated if this softkeybar has a valid reserve handle on the softkeybar
   */
  public void setItems(Feature[] items) {
    synchronized (this) {
      this.items = items;
      // A null array withdraws the bar request.
      softKeyBarHandle.setRequested(items != null);

      updateBarItems(false);
    }
  }

  /**
   * Records whether the reservation of the soft key bar was granted.
   */
  final void setGranted(boolean granted) {
    this.granted = granted;
    // Called on the grant: the items set while waiting are rendered now.
    updateBarItems(false);
  }

  /**
   * Returns the SoftkeyManager of the reserved soft key bar,
   * or null if the bar is not granted.
   */
  final SoftkeyManager getBar() {
    // Checks that the bar is granted (active), not only requested.
    return
      softKeyBarHandle.isActive()
	? ((SoftKeyBar) softKeyBarHandle.getQueue()).getSoftkeyManager()
	: null;
  }

  /**
   * Rebuilds bindings for every item; only the alternate-label mode passes this controller's
   * surface set.
   */
  private final void updateBarItems(boolean alternateLabel) {
    SoftkeyManager sk = getBar();

    if (sk != null) {
      // Reached only when requested, so items is non-null here.
      final int count = items.length;
      FeatureBinding[] binding = new FeatureBinding[count];

      // deploy items
      for (int i=0; i < count; ++i) {
	binding[i] = new FeatureBinding(handler, items[i]);
      }

      // deploy new command bar
      sk.setSoftKeyBindings(binding, alternateLabel ? featureSet : null);
    }
  }
}
