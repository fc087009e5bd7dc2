package cip.menu;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;

/**
 * MenuItemFactory creates the controller and renderer for menus.
 */

public final class  MenuItemFactory extends IdentifiedFeature
{

  @Override
  protected String getTypeName() { return "MENU"; }


  //{{{ create(Object,String,ApplicationProxy,ObservableValue) method.
  /**
   * @param itemData the list position of the menu.
   * @param viewMode the status text of the screen.
   * @param applicationContainer the application proxy.
   * @param pendingScreen the feature of the screen.
   */
  @Override
  public Binding create(final Object itemData, final String viewMode,
      final ApplicationProxy applicationContainer, final ObservableValue pendingScreen)
  {

    // itemData must be a ListPosition. Its index and count become the select and close feature
    // kinds.
    MenuScreen appContainer = new MenuScreen(applicationContainer.getAppContext(), pendingScreen);       
    DefaultControl wrappedTerminal = new DefaultControl(appContainer);
    DisposableView disposable = new DisposableView(wrappedTerminal);
  
    ListScreen menuView = new ListScreen(name, 
    		  (((ListPosition)itemData).list),
                viewMode,
                disposable,
                pendingScreen,
                ((ListPosition)itemData).index,
                ((ListPosition)itemData).count);
    
    // Like GraphicMenuItemFactory, this factory binds through ComponentEntry.
    Binding controller = new ComponentEntry(menuView, disposable, new ComponentController(name), applicationContainer);
    
    return controller;
  } //}}}

  //{{{ createRenderer(IndexedValue, ObservableValue) method
  @Override
  public Feature createRenderer(IndexedValue parentContainer, ObservableValue pendingScreen)
  {
    return new GraphicMenuScreen(name, parentContainer, pendingScreen);
  } //}}}
  
}
