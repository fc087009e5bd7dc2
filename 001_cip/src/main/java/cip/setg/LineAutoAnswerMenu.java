/*
 * Builds and drives a list of per-line auto-answer settings. The constructor scans SIP lines in
 * the property manager and adds one ViewComponent to menuSource for each qualifying line; each
 * component edits that line's autoanswer.enabled boolean through EditItemFactory. onItemSelected
 * sends three soft keys to the shared ProvisionalManagerHolder instance, keyed by menuSource's
 * name, to apply, revert or act on the section. Other selections go to ListScreen.
 */
package cip.setg;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentEvents;
import cip.menu.SoftKey;
import cip.menu.ListScreen;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.pool.ValueHolder;

/**
 * Menu with the auto-answer setting of each named SIP line whose feature id is 9.
 */
class LineAutoAnswerMenu extends ListScreen
{
    public LineAutoAnswerMenu(String str, NamedList title,
                             String id,
						                 ComponentEvents parentComponent,
						                 Feature feature)
    {
	     super(str, title, id, parentComponent, feature, 
	    		 1015, 1016);

	     // Each instance starts from its own empty list; its name, Line Auto Ans Prefs, is also
	     // the section key passed to ProvisionalManagerHolder below.
	     menuSource = new NamedList("Line Auto Ans Prefs");

       // The loop is 1-based and inclusive to match the sipline numbering in property names; with
       // a limit of 4 it reads sipline1 through sipline4.
       for (int i=1; i<=ConfigLimits.getMaxLines(); i++)
        {
          IntegerProperty featureId =
            (IntegerProperty)SystemManager.getPropertyManager().
                         getProperty("device.settings.config.sipprofile.sipline" + i + ".featureid");

          StringProperty lineName =
          (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipline" + i + ".name");

          if ((featureId.getValue() == 9) && (lineName.getValue().length() != 0))
          {
              ViewComponent child =
                 new ViewComponent(Phrases.getPhrase(1048) + " " + Integer.toString(i) + ": " + lineName.getValue(), 
                     new PropertyMenuItem("device.settings.config.sipprofile.sipline" + i + ".autoanswer.enabled", 
                         "boolean", "SIPAutoAnsPrefs", false),
                         EditItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1540);

              menuSource.items.addElement(child);
          }
       }
    }

     @Override
     public void onUnhandled(int event, Object data, Object suffix) {}

     @Override
     protected void onSetup()
     {
         /**
          * Set up the status bar on this menu.
          */
        setStatus(createStatus(statusText));
     }

     @Override
     protected void onTerminate()
     {
        // Calls releaseComponent on the ViewComponents yielded by the item iterator, then clears
        // the list so the screen holds none of them afterwards.
        ValueHolder items = menuSource.items.itemIterator();
        while(items.hasValue())
        {
          ((ViewComponent)items.getValue()).releaseComponent();
        }

        menuSource.items.clearElements();
     }

      @Override
      protected void onItemSelected(Feature item, int suffix)
      {
          Object key = item.getData();

          if (key == SoftKey.KEY_7)
          {
             // Validation runs before anything is applied. Only an empty error string lets the
             // section be committed; otherwise the message is shown and the screen stays open.
             String errorMessage = ProvisionalManagerHolder.getInstance().validateNetworkSettings(menuSource.name);
            
             if (errorMessage.equals(""))
             {
                Object [] itemsArray = this.getList().getHeader().toArray();
                
                for (int cntr = 0; cntr < itemsArray.length; cntr ++)
                {
                  // Every header item is sent event 6291457 before any pending network changes are
                  // applied.
                  this.notifyChildModel(6291457, 
                                        this.getName(),
                                        this,  
                                        ((ViewComponent)itemsArray[cntr]).getName());                                    
                }
            
                if  (ProvisionalManagerHolder.getInstance().isPending())
                    ProvisionalManagerHolder.getInstance().applyNetworkChanges(menuSource.name);
                
                // The pending flag is cleared on every successful commit, even when nothing was
                // pending.
                ProvisionalManagerHolder.getInstance().setPending(false);
                getApplicationProxy().startNotification(Phrases.getPhrase(364),
                        3000, 0);
                this.removeMe();
             }
             else
             {
                 getApplicationProxy().startNotification(errorMessage, 3000, 0);
             }                 
          }
          else if (key == SoftKey.KEY_5)
          {
              Object [] itemsArray = this.getList().getHeader().toArray();
              
              // Pending values are reverted before the header items are sent event 6291458; the
              // flag is then cleared and the screen removes itself.
              if  (ProvisionalManagerHolder.getInstance().isPending())
                  ProvisionalManagerHolder.getInstance().revertProvisionalValues(menuSource.name);
              
              for (int cntr = 0; cntr < itemsArray.length; cntr ++)
              {
                  this.notifyChildModel(6291458, 
                                        this.getName(),
                                        this,  
                                        ((ViewComponent)itemsArray[cntr]).getName());                  
              }
              
              ProvisionalManagerHolder.getInstance().setPending(false);
              getApplicationProxy().startNotification(Phrases.getPhrase(394),
                                                                        3000, 0);
              
              this.removeMe();
          }
         else if (key == SoftKey.KEY_24) // shows the confirmation message
         {                              
              // The message comes from the provisional manager for this section and label. The
              // screen is not removed; it only asks to lose focus as FEATURE_INACTIVE.
              String message =  
                ProvisionalManagerHolder.getInstance().handleSectionAction(menuSource.name, this.getLabel());            
  
              getApplicationProxy().startNotification(message, 3000, 0);
              getApplicationProxy().requestToLoseFocus(ApplicationStatus.FEATURE_INACTIVE);
         }         
         else
         {
              super.onItemSelected(item, suffix);
         }
      }   
}
