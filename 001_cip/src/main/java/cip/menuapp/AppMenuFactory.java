/*
 * Builds the app menu screen for an application proxy. create nests a MenuScreen inside a
 * DefaultControl inside a DisposableView, hands that view to a new AppMenuList and wraps both in
 * an AppMenuComponent. The inherited name becomes the list's key and the name of its NamedList,
 * while the key passed in becomes the list title. Rendering goes through a GraphicMenuScreen under
 * the same name.
 */
package cip.menuapp;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.comp.Feature;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.MenuScreen;
import cip.menu.NamedList;

public class AppMenuFactory extends IdentifiedFeature
{
   @Override
   public Binding create(Object control, String key, ApplicationProxy menu,
                         ObservableValue source)
   {
      MenuScreen controller = new MenuScreen(menu.getAppContext(), source);
      DefaultControl homeScreen = new DefaultControl(controller);
      DisposableView screen = new DisposableView(homeScreen);
      // The same screen is passed as the list's event listener and as the component's view.
      AppMenuList view =
         new AppMenuList(name, new NamedList(name), key, screen, source);

      return new AppMenuComponent(view,
                                  screen,
                                  new ComponentController(name),
                                  menu);
   }

   @Override
   protected String getTypeName()
   {
      return "APPMENU";
   }

   @Override
   public Feature createRenderer(IndexedValue type, ObservableValue source)
   {
     return new GraphicMenuScreen(name, type, source);
   }
}
