/*
 * Drives the five-row application menu of Messages, Directories, Settings, Services and Info.
 * onReset fills the list with cached rows and starts listening to the settings-restriction
 * property, and onSuspend empties the list and stops listening. Choosing a row with the KEY_0 soft
 * key calls onRestore, which compares the row with the menu position of the tracker's active
 * application. A match raises that application; any other row runs its Key URI or, for the last
 * row, shows help. onOpen disables the Settings row while the restriction property reads 0.
 */
package cip.menuapp;

import cip.app.Application;
import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.help.InfoDisplayable;
import cip.help.InfoNotice;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.ValueHolder;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.UriRegistry;
import cip.sys.ServiceLocator;
import cip.sys.SystemManager;

public class AppMenuList extends ListScreen implements IPropertyListener
{
   /**
    * URIs for rows 0 to 3, indexed by menu position in step with listItems; entry 4 is never
    * executed because row 4 opens help instead.
    */
   private String[] listKeys;
   /**
    * The five row components are created once here and put back into the list on every rebuild.
    */
   private ViewComponent[] listItems;
   private MenuAppTracker appTracker;
   /**
    * Stays null when the property lookup fails; then no listener is added and onOpen never
    * disables the Settings row.
    */
   IntegerProperty settingsRestriction;

      
   public AppMenuList(String key, NamedList source,
                      String title, ComponentEvents listener, Feature type)
   {
      super(key, source, title, listener, type);
      // If the base constructor leaves menuSource null, a list named after this screen is made so
      // rebuildList and onSuspend have a list to work on.
      if (menuSource == null)
      {
         menuSource = new NamedList(getName());         
      }
      listKeys = new String[5];
      listKeys[0] = "Key:Messages";
      listKeys[1] = "Key:Directories";
      listKeys[2] = "Key:Settings";
      listKeys[3] = "Key:Services";
      listKeys[4] = "Key:Info";
      
      listItems = new ViewComponent[5];
      listItems[0] = new ViewComponent(Phrases.getPhrase(549), "", 
                                       cip.menuapp.AppMenuItemFactory.class, "", 
                                       AppMenuSpec.INSTANCE, 0, 0);
      listItems[1] = new ViewComponent(Phrases.getPhrase(347), "", 
                                       cip.menuapp.AppMenuItemFactory.class, "", 
                                       AppMenuSpec.INSTANCE, 0, 0);
      listItems[2] = new ViewComponent(Phrases.getPhrase(358), "", 
                                       cip.menuapp.AppMenuItemFactory.class, "", 
                                       AppMenuSpec.INSTANCE, 0, 0);
      listItems[3] = new ViewComponent(Phrases.getPhrase(390), "", 
                                       cip.menuapp.AppMenuItemFactory.class, "", 
                                       AppMenuSpec.INSTANCE, 0, 0);
      listItems[4] = new ViewComponent(Phrases.getPhrase(338), "", 
                                       cip.menuapp.AppMenuItemFactory.class, "", 
                                       AppMenuSpec.INSTANCE, 0, 0);
      appTracker = MenuAppTracker.getInstance();
      // A PropertyException is not fatal: the reference stays null and the message is logged only
      // at debug level.
      try
      {
         settingsRestriction = (IntegerProperty)
                        SystemManager.getPropertyManager().getProperty(
                           "device.settings.config.vendorconfig.settingsrestriction");
      }
      catch (PropertyException e)
      {
         settingsRestriction = null;
         if (MenuLog.isLoggable(LogLevel.DEBUG))
         {
            MenuLog.logger.logInfo(getClass().getName(), "?",
                     e.getMessage());
         }
      }
   }
   
   @Override
   protected Feature[] buildFeatures()
   {
      // Slot 0 is the KEY_0 select button handled in onItemSelected, slot 1 is left empty and slot
      // 2 is the close button.
      Feature[] features = new Feature[3];
      features[0] = SoftKey.createButton(SoftKey.KEY_0, 0);
      features[1] = null;
      features[2] = SoftKey.createButton(SoftKey.CLOSE, 0);
      return features;
   }

   @Override
   protected void onReset()
   {
      // The list is rebuilt before the base reset runs, and the listener is added after it,
      // matching its removal in onSuspend.
      rebuildList();
      setDynamicFeatures(buildFeatures());
      super.onReset();
      if (settingsRestriction != null)
      {
         settingsRestriction.addListener(this);
      }
   }   
   
