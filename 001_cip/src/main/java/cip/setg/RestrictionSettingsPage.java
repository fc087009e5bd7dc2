/*
 * Settings page whose entries follow an integer settings-restriction property, and whose
 * background-image items follow a boolean access property. The constructor looks up both
 * properties once. It runs propertyChanged to apply the current restriction, then enables or
 * disables the ItemSpec items inside the UserPrefs sublist. Later restriction values arrive
 * through propertyChanged while the listener is attached: 0 asks the application to close, 2
 * disables every top-level entry except UserPrefs, and any other value re-enables them all.
 * buildFeatures builds five soft-key slots and enables the section-action key only when the
 * restriction is exactly 1.
 */
package cip.setg;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

final class RestrictionSettingsPage extends LockableSettingFeature implements IPropertyListener
{

    /**
     * Also replaced by the property object passed to propertyChanged, so buildFeatures reads the
     * last notified value.
     */
    IntegerProperty restrictionProperty;

    /**
     * Creates a new instance of RestrictionSettingsPage
     */
    public RestrictionSettingsPage(String name, cip.menu.NamedList menuData, String itemDialLabel, cip.comp.ComponentEvents parent, cip.comp.ObservableValue component)
    {
        super(name, menuData, itemDialLabel, parent, component); 
          try
        {
            // If the lookup throws, restrictionProperty stays null, and the lifecycle methods and
            // buildFeatures check for that before using it.
            this.restrictionProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.settingsrestriction");
          // Applies the current value during construction, so a restriction of 0 already requests
          // the application to close here.
          this.propertyChanged(restrictionProperty);
          }
        catch (PropertyException ex)
        {
            if (SettingsLog.isLoggable(cip.logger.LogLevel.DEBUG))
            {
                SettingsLog.loggerInterface.log(this.getClass().getName(), "?",
                        ex.getMessage());
            }
        }
        BooleanProperty backgroundImageProp = null;
        boolean isBgEnabled=true;
        // Every failure here leaves isBgEnabled true, so the background items stay enabled: a
        // missing property, a non-boolean type, or a null result that makes getValue throw.
        try
        {
           backgroundImageProp=(BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.backgroundimageaccess");
           isBgEnabled=backgroundImageProp.getValue();
        }
        catch(Exception e)
        {
        	isBgEnabled=true;	
        }
        applyBackgroundImageAccess(isBgEnabled);
    }
    
    /**
     * Finds the first top-level entry whose list is named UserPrefs and sets the enabled state of
     * each ItemSpec item in that entry's list. Other items in that list and all other top-level
     * entries keep their state.
     */
    private final void applyBackgroundImageAccess(boolean backgroundImageEnabled)
    {
    	String listName;
        cip.pool.ResultHandle enumeration = this.menuSource.items.iterator();
        while (enumeration.hasNext())
        {
          // Reset on every pass, so an entry with null data keeps an empty name and fails the
          // UserPrefs test below.
          listName="";
           cip.menu.ViewComponent component = (cip.menu.ViewComponent) enumeration.next();
           
           if(component.data!=null)
           {
               // Exact class comparisons rather than instanceof, so a subclass of NamedList or
               // FeatureHolder falls through to the ListPosition branch.
               if(component.data.getClass()== cip.menu.NamedList.class)
               {
                  listName=((cip.menu.NamedList)component.data).name;
                  
               }
               else if(component.data.getClass()==FeatureHolder.class)
               {
                  listName=((FeatureHolder)component.data).screen.name;
               }
              else 
               {
                       // Data that is neither NamedList nor FeatureHolder is cast to ListPosition,
                       // so other data types here throw ClassCastException.
                       listName=((cip.menu.ListPosition)component.data).list.name;
               }
           }             
           if(!listName.equals("UserPrefs"))
           { continue;  }
          
           // The matching entry's data is read as a ListPosition to reach the nested items.
           cip.pool.ResultHandle iterator = ((cip.menu.ListPosition)component.data).list.items.iterator();
           while(iterator.hasNext())
           {
              cip.menu.ViewComponent wComponent = (cip.menu.ViewComponent) iterator.next();
              // Every item in that list needs non-null data, since getClass is called on it.
              if(wComponent.data.getClass()!=ItemSpec.class)
                {   continue;  }
              wComponent.getFeature().setEnabled(backgroundImageEnabled);
           }
           // Stops at the first UserPrefs entry, so a later entry with the same name is left
           // unchanged.
           break;
        }
    }

    @Override
    protected void onItemSelected(cip.app.Feature feature, int origin)
    {
        // KEY_24 is the section-action key that buildFeatures may create. It passes this menu's
        // name and the page label to the ProvisionalManagerHolder singleton; every other key goes
        // to the superclass.
        if (feature.getData().equals( cip.menu.SoftKey.KEY_24))
        {
           ProvisionalManagerHolder.getInstance().handleSectionAction(this.menuSource.name, getLabel());
        }
        else
        {
           super.onItemSelected(feature, origin);
            
        }
    }

    /**
     * onReset and onUnpause attach the listener, while onSuspend and onPause detach it, so
     * restriction changes are tracked only in those states.
     */
    @Override
    protected void onReset()
    {
        super.onReset();
        if (this.restrictionProperty != null)
        {
            this.restrictionProperty.addListener(this);
        }
    }

    @Override
    protected void onSuspend()
    {
        super.onSuspend();
        if (this.restrictionProperty != null)
        {
            this.restrictionProperty.removeListener(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (this.restrictionProperty != null)
        {
            this.restrictionProperty.removeListener(this);
        }
    }

    @Override
    public void onUnpause()
    {
        super.onUnpause();
        if (this.restrictionProperty != null)
        {
            this.restrictionProperty.addListener(this);
        }
    }

    /**
     *
     * @see cip.props.IPropertyListener#propertyChanged(cip.props.Property)
     */
    @Override
    public final void propertyChanged(Property property)
    {
        FeatureHolder holder=null;
        String listName="";
        // Notifications for any other property name are ignored.
        if (property.getName().equals("device.settings.config.vendorconfig.settingsrestriction"))
        {
            this.restrictionProperty = (IntegerProperty) property;
            // A restriction of 0 closes the application with the inactive status and changes no
            // entry.
            if (this.restrictionProperty.getValue() == 0)
            {
                this.getApplicationProxy().requestToClose(cip.app.ApplicationStatus.APPLICATIONKEY_INACTIVE);
            }
            else if (this.restrictionProperty.getValue() == 2)
            {
                // Restriction 2: every top-level entry not named UserPrefs is disabled, including
                // entries with null data, whose name stays empty. The UserPrefs entry keeps
                // whatever state it had, and nothing is re-enabled in this branch.
                cip.pool.ResultHandle enumeration = this.menuSource.items.iterator();
                while (enumeration.hasNext())
                {
                  listName="";
                   cip.menu.ViewComponent component = (cip.menu.ViewComponent) enumeration.next();
                   if(component.data!=null)
                   {
                       if(component.data.getClass()== cip.menu.NamedList.class)
                       {
                          listName=((cip.menu.NamedList)component.data).name;                          
                       }                  
                       else if(component.data.getClass()==FeatureHolder.class)
                       {
                          holder =(FeatureHolder)component.data;                          
                          listName=holder.screen.name;                          
                       }    
                       else
                       {
                         listName=((cip.menu.ListPosition)component.data).list.name;
                       }
                   }
                   
                   if (!listName.equals("UserPrefs"))
                   {
                      component.getFeature().setEnabled(false);
                   }
                }
            }
            else
            {
                // Any other value, for example 1, enables every top-level entry. The nested
                // UserPrefs items set by applyBackgroundImageAccess are not visited, so their
                // state stays as it was.
                cip.pool.ResultHandle enumeration = this.menuSource.items.iterator();
                while (enumeration.hasNext())
                {
                    cip.menu.ViewComponent component = (cip.menu.ViewComponent) enumeration.next();
                    component.getFeature().setEnabled(true);
                }
            }
        }
    }

    /**
     *
     * @see cip.props.IPropertyListener#propertyAdded(cip.props.Property)
     */
    @Override
    public final void propertyAdded(Property property)
    {
    }

    /**
     *
     * @see cip.props.IPropertyListener#propertyRemoved(cip.props.Property)
     */
    @Override
    public final void propertyRemoved(Property property)
    {
    }

    @Override
    protected cip.app.Feature[] buildFeatures()
    {
        // Five slots in a fixed order; slots 1 and 3 stay null.
        cip.app.Feature[] buttons = new cip.app.Feature[5];
        buttons[0] = cip.menu.SoftKey.createButton(cip.menu.SoftKey.KEY_0, 1015);
        buttons[1] = null;
        buttons[2] = cip.menu.SoftKey.createButton(cip.menu.SoftKey.CLOSE, 1016);
        buttons[3] = null;
        // The section-action key is created only when the provisional manager reports this section
        // as visible and the lock property is false.
        if (ProvisionalManagerHolder.getInstance().isSectionVisible(this.menuSource.name) &&
                (!this.lockProperty.getValue()))
        {
            buttons[4] = cip.menu.SoftKey.createButton(cip.menu.SoftKey.KEY_24,
                  1066);
        }
        else
        {
            buttons[4] = null;
        }
        // If the current child entry is disabled, the KEY_0 button is disabled too; when no child
        // is found, it stays enabled.
        cip.menu.ViewComponent currentSlot = (cip.menu.ViewComponent) this.getListItem(this.childName);
        if (currentSlot != null)
        {
            if (!currentSlot.getFeature().isEnabled())
            {
                if (buttons[0] != null)
                {
                    buttons[0].setEnabled(false);
                }
            }
        }
        // Even when created, the section-action key is disabled unless the restriction is exactly
        // 1. For example, restriction 2, or a failed lookup that left the field null, gives a
        // present but disabled key.
        if (this.restrictionProperty == null || this.restrictionProperty.getValue() != 1)
        {
            if (buttons[4] != null)
            {
                buttons[4].setEnabled(false);
            }
        }
        return buttons;
    }
}
