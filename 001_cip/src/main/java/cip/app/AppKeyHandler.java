/*
 * Routes user input to the focused application environment. Keypad and navigation callbacks, and
 * Key:Nav URIs, become an AppDisplayState that is passed as an invoke reason to the Feature the
 * focused environment returns for that key. Keypad presses also feed a rolling buffer that is
 * matched against sequences registered through showPrompt, and a matching sequence's listener is
 * told its name. A reservation grant refreshes the focused environment's items under the manager's
 * lock, and any request change cancels the reservation. The sequence table and buffer are guarded
 * by this object's monitor.
 */
package cip.app;

import cip.g3.userio.ButtonCode;
import cip.g3.userio.KeypadListener;
import cip.g3.userio.NavigationListener;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;

final class AppKeyHandler implements KeypadListener, NavigationListener, UriListener, ReservationListener, KeySequenceRegistry {
   /**
    * Supplies the focused environment, the lock used by the reservation callbacks, the name used
    * in log lines and the item refresh.
    */
   final FireboxApplicationManager manager;
   /** Registered key sequences (String) and their listeners (AppFeature). */
   private final java.util.Hashtable sequences = new java.util.Hashtable();
   /** The last keys pressed, as long as the longest registered sequence. */
   private final StringBuffer typed = new StringBuffer();

   AppKeyHandler(FireboxApplicationManager manager) {
      this.manager = manager;
   }

   /**
    * Maps the four ButtonCode actions to the matching display states; any other action gives null,
    * which both senders treat as untranslatable.
    */
   private AppDisplayState translateKeyAction(ButtonCode keyAction) {
      AppDisplayState state = null;
      if(keyAction == ButtonCode.PRESS) {
         state = AppDisplayState.PRESS;
      } else if(keyAction == ButtonCode.RELEASE) {
         state = AppDisplayState.RELEASE;
      } else if(keyAction == ButtonCode.HOLD) {
         state = AppDisplayState.HOLD;
      } else if(keyAction == ButtonCode.REPEAT) {
         state = AppDisplayState.REPEAT;
      }

      return state;
   }

   @Override
   public synchronized void showPrompt(String sequence, AppFeature listener) {
      this.sequences.put(sequence, listener);
   }

   @Override
   public synchronized void hidePrompt(String sequence, AppFeature listener) {
      // Removes the sequence only when the given listener is the one registered, so a stale call
      // cannot drop a sequence another listener has since taken over.
      if(this.sequences.get(sequence) == listener) {
         this.sequences.remove(sequence);
      }
   }

   /**
    * Adds a pressed key to the typed keys and tells the listener of each registered sequence that
    * they end with; the keys are kept, so a sequence that extends another ("**#" and "**#**") is
    * still recognised.
    */
   synchronized void trackSequence(KeypadKey key) {
      this.typed.append(key.keyChar);
      // The longest registered sequence is found during the same loop, so the buffer can be cut to
      // that length afterwards.
      int longest = 0;
      java.util.Enumeration e = this.sequences.keys();
      while(e.hasMoreElements()) {
         String sequence = (String)e.nextElement();
         longest = Math.max(longest, sequence.length());
         if(this.typed.toString().endsWith(sequence)) {
            ((AppFeature)this.sequences.get(sequence)).setFeatureName(sequence);
         }
      }
      // Example with "**#" and "**#**" registered: typing *,*,#,*,* matches "**#" on the third key
      // and "**#**" on the fifth. A sixth key 1 gives "**#**1", which has six characters, so the
      // first is dropped, leaving "*#**1". With no sequences registered, longest is 0 and the
      // buffer is emptied every time.
      if(this.typed.length() > longest) {
         this.typed.delete(0, this.typed.length() - longest);
      }
   }

   private void sendKeypadKey(KeypadKey key, ButtonCode keyAction) {
      AppDisplayState state = this.translateKeyAction(keyAction);
      // Only presses extend the sequence buffer, so a hold, repeat or release never adds the same
      // key a second time.
      if(key != null && state == AppDisplayState.PRESS) {
         this.trackSequence(key);
      }
      if(key != null && state != null) {
         // When no environment has focus, nothing is dispatched and the key is dropped without a
         // log line.
         AppEnvironment env = (AppEnvironment)this.manager.getFocusedEnvironment();
         if(env != null) {
            Feature feature = env.getItem(key, false);
            // A listener-driven menu item is first pointed at the focused environment's current
            // listener, so its invocation reaches that environment.
            if(feature instanceof ListenerMenuItem) {
               ItemIndexListener listener = env.getListener();
               ((ListenerMenuItem)feature).setListener(listener);
            }

            int reason = Feature.getInvokeReason(state);
            feature.invokeFor(reason);
         }
      } else if(AppLogging.isLoggable(LogLevel.INFO)) {
         AppLogging.logger.info(this.getClass().getName(), "?", this.manager.getDescriptiveName() + ": keyPadKey couldn\'t translate key" + " or keyAction");
      }

   }