   @Override
   protected void onRestore(int selected)
   {
      // -1 stands for no active application, so with none active any valid row 0 to 4 differs from
      // it and is acted on.
      int current = -1;
      Application app = appTracker.getActiveApplication();
      if (app != null)
      {
         current = mapIndex(appTracker.indexOfApplication(app));
      }
      // Example: with Directories active, tracker index 1 maps to position 1, so selecting row 1
      // raises Directories while row 0 executes "Key:Messages". Selections outside 0 to 4 that
      // differ from current do nothing.
      if (selected != current)
      {
         if ((selected >= 0) && (selected <= 4))
         {
            if (selected == 4)
            {
               showHelp();
            }
            else
            {
               UriRegistry.executeUri(listKeys[selected]);
            }
         }
      }
      else if (app != null)
      {
         // Raised only when there is an active application matching the selection.
         app.raise();
      }
   }

   private void showHelp()
   {
      // Help is shown through the InfoDisplayable service as notice 0.
      ServiceLocator svc = 
         SystemManager.getService(InfoDisplayable.class);
      
      InfoDisplayable infoDisp = (InfoDisplayable) 
            svc.getInterface(InfoDisplayable.class);
      
      infoDisp.show(new InfoNotice(0), true);
   }

   @Override
   protected void onResume(int selected)
   {
      // Soft keys are rebuilt before the base resume, as in onReset.
      setDynamicFeatures(buildFeatures());
      super.onResume(selected);
   }
   
   @Override
   protected void onSuspend()
   {
      // Only the list is emptied here; the cached rows stay in listItems for the next rebuildList.
      menuSource.items.clearElements();
      super.onSuspend();
      if (settingsRestriction != null)
      {
         settingsRestriction.removeListener(this);
      }
   }   
  
   protected void rebuildList()
   {
      ValueHolder hld = menuSource.items.iterator();
      // getValue moves the list's cursor on (it reads hasValue as hasNext), so each item is
      // released once.
      while (hld.hasValue() == true)
      {
         ViewComponent item = (ViewComponent) hld.getValue();
         item.release();
      }
      menuSource.items.clearElements();

      // Rows go in at positions 0 to 4, the order that onRestore, mapIndex and onOpen rely on.
      for (int i = 0; i <= 4; i++)
      {
         menuSource.items.addElement(listItems[i]);
      }
      // The base wires the items to this screen and hands them to the view as the list.
      super.rebuildList();
   }

   private void refreshSelection()
   {
      int index = 0;
      // The position of the inherited childName row is used as the selection, so KEY_0 acts like
      // choosing that row.
      index = getListItemNumber(childName);
      onRestore(index);
   }
   
   @Override
   protected void onItemSelected(Feature key, int code)
   {
      // Close is honoured only while its button is enabled; any other key goes to deferFeature.
      if (key.getData() == SoftKey.KEY_0)
      {
         refreshSelection();
      }
      else if (key.getData() == SoftKey.CLOSE && key.isEnabled())
      {
         removeMe();
      }
      else
      {
         deferFeature(key, code);
      }
   }

   /**
    * Tracker indexes 0 to 4 already equal menu positions and pass through unchanged; anything
    * else, including 5 for the menu app itself, gives -1.
    */
   private int mapIndex(int actualIndex)
   {
      // This maps the active application index into
      // the menu position.
      if (actualIndex == 2)
      {
         // Settings
         return 2;
      }
      else if (actualIndex == 1)
      {
         // Directories
         return 1;
      }
      else if (actualIndex == 3)
      {
         // Services
         return 3;
      }
      else if (actualIndex == 0)
      {
         // Messages
         return 0;
      }
      else if (actualIndex == 4)
      {
         // Help
         return 4;
      }
      return -1;
   }


   @Override
   public void propertyRemoved(Property property)
   {
   }

   @Override
   public void propertyChanged(Property property)
   {
      // Only the restriction property is tracked; the stored reference is replaced with the
      // changed one, which the next onOpen reads.
      if ("device.settings.config.vendorconfig.settingsrestriction".equals(property.getName()))
      {
         settingsRestriction = (IntegerProperty) property;
      }
      
   }

   @Override
   public void propertyAdded(Property property)
   {
   }

   @Override
   public final void onOpen(String name) 
   { 
      // Position 2 is the Settings row; when the restriction value is 0 its feature is disabled
      // before the base opens the row.
      if ((settingsRestriction != null) && (getListItemNumber(name) == 2))
      {
         if (settingsRestriction.getValue() == 0)
         {
            ViewComponent component = (ViewComponent) getListItem(name);
            component.getFeature().setEnabled(false);
         }
      }
      super.onOpen(name); 
   }
}
