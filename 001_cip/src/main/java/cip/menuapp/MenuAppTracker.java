/*
 * Singleton that follows application activation events to record which menu application (messages,
 * directories, settings, services, help) is active and whether the menu app itself is up. Each
 * tracked application maps to an index from 0 to 5, with 5 for the app id given through
 * setMenuIndex, and that index selects an Init URI to execute. changeItem keeps activeIndex,
 * activeApplication and appCount current and sets the input lamp from appCount. AppMenuList and
 * MenuApp read the active application to choose between raising, restoring or launching.
 */
package cip.menuapp;

import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.ApplicationEvents;
import cip.app.ItemListener2;
import cip.app.ApplicationStatus;
import cip.app.MenuIds;
import cip.g3.userio.InputManager;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

class MenuAppTracker implements ItemListener2
{

    private static MenuAppTracker instance;
    private InputManager inputManager;
    /**
     * Init URIs by tracker index; index 5 opens the menu app itself.
     */
    private String initKeys[] = new String[6];
    /**
     * App id of the menu app; it is -1 until setMenuIndex is called and again after the menu app
     * is removed.
     */
    private int menuIndex;
    /**
     * Tracker index of the last activated application other than the menu app, or -1 for none.
     */
    private int activeIndex;
    /**
     * Activations minus deactivations of tracked apps, the menu app included; it drives the lamp.
     */
    private int appCount;
    private Application activeApplication;
    /**
     * Records whether the tracker is registered with ApplicationEvents, so setMenuIndex registers
     * it again only after removeItem has dropped it.
     */
    private boolean listening;
   
    private MenuAppTracker()
    {
      initKeys[0] = "Init:Messages";
      initKeys[1] = "Init:Directories";
      initKeys[2] = "Init:Settings";
      initKeys[3] = "Init:Services";
      initKeys[4] = "Init:Help";
      initKeys[5] = "Init:Applications";
      menuIndex = -1;
      activeIndex = -1;
      activeApplication = null;
      appCount = 0;
      ServiceLocator svc = SystemManager.getService(ApplicationEvents.class);
      ApplicationEvents events = 
            (ApplicationEvents) svc.getInterface(ApplicationEvents.class);
      events.addApp(this);
      listening = true;

      svc = SystemManager.getService(InputManager.class);
      inputManager = (InputManager) svc.getInterface(InputManager.class);
   }

   public static MenuAppTracker getInstance()
   {
      // Created lazily; construction registers for application events, so the first call starts
      // tracking.
      if (instance == null)
      {
         instance = new MenuAppTracker();
      }
      return instance;
   }
   
   public void setMenuIndex(int id)
   {
      menuIndex = id;
      if (!listening)
      {
         ServiceLocator svc = SystemManager.getService(ApplicationEvents.class);
         ApplicationEvents events = 
            (ApplicationEvents) svc.getInterface(ApplicationEvents.class);
         events.addApp(this);
         listening = true;
      }
   }
   
   public Application getActiveApplication()
   {
      return activeApplication;
   }

   @Override
   public void addItem(ApplicationEnvironment env)
   {
      // Currently we ignore this
   }
   
   @Override
   public void removeItem(ApplicationEnvironment env)
   {
      int index = indexOfApplication(env.getApplication());
      // Removing the menu app stops tracking until the next setMenuIndex.
      if (index == 5)
      {
         ServiceLocator svc = SystemManager.getService(ApplicationEvents.class);
         ApplicationEvents events = 
            (ApplicationEvents) svc.getInterface(ApplicationEvents.class);
         events.removeApp(this);
         listening = false;
         menuIndex = -1;
      }
   }
   
   @Override
   public void replaceItem(ApplicationEnvironment a, ApplicationEnvironment b)
   {
      // Currently we ignore this
   }
   
   @Override
   public void changeItem(ApplicationEnvironment env, boolean active, 
                               ApplicationStatus status)
   {
      int index = indexOfApplication(env.getApplication());
      if (index >= 0)
      {
         if (active)
         {
            if (MenuLog.isLoggable(LogLevel.DEBUG))
            {
               MenuLog.logger.logInfo(getClass().getName(), "?",
                                      "Activated Application " + env + 
                                      " AppCnt:" + appCount);
            }            
            // Example: with Settings active (2), when Messages activates "Init:Settings" is
            // executed for the previous index, then activeIndex becomes 0. With no previous active
            // application (-1), openMenuItem does nothing. Activating the menu app leaves the
            // active application unchanged.
            if (index != 5)
            {
               if (index != activeIndex)
               {
                  openMenuItem(activeIndex);
               }
               activeIndex = index;
               activeApplication = env.getApplication();
            }
            appCount++;
         }
         else
         {
            if (MenuLog.isLoggable(LogLevel.DEBUG))
            {
               MenuLog.logger.logInfo(getClass().getName(), "?",
                                      "Deactivated Application " + env +
                                      " Cause:" + status.toString() +
                                      " AppCnt:" + appCount);
            }
            if (index == activeIndex)
            {
               activeApplication = null;
               activeIndex = -1;
            }
            // When the menu app deactivates, the active application's Init URI is executed. When
            // another app deactivates with any status other than EXIT_INACTIVE,
            // "Init:Applications" reopens the menu.
            if (index == 5)
            {
               openMenuItem(activeIndex);
            }
            else if (!status.equals(ApplicationStatus.EXIT_INACTIVE))
            {
               openMenuItem(5);
            }
            appCount--;
         }
         // The lamp state follows whether any tracked application is still counted as active.
         updateInputRouting(appCount > 0);
      }
   }
   
   @Override
   public void moveItem(ApplicationEnvironment env, int index)
   {
   }

   public int indexOfApplication(Application app)
   {
      int actId = app.getAppId();

      // Ids are checked in this order, so a menu app id equal to a named application's id would
      // get that application's index; untracked ids give -1.
      if (actId == MenuIds.resolveId("settings"))
         return 2;
      else if (actId == MenuIds.resolveId("directories"))
         return 1;
      else if (actId == MenuIds.resolveId("services"))
         return 3;
      else if (actId == MenuIds.resolveId("messages"))
         return 0;
      else if (actId == MenuIds.resolveId("help"))
         return 4;
      else if (actId == menuIndex)
         return 5;
      
      return -1;
   }

   private void openMenuItem(int index)
   {
      // Indexes outside 0 to 5, such as -1 for no active application, are ignored.
      if ((index >= 0) && (index <= 5))
      {
         UriRegistry.executeUri(initKeys[index]);
      }
   }

   private void updateInputRouting(boolean active)
   {
      if (active)
      {
         inputManager.lightLamp(14, 1, 2, 2);
      }
      else
      {
         inputManager.lightLamp(14, 1, 1, 0);
      }
   }
   
   public Application getForegroundApplication()
   {
      Application foreground = null;
      // Returns null when nothing is active or when activeIndex equals menuIndex.
      if ((activeApplication != null) && (activeIndex != menuIndex))
      {
         foreground = activeApplication;
      }
      return foreground;
   }
   
   public void restoreApplication()
   {
      // Uses the same test as getForegroundApplication, then executes the active application's
      // Init URI again.
      if ((activeApplication != null) && (activeIndex != menuIndex))
      {
         openMenuItem(activeIndex);
      }
   }

   @Override
   public void updateItem(ApplicationEnvironment env)
   {
      int index = indexOfApplication(env.getApplication());
      // Any update from a tracked application executes "Init:Applications", which opens the menu.
      if (index >= 0)
      {
         openMenuItem(5);
      }
   }
}
