package cip.menu;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;

/**
 * GraphicMenuItemFactory creates the controller and renderer for graphic
 * menu items.
 */

public
class GraphicMenuItemFactory extends IdentifiedFeature
{

  @Override
  protected String getTypeName() { return "GRAPHICMENUITEM"; }


  //{{{ create(Object,String,ApplicationProxy,ObservableValue) method.
  /**
   * @param itemData the named list of menu items.
   * @param viewMode the status text of the screen.
   * @param applicationContainer the application proxy.
   * @param pendingScreen the feature of the screen.
   */
  @Override
  public Binding create(
	final Object itemData, final String viewMode,
      final ApplicationProxy applicationContainer, final ObservableValue pendingScreen)
  {
    // Each call builds a new screen, control and disposable view chain. The renderer that is
    // returned is independent of it.
    PopupScreen appContainer = new PopupScreen(applicationContainer.getAppContext(), pendingScreen);
    
    DefaultControl wrappedTerminal = new DefaultControl(appContainer);
    
    DisposableView disposable = new DisposableView(wrappedTerminal);
  
    // itemData must be a NamedList here, or the cast fails.
    ListScreen menuView = new ListScreen(name,
                                              (NamedList)itemData,
                                              viewMode,
                                              disposable,
                                              pendingScreen);
    
    // The name is the identifier shared by the list screen and the controller.
    Binding controller = new ComponentEntry(menuView, disposable, new ComponentController(name), applicationContainer);

    return controller;
  } //}}}

  //{{{ createRenderer(IndexedValue, ObservableValue) method
  @Override
  public Feature createRenderer(IndexedValue parentContainer, ObservableValue pendingScreen)
  {
    // Graphic menu items render through PointerTarget, while MenuItemFactory uses
    // GraphicMenuScreen.
    return new PointerTarget(name, parentContainer, pendingScreen);
  } //}}}

}
