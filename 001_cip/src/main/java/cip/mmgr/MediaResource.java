/*
 * A named ResourceQueue that forwards acquire, release and status changes to its MediaManager,
 * along with the priority fixed at construction. The name constants list the resource names the
 * media keys use.
 */
package cip.mmgr;

import cip.app.ItemIndexListener;
import cip.sys.ResourceQueue;

/**
 * A named resource whose requests are passed on to the media manager.
 */
public class MediaResource extends ResourceQueue {

   public static final String SPEAKER_RESOURCE_NAME = "speaker";
   public static final String MUTE_RESOURCE_NAME = "mute";
   public static final String HEADSET_RESOURCE_NAME = "headset";
   public static final String VOLUME_UP_RESOURCE_NAME = "volumeup";
   public static final String VOLUME_DOWN_RESOURCE_NAME = "volumedown";
   public static final String ON_HOOK_SWITCH_RESOURCE_NAME = "onhookswitch";
   public static final String OFF_HOOK_SWITCH_RESOURCE_NAME = "offhookswitch";

   private MediaManager manager;
   private int priority;

   public MediaResource(final String resourceName, final boolean persistent, final MediaManager manager, final int priority) {
      super(resourceName, persistent);

      this.manager = manager;
      this.priority = priority;
   }

   /**
    * Binds the client to this resource at the priority given in the constructor.
    */
   public void acquire(final ItemIndexListener client) {
      manager.bindFeature(client, this, priority);
   }

   public void release() {
      manager.unbindFeature(this);
   }

   /**
    * Sets the help index to the given status.
    */
   public void setStatus(final int status) {
      manager.setFeatureHelpIndex(this, status);
   }

   /**
    * Sets the help index back to the priority value, which undoes an earlier setStatus.
    */
   public void refresh() {
      manager.setFeatureHelpIndex(this, priority);
   }
}
