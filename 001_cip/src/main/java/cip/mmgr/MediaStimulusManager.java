/*
 * Connects the media manager to hardware input and to URI key requests. register wraps one shared
 * MediaStimulusManager$MyListeners in hook, button and URI sinks and puts each sink on the model's
 * low-priority queue. The handler each registration returns is given to the InputManager or to a
 * UriRegistration, so events are delivered through that queue. unregister undoes each step and
 * must only be called after register, because it uses the handlers and registrations that register
 * stores. toStimulusKey turns button codes into the display states the listeners pass on.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.cfg.Config;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.HookSwitchListener;
import cip.g3.userio.HookSwitchSink;
import cip.g3.userio.InputManager;
import cip.g3.userio.MediaButtonListener;
import cip.g3.userio.MediaButtonSink;
import cip.push.UriListener;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.MessageHandler;
import cip.sys.SystemManager;

public final class MediaStimulusManager {

   /**
    * Read by MediaStimulusManager$MyListeners to route every stimulus.
    */
   final MediaManager theMediaManager;

   /**
    * One registration for each key URI. All five are created in register and set to null in
    * unregister.
    */
   private UriRegistration volDownKey, volUpKey, headsetKey, speakerKey, muteKey;

   // UserIO listeners
   private final MediaStimulusManager$MyListeners myListeners =
      new MediaStimulusManager$MyListeners(this);
   /**
    * Queue handlers returned by register. They are cast to the listener interfaces, so the
    * registering call must return objects that implement those interfaces.
    */
   private MessageHandler hookListener, volumeListener, keyListener;

   // Construction

   public MediaStimulusManager(final MediaManager theMediaManager) {
      this.theMediaManager = theMediaManager;
   }

   public void register() {
      // connect to the UserIO manager
      final InputManager im = (InputManager)
      SystemManager.getService(InputManager.class).getInterface(InputManager.class);

      // connect the hooks
      hookListener = theMediaManager.getManagerModel().getLowPriorityQueue().register(
            new HookSwitchSink(myListeners), HookSwitchListener.FAMILY);
      // The InputManager gets the queued handler rather than the listener itself, so hook events
      // are processed on the low-priority queue.
      im.setHookSwitchListener((HookSwitchListener) hookListener);

      // connect the volume buttons
      volumeListener = theMediaManager.getManagerModel().getLowPriorityQueue().register(
            new MediaButtonSink(myListeners), MediaButtonListener.FAMILY);
      im.setMediaButtonListener((MediaButtonListener) volumeListener);

      // connect the uri
      keyListener = theMediaManager.getManagerModel().getLowPriorityQueue().register(
            new UriListenerSink(myListeners), UriListener.family);
      volDownKey = new UriRegistration((UriListener) keyListener, KEY_VOL_DWN_URI);
      volUpKey = new UriRegistration((UriListener) keyListener, KEY_VOL_UP_URI);
      // Headset, speaker and mute are registered with Config.getUriOptions(), while the two volume
      // keys use the constructor without options.
      headsetKey = new UriRegistration((UriListener) keyListener, KEY_HEADSET_URI,
            Config.getUriOptions());
      speakerKey = new UriRegistration((UriListener) keyListener, KEY_SPEAKER_URI,
            Config.getUriOptions());
      muteKey = new UriRegistration((UriListener) keyListener, KEY_MUTE_URI,
            Config.getUriOptions());
   }

   public void unregister() {
      // access the UserIO manager
      final InputManager im = (InputManager)
         SystemManager.getService(InputManager.class).getInterface(InputManager.class);

      // disconnect the hooks
      theMediaManager.getQueueManager().unregister(hookListener);
      // Each handler is removed from the queue manager and then detached from the InputManager,
      // which is the reverse of register.
      im.removeHookSwitchListener((HookSwitchListener) hookListener);

      // disconnect the volume buttons
      theMediaManager.getQueueManager().unregister(volumeListener);
      im.removeMediaButtonListener((MediaButtonListener) volumeListener);

      // disconnect the uri
      theMediaManager.getQueueManager().unregister(keyListener);
      // Each registration is set to null after it is unregistered, so a second call to unregister
      // without a new register throws NullPointerException.
      volDownKey.unregister();
      volDownKey = null;
      volUpKey.unregister();
      volUpKey = null;
      headsetKey.unregister();
      headsetKey = null;
      speakerKey.unregister();
      speakerKey = null;
      muteKey.unregister();
      muteKey = null;
   }

   //
   // Private utilities
   //

   @SuppressWarnings("nls")
   private static final String KEY_VOL_DWN_URI = "Key:VolDwn";

   @SuppressWarnings("nls")
   private static final String KEY_VOL_UP_URI = "Key:VolUp";

   @SuppressWarnings("nls")
   private static final String KEY_HEADSET_URI = "Key:Headset";

   @SuppressWarnings("nls")
   private static final String KEY_SPEAKER_URI = "Key:Speaker";

   @SuppressWarnings("nls")
   private static final String KEY_MUTE_URI = "Key:Mute";

   final
   AppDisplayState toStimulusKey(final ButtonCode bc) {
      // PRESS, RELEASE, HOLD and REPEAT map to PRESSED, RELEASED, HELD and REPEATED. Any other
      // code, null included, is also treated as REPEATED.
      if (bc == ButtonCode.PRESS) {
         return AppDisplayState.PRESSED;
      } else if (bc == ButtonCode.RELEASE) {
         return AppDisplayState.RELEASED;
      } else if (bc == ButtonCode.HOLD) {
         return AppDisplayState.HELD;
      } else if (bc == ButtonCode.REPEAT) {
         return AppDisplayState.REPEATED;
      } else {
         return AppDisplayState.REPEATED;
      }
   }

}
