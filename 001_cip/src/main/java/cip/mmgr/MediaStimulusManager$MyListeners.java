/*
 * Receives hook-switch events, media-button events and "Key:" URIs, and turns each into a call on
 * the MediaStimulusManager's MediaManager. Each callback holds the MediaTermination class lock, so
 * only one of them changes media state at a time, across all instances. Button events carry a
 * ButtonCode that toStimulusKey turns into a display state before it is passed on. URI requests
 * make a whole key press by sending the same handler a press and then a release.
 */
package cip.mmgr;

import cip.app.AppDisplayState;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.HookSwitchListener;
import cip.g3.userio.MediaButtonListener;
import cip.push.PendingRequest;
import cip.push.UriListener;

final class MediaStimulusManager$MyListeners
   implements MediaButtonListener, HookSwitchListener, UriListener {
   final MediaStimulusManager stimulusManager;

   MediaStimulusManager$MyListeners(final MediaStimulusManager stimulusManager) {
      this.stimulusManager = stimulusManager;
   }

   // HookSwitchListener

   @Override
   public void onOffHook() {
      // The lock on MediaTermination.class keeps hook changes from running at the same time as any
      // other stimulus handled here.
      synchronized (MediaTermination.class) {

         stimulusManager.theMediaManager.goOffHook();

      }
   }

   @Override
   public void onOnHook() {
      synchronized (MediaTermination.class) {

         stimulusManager.theMediaManager.goOnHook();

      }
   }

   @Override
   public void onHookSwitchToggle() {
      synchronized (MediaTermination.class) {

         // A hook-switch toggle is treated as a flash.
         stimulusManager.theMediaManager.flashHook();

      }
   }

   // MediaButtonListener

   @Override
   public void onButton1(final ButtonCode status) {
      synchronized (MediaTermination.class) {

         // Button 1 is speaker, 2 headset, 3 mute, 4 volume up and 5 volume down, going by the
         // handler each one calls.
         stimulusManager.theMediaManager.bindSpeakerHandler(stimulusManager.toStimulusKey(status));

      }
   }

   @Override
   public void onButton2(final ButtonCode status) {
      synchronized (MediaTermination.class) {

         stimulusManager.theMediaManager.bindHeadsetHandler(stimulusManager.toStimulusKey(status));

      }
   }

   @Override
   public void onButton3(final ButtonCode status) {
      synchronized (MediaTermination.class) {

         stimulusManager.theMediaManager.bindMuteHandler(stimulusManager.toStimulusKey(status));

      }
   }

   @Override
   public void onButton4(final ButtonCode status) {
      synchronized (MediaTermination.class) {

         stimulusManager.theMediaManager.bindVolumeUpHandler(stimulusManager.toStimulusKey(status));

      }
   }

   @Override
   public void onButton5(final ButtonCode status) {
      synchronized (MediaTermination.class) {

         stimulusManager.theMediaManager.bindVolumeDownHandler(stimulusManager.toStimulusKey(status));

      }
   }

   // UriListener

   @Override
   public void invokeUriWithPriority(final String uri, final int priority, final PendingRequest pr) {
   }

   @Override
   public void invokeUri(final String uri, final PendingRequest pr) {
      // Holds the same class lock as the hardware callbacks, so a URI key press cannot fall
      // between a real press and its release.
      synchronized (MediaTermination.class) {

         // Decide which key is being set, and route to the correct
         // handler.
         if (uri.equals("Key:VolDwn")) {
            // Route both press and release.
            stimulusManager.theMediaManager.bindVolumeDownHandler(AppDisplayState.PRESSED);
            // The release follows the press straight away, so the handler sees a full key press.
            stimulusManager.theMediaManager.bindVolumeDownHandler(AppDisplayState.RELEASED);

            pr.addEntry(uri, "Success", 0);//$NON-NLS-1$
         } else if (uri.equals("Key:VolUp")) {
            // Route both press and release.
            stimulusManager.theMediaManager.bindVolumeUpHandler(AppDisplayState.PRESSED);
            stimulusManager.theMediaManager.bindVolumeUpHandler(AppDisplayState.RELEASED);

            pr.addEntry(uri, "Success", 0);//$NON-NLS-1$
         } else if (uri.equals("Key:Headset")) {
            // Route both press and release.
            stimulusManager.theMediaManager.bindHeadsetHandler(AppDisplayState.PRESSED);
            stimulusManager.theMediaManager.bindHeadsetHandler(AppDisplayState.RELEASED);

            pr.addEntry(uri, "Success", 0);//$NON-NLS-1$
         } else if (uri.equals("Key:Speaker")) {
            // Route both press and release.
            stimulusManager.theMediaManager.bindSpeakerHandler(AppDisplayState.PRESSED);
            stimulusManager.theMediaManager.bindSpeakerHandler(AppDisplayState.RELEASED);

            pr.addEntry(uri, "Success", 0);//$NON-NLS-1$
         } else if (uri.equals("Key:Mute")) {
            // Route both press and release.
            stimulusManager.theMediaManager.bindMuteHandler(AppDisplayState.PRESSED);
            stimulusManager.theMediaManager.bindMuteHandler(AppDisplayState.RELEASED);

            // A URI that matches none of the five keys gets no entry on the pending request.
            pr.addEntry(uri, "Success", 0);//$NON-NLS-1$
         }

      }
   }
}