   @Override
   public void onKeypad(ButtonCode keyAction, cip.g3.userio.KeypadKey event) {
      this.sendKeypadKey(event.keyCode, keyAction);
   }

   /**
    * Dispatches like keypad keys but looks the item up with getStateItem and never records
    * anything in the sequence buffer; an untranslatable action is logged at WARN rather than INFO.
    */
   private void sendNavKey(ButtonState navKey, ButtonCode keyAction) {
      AppDisplayState state = this.translateKeyAction(keyAction);
      if(state == null) {
         if(AppLogging.isLoggable(LogLevel.WARN)) {
            AppLogging.logger.warn(this.getClass().getName(), "?", this.manager.getDescriptiveName() + ": navKey couldn\'t translate " + "keyAction");
         }
      } else {
         AppEnvironment env = (AppEnvironment)this.manager.getFocusedEnvironment();
         if(env != null) {
            Feature feature = env.getStateItem(navKey, false);
            if(feature instanceof ListenerMenuItem) {
               ItemIndexListener listener = env.getListener();
               ((ListenerMenuItem)feature).setListener(listener);
            }

            int reason = Feature.getInvokeReason(state);
            feature.invokeFor(reason);
         }

      }
   }

   /**
    * Each numbered navigation callback forwards one fixed ButtonState; invokeUri maps the Key:Nav
    * names onto these same values.
    */
   @Override
   public void onNavigation2(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.ACTIVE, keyAction);
   }

   @Override
   public void onNavigation3(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.PRESSED, keyAction);
   }

   @Override
   public void onNavigation1(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.DISABLED, keyAction);
   }

   @Override
   public void onNavigation9(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.ALTERNATE, keyAction);
   }

   @Override
   public void onNavigation6(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.OPTION_F, keyAction);
   }

   @Override
   public void onNavigation5(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.OPTION_E, keyAction);
   }

   @Override
   public void onNavigation8(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.OPTION_H, keyAction);
   }

   @Override
   public void onNavigation7(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.OPTION_G, keyAction);
   }

   @Override
   public void onNavigation4(ButtonCode keyAction) {
      this.sendNavKey(ButtonState.OPTION_I, keyAction);
   }

   @Override
   public void invokeUriWithPriority(String uri, int priority, PendingRequest request) {}

   @Override
   public void invokeUri(String uri, PendingRequest request) {
      // With no focused environment, the request receives no entry at all.
      AppEnvironment env = (AppEnvironment)this.manager.getFocusedEnvironment();
      if(env != null) {
         boolean valid = true;
         // Only URIs starting with Key:Nav produce key events; any other URI leaves valid true and
         // is reported as Success.
         if(uri.startsWith("Key:Nav")) {
            ButtonState navKey;
            if(uri.equals("Key:NavUp")) {
               navKey = ButtonState.ACTIVE;
            } else if(uri.equals("Key:NavDwn")) {
               navKey = ButtonState.PRESSED;
            } else if(uri.equals("Key:NavLeft")) {
               navKey = ButtonState.DISABLED;
            } else if(uri.equals("Key:NavRight")) {
               navKey = ButtonState.ALTERNATE;
            } else if(uri.equals("Key:NavUpLeft")) {
               navKey = ButtonState.OPTION_E;
            } else if(uri.equals("Key:NavDwnLeft")) {
               navKey = ButtonState.OPTION_G;
            } else if(uri.equals("Key:NavUpRight")) {
               navKey = ButtonState.OPTION_F;
            } else if(uri.equals("Key:NavDwnRight")) {
               navKey = ButtonState.OPTION_H;
            } else if(uri.equals("Key:NavSelect")) {
               navKey = ButtonState.OPTION_I;
            } else {
               // A Key:Nav prefix with an unlisted suffix, such as Key:NavCenter, is reported as
               // Invalid URI with code 1.
               valid = false;
               navKey = null;
            }

            // Simulate a full key press: press followed by release
            if(navKey != null) {
               this.sendNavKey(navKey, ButtonCode.PRESS);
               this.sendNavKey(navKey, ButtonCode.RELEASE);
            }
         }

         // The result code is 0 with the text Success, or 1 with Invalid URI.
         request.addEntry(uri, valid?"Success":"Invalid URI", valid?0:1);
      }

   }

   @Override
   public void onQueued(Reservation reservation, ResourceQueue queue) {}

   @Override
   public void onReleased(Reservation reservation, ResourceQueue queue) {}

   @Override
   public void onGranted(Reservation reservation, ResourceQueue queue) {
      // Holds the manager's lock across both the focus lookup and the refresh; onRequestChanged
      // takes the same lock.
      synchronized(this.manager.getLock()) {
         AppEnvironment env = (AppEnvironment)this.manager.getFocusedEnvironment();
         if(env != null) {
            this.manager.refreshItems(env, true);
         }

      }
   }

   @Override
   public void onRequestChanged(Reservation reservation, ResourceQueue queue, boolean flag) {
      // Any change to the pending request cancels the reservation outright, whatever the flag
      // says.
      synchronized(this.manager.getLock()) {
         reservation.cancel();
      }
   }
}
