package cip.menu;

import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.comp.ComponentModel;
import cip.pool.CallHandleArrayList;
import cip.pool.ResultHandle;
import cip.pool.ObjectList;

/**
 * A menu screen that lists the items of a named list. Selecting an item
 * opens its component as a child screen.
 */

public class ListScreen extends ComponentModel
{

  //{{{ Constructor

  /**
   * Creates a menu screen with feature kinds of zero.
   * @param screenId the screen identifier.
   * @param menuSource the source list.
   * @param playState the status text.
   * @param screenController the listener for the items.
   * @param pendingScreen the feature of the screen.
   */
  public ListScreen(String screenId, NamedList menuSource, String playState, ComponentEvents screenController, Feature pendingScreen)
  {
    // Both feature kinds default to zero, and the select feature follows the child's enabled
    // state.
    this(screenId, menuSource, playState, screenController, pendingScreen, 0, 0);
   
  } //}}}

  /**
   * @param id the screen identifier.
   * @param menuSource the source list.
   * @param playState the status text.
   * @param navController the listener for the items.
   * @param pendingSource the feature of the screen.
   * @param primaryFeatureKind the kind of the select feature.
   * @param secondaryFeatureKind the kind of the close feature.
   */
  public ListScreen(final String id,
    final NamedList menuSource,
    final String playState,
    final ComponentEvents navController,
    final Feature pendingSource,
    final int primaryFeatureKind,
    final int secondaryFeatureKind)
  {
    this(id, menuSource, playState, navController, pendingSource, primaryFeatureKind, secondaryFeatureKind, true);
  }
  /**
   * @param id the screen identifier.
   * @param menuSource the source list.
   * @param playState the status text.
   * @param navController the listener for the items.
   * @param pendingSource the feature of the screen.
   * @param primaryFeatureKind the kind of the select feature.
   * @param secondaryFeatureKind the kind of the close feature.
   * @param isNumberSigned if true, the select feature follows the enabled
   *    state of the current child item.
   */
  public ListScreen(final String id,
    final NamedList menuSource,
    final String playState,
    final ComponentEvents navController,
    final Feature pendingSource,
    final int primaryFeatureKind,
    final int secondaryFeatureKind,
    final boolean isNumberSigned)
  {
    super(id, pendingSource);
    
    setTitle(pendingSource.getLabel());
    
    this.menuSource = menuSource;
    this.statusText = playState;
    this.listener = navController;
    this.primaryFeatureKind = primaryFeatureKind;
    this.secondaryFeatureKind = secondaryFeatureKind;
    this.showFeatureToggles = isNumberSigned;
  }


  //{{{ onUnhandled() method
  /**
   * Clears the component of the named item and reopens this screen.
   */
  @Override
  public void onUnhandled(int theKeyId, Object theKeyEvent, Object viewItem)
  {
    // viewItem must be a String item name. An unknown name skips the clear but still reopens the
    // screen.
    ViewComponent itemToRestore = findItem((String)viewItem);

    if (itemToRestore != null)
    {
      itemToRestore.clearComponent();
    }
        
    openMe();

  }

  //}}}
    
    
  @Override
  protected void onItemSelected(Feature menuFeature, int selectedIndex)
  {  
    // KEY_0 restores the child last opened through onOpen, provided it is still in the list as a
    // ViewComponent.
    if (menuFeature.getData().equals(SoftKey.KEY_0))
    {
      Object pendingScreenObject = getListItem(childName);

      if (pendingScreenObject != null && pendingScreenObject instanceof ViewComponent)
      {
        // restore pending view state
        onRestore(getListItemNumber(childName));
      }
    }
    else if (menuFeature.getData().equals(SoftKey.CLOSE))
    {
      removeMe();
    }
    else
    {
      // Any other feature is deferred together with its index.
      deferFeature(menuFeature, selectedIndex);
    }
  }


  @Override
  public void onEventPerformed(int actionId, Object menuItem, Object srcFeature)
  {
  }

  
  @Override
  protected void onSetup()
  {
    setDynamicFeatures(buildFeatures());
    
    setStatus(createStatus(statusText));
        
  }

  
  protected final ViewComponent findItem(String componentId)
  {
    // Every element is cast to ViewComponent, so a list holding anything else throws here.
    // refreshItems, by contrast, checks the type first.
    ResultHandle componentIterator = (list.getElements()).iterator();

    while (componentIterator.hasNext())
    {
      ViewComponent view = (ViewComponent)componentIterator.next();

      if (view.getName().equals(componentId))
      {
        return view;
      }
    }
    
    return null;
  }
  

