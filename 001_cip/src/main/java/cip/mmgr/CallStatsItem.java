/*
 * Factory that assembles the call statistics component. It builds a view wrapping the full
 * display, a model keyed by the interface name, and a controller, and joins all three in a
 * binding.
 */
package cip.mmgr;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.ComponentFactory;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;

public final class CallStatsItem extends ComponentFactory 
{
  protected String getFeatureName() { return "CallStats"; }

  public Binding create( 
      Object               targetFactory, 
      String               interfaceName,
      ApplicationProxy applicationProxy,
      ObservableValue      containerFeature )
  {
    // Create view and model.
    IndexedValue ctx = applicationProxy.getAppContext();
    // The full display receives the container feature and the app context, so that its setValue
    // can read pegs from that feature.
    CallStatsView view = new CallStatsView(new DefaultControl(new CallStatsFullDisplay(ctx,containerFeature)));
    CallStatsModel model = new CallStatsModel(getFeatureName(), containerFeature, interfaceName);

    // The model and the controller both carry the name "CallStats", taken from getFeatureName.
    return new CallStatsImpl( model, view, new ComponentController(getFeatureName()), applicationProxy);
  }

  static final class CallStatsImpl extends Binding 
  {
    public CallStatsImpl( 
        CallStatsModel model,
        CallStatsView view,
        ComponentController controller,
        ApplicationProxy proxy)
    {
      super(model, view, controller, proxy);
    }
  }
}
