/*
 * Feature factory for speed dial entries. create wires an ItemListScreen into a DefaultControl and
 * then a DisposableView. It builds a SpeedDialScreen over the given key and value and returns a
 * NodeItemEditor binding that joins that screen, the same renderer and a new ComponentController.
 * createRenderer wraps the selected feature in a GraphicMenuScreen.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.Feature;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.menu.ItemListScreen;
import cip.menu.NamedList;

public final class SpeedDialEntryComponentFactory extends IdentifiedFeature
{
   protected String getTypeName()
   {
      return "SpeedDialEntry";
   }
   public Binding create(Object key, String value, 
         ApplicationProxy applicationProxy, ObservableValue name)
   {     
      ItemListScreen spInitialSelector = 
         new ItemListScreen(
               applicationProxy.getAppContext(), 
               name);

      DefaultControl spControl = new DefaultControl(spInitialSelector);
      // The same renderer instance goes to both SpeedDialScreen and NodeItemEditor, so screen and
      // editor draw through one view.
      DisposableView spRenderer = new DisposableView(spControl);

      // this.name is the inherited feature name, not the observable name parameter, which is
      // passed along separately. The key must be a NamedList or the cast throws
      // ClassCastException.
      SpeedDialScreen spView = new SpeedDialScreen(
               this.name, 
               (NamedList)key, 
               value, 
               spRenderer, 
               name);

      Binding spSelectedView = 
         new NodeItemEditor(
               spView, 
               spRenderer, 
               new ComponentController(this.name),
               applicationProxy);
      return spSelectedView;
   }

   public Feature createRenderer(IndexedValue selectedFeature, ObservableValue name)
   {
      Feature spFeatureList =
         new GraphicMenuScreen(this.name,selectedFeature,name);
      return spFeatureList;
   }
}