  @Override
  protected void onTerminate()
  {
    refreshItems();
  } 

  
  protected void refreshItems()
  {
    ResultHandle componentIterator = (list.getElements()).iterator();


    while (componentIterator.hasNext())
    {
      Object componentRecord = componentIterator.next();

      if (componentRecord instanceof ViewComponent)
      {
        ((ViewComponent)componentRecord).release();
      }
    }
    
    // The cache is reset after every item is released, so stale entries do not outlive their
    // items.
    list.getCache().reset();
  }
  
  @Override
  protected void onSuspend()
  {
    refreshItems();
    
    // Items are released before the superclass suspends.
    super.onSuspend();
  }
  

  @Override
  protected void onReset()
  {
    // Reloading comes before super.onReset, so the superclass sees the rebuilt list and features.
    reloadItems();
    
    super.onReset();
  }
  
  
  protected void reloadItems()
  {
    rebuildList();
    
    setDynamicFeatures(buildFeatures());
  }
  
  protected void rebuildList()
  {
    ResultHandle itemIterator = (menuSource.items).iterator();
    ObjectList leaves = new CallHandleArrayList();
    int i=0;
    
    while (itemIterator.hasNext())
    {
      ViewComponent menuItem = (ViewComponent)itemIterator.next();
      
      // Each item is wired to this screen's navigator, parent and listener before it joins the
      // list.
      menuItem.setNavigator(getApplicationProxy());
      menuItem.setParent(this);
      menuItem.setListener(listener);
      
      leaves.add(menuItem);
      
      i++;
    }
    
    
    setList(leaves);
  }
  
  @Override
  protected void onRestore(int itemNumber)
  {
    ObjectList items = (list.getElements());
    
    if (itemNumber >= 0 && itemNumber < items.size())
    {
      currentItem = (ViewComponent)items.get(itemNumber);
      
      // Opens a child only when the item's feature does not accept the item's data; otherwise
      // nothing is opened.
      if (!((IdentifiedFeature)currentItem.getComponentClass()).accepts(currentItem.data))
      {
        openChild(currentItem.createComponent(getApplicationProxy()).getModelName());
      }

    }
    
  }

  @Override
  protected void onPause()
  {

  }

  @Override
  protected void onUnpause()
  {
  }
  
  @Override
  public void onOpen(String menuName)
  {
    childName = menuName;
  
    // set features
    if (findItem(childName) == null)
    {
      // reset dynamic features
      setDynamicFeatures(dynamicFeatures);
    }
    else
    {
      setDynamicFeatures(buildFeatures());
    }
    
    // childName must be set before buildFeatures, which looks it up.
    super.onOpen(childName);  
  }


  protected Feature[] buildFeatures()
  {
    Feature[] menuItems = new Feature[3];
    
    menuItems[0] = SoftKey.createButton(SoftKey.KEY_0, primaryFeatureKind);
    
    // Slot 1 is always empty. Slot 0 is select, slot 2 is close, and close is always enabled.
    menuItems[1] = null;
    menuItems[2] = SoftKey.createButton(SoftKey.CLOSE, secondaryFeatureKind); 
    
    menuItems[2].setEnabled(true);
    
    // mask keys
    if (showFeatureToggles)
    {
      ViewComponent menuItem = findItem(childName);

      // The select button is only changed when the child exists; otherwise it keeps createButton's
      // default.
      if ( menuItem != null && menuItems[0] != null)
      {
        if (menuItem.getFeature().isEnabled())
        {
          menuItems[0].setEnabled(true);
        }
        else
        {
          menuItems[0].setEnabled(false);
        }
      }
    }

    return menuItems;
  }

  private ViewComponent currentItem;
  
  private int primaryFeatureKind;
  
  protected int secondaryFeatureKind;

  private boolean showFeatureToggles;
  
  protected NamedList menuSource;
  
  protected ComponentEvents listener;

  protected String statusText;
  
    
} // End Class
