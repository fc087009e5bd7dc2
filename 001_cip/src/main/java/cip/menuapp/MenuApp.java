/*
 * Runs the menu as an application that is toggled by a hardware key and by the "Key:Applications"
 * URI. loadResources builds the XsiOverview component, subscribes queue sinks for input code 14
 * and for URIs, and gives MenuAppTracker the menu's own app id; disposeResources undoes those
 * registrations. Key presses arriving through onInputKey and the URI both reach toggleMenu.
 * toggleMenu closes the menu when it has focus. Otherwise it raises the menu, using the tracker's
 * foreground application to decide whether that application is raised too or restored instead.
 */
package cip.menuapp;

import cip.app.Application;
import cip.app.AppDisplayState;
import cip.app.ApplicationStatus;
import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.ListenerMenuItem;
import cip.g3.userio.ButtonCode;
import cip.g3.userio.InputKeyListener;
import cip.g3.userio.InputManager;
import cip.g3.userio.IntKeySink;
import cip.menu.ExitScreen;
import cip.menu.Go4Application;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.service.XsiOverview;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

public class MenuApp extends Go4Application implements InputKeyListener, UriListener
{
   /**
    * Placeholder content put into the focus handler when the menu is raised while inactive; it
    * names AppMenuFactory as its factory class.
    */
   private ViewComponent unusedMenuItem = 
      new ViewComponent(Phrases.getPhrase(827),
                        "Unused", 
                        cip.menuapp.AppMenuFactory.class,
                        Phrases.getPhrase(828),
                        AppMenuSpec.INSTANCE, 0);

   /**
    * Queue proxy for URI delivery, kept so disposeResources can unsubscribe the same object.
    */
   private UriListenerProxy pushListener;

   @Override
   protected final boolean onPreload()
   {
      // The base preload runs first; registering the level listener lets level changes for this
      // module reach MenuLog.logLevel.
      boolean load_ok = super.onPreload();
      MenuLog.systemLogger.addLevelListener(MenuLog.moduleLog, MenuLog.loggerListener);
      return load_ok;
   }

   @Override
   protected final boolean loadResources()
   {
      // The overview component supplies three inherited handles: the component itself, its view as
      // the exit screen and its model as the screen host that toggleMenu fills.
      XsiOverview overview_service = new XsiOverview(this, AppMenuSpec.INSTANCE,
                                                     new ViewComponent("","", null,"", null, 0, 0));

      component = overview_service;
      appState = (ExitScreen) overview_service.getView();
      focusHandler = (ScreenHost) overview_service.getModel();

      ServiceLocator svc = SystemManager.getService(InputManager.class);
      InputManager inputmgr = (InputManager) svc.getInterface(InputManager.class);
      // Key events arrive through the queue manager's proxy, and that proxy is the listener
      // registered with the input manager for code 14.
      inputListener = (InputKeyListener) getQueueManager().subscribe(new IntKeySink(this),
                                                                     InputKeyListener.FAMILY);
      inputmgr.addCodeListener(inputListener, 14);
      // These are the same lamp arguments MenuAppTracker uses when no tracked application is
      // counted as active.
      inputmgr.lightLamp(14, 1, 1, 0);

      pushListener = (UriListenerProxy) getQueueManager().subscribe(new UriListenerSink(this),
                                                                    UriListener.family);
      applicationsPush = new UriRegistration(pushListener, "Key:Applications");

      component.start();

      // Gives the tracker this app's id so indexOfApplication reports it as index 5; this also
      // registers the tracker again if it stopped listening when the menu app was last removed.
      MenuAppTracker.getInstance().setMenuIndex(getAppId());

      return true;
   }
   
   @Override
   protected final void disposeResources()
   {
      ServiceLocator svc = SystemManager.getService(InputManager.class);
      InputManager inputmgr = (InputManager) svc.getInterface(InputManager.class);
      // Each registration from onPreload and loadResources is removed using the stored proxies.
      inputmgr.removeCodeListener(inputListener, 14);
      getQueueManager().unsubscribe(pushListener);
      applicationsPush.unregister();
      MenuLog.systemLogger.removeLevelListener(MenuLog.moduleLog);
   }

   // -----------------------------------------------------
   // This group implements button handling
   // -----------------------------------------------------
   public void handleButton(ButtonCode b)
   {
      // Only a press toggles; release, hold, repeat and unmapped codes, which give a null state,
      // are ignored.
      AppDisplayState state = toFocusState(b);
      if (state == AppDisplayState.PRESSED)
      {
         toggleMenu();
      }
   }

   private void toggleMenu()
   {
      // When the menu has focus, the key closes it with APPLICATIONKEY_INACTIVE status.
      if (isInFocus())
      {
         requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
      }
      else
      {
         // I am not in focus
         Application fg_app = MenuAppTracker.getInstance().getForegroundApplication();
         if (fg_app != null)
         {
            // Example: with Settings active but not focused and the menu inactive, the placeholder
            // is set, the menu is raised and then Settings is raised after it.
            if (!fg_app.isInFocus())
            {
               // Some application is active and not in focus
               if (!isActive())
               {
                  focusHandler.setContent(unusedMenuItem);
               }
               raise();
               fg_app.raise();
            }
            else
            {
               // Some applcation has something in focus
               if (!isActive())
               {
                  // The tracker executes the active application's Init URI again.
                  MenuAppTracker.getInstance().restoreApplication();
               }
               else
               {
                  requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
               }
            }
         }
         else
         {
            // No foreground application
            if (!isActive())
            {
               focusHandler.setContent(unusedMenuItem);
            }
            raise();
         }
      }
   }

   // --------------------------------------------------
   // push accept for `Key:Applications`
   // --------------------------------------------------
   private UriRegistration applicationsPush;

   @Override
   public final void invokeUriWithPriority(String uri, int priority, PendingRequest pr)
   {
      // Priority is ignored; the request is handled like invokeUri.
      invokeUri(uri, pr);
   }

   @Override
   public final void invokeUri(String uri, PendingRequest pr)
   {
      // Other URIs add no entry to the pending request; a null uri would throw
      // NullPointerException here.
      if (uri.equals("Key:Applications"))
      {
         toggleMenu(); 
         pr.addEntry(uri, "Success", 0);
      }
   }

   // --------------------------------
   // Support methods
   // --------------------------------
   @Override
   protected final String getServiceKey()
   {
               return "";
   }

   @Override
   protected final ListenerMenuItem getMainView()
   {
      return null;
   }

   @Override
   protected final String getPushKey()
   {
      // Matches the tracker's initKeys[5], the URI it executes to open the menu.
      return "Init:Applications";
   }

   @Override
   protected final void onStateChanged(Feature diff)
   {
   }

   @Override
   protected final void onPrepare()
   {
      // Every keypad key and both navigation states get help index 0.
      getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(0);
      getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(0);
      getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(0);
      getNavigationFeature(ButtonState.PRESSED).setHelpIndex(0);
   }

   @Override
   public final int getIdlePriority()
   {
      return 0;
   }

   // Maps an input button code to the application display state
   private AppDisplayState toFocusState(ButtonCode b)
   {
      // Codes other than the four listed leave the state null.
      AppDisplayState state = null;
      if (b == ButtonCode.PRESS)
      {
         state = AppDisplayState.PRESSED;
      }
      else if (b == ButtonCode.RELEASE)
      {
         state = AppDisplayState.RELEASED;
      }
      else if (b == ButtonCode.HOLD)
      {
         state = AppDisplayState.HELD;
      }
      else if (b == ButtonCode.REPEAT)
      {
          state = AppDisplayState.REPEATED;
      }
      return state;
   }

   /**
    * Proxy returned by subscribe; disposeResources must pass this same object to
    * removeCodeListener.
    */
   InputKeyListener inputListener;

   @Override
   public void onInputKey(int f, int c, ButtonCode b)
   {
       // Only code 14 with c equal to 1 is handled, and 14 is the code registered in
       // loadResources.
       if (f == 14 && c == 1)
       {
           handleButton(b);
       }
   }

   @Override
   public Object getFocusToken()
   {
      // The focus token and display id both come from the shared spec, so the display id is 9.
      return AppMenuSpec.INSTANCE.getLabel();
   }

   @Override
   public int getDisplayId()
   {
      return AppMenuSpec.INSTANCE.getIndex();
   }
}
