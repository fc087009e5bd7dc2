package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.IndexedValue;
import cip.comp.Feature;
import cip.comp.ObservableValue;
import cip.menu.DisposableView;
import cip.menu.GraphicMenuScreen;
import cip.menu.IdentifiedFeature;
import cip.service.ServicesScreen;

/**
 * Creates the call history details screen.
 */
public final class CallHistoryDetailsFactory extends IdentifiedFeature
{
  /**
   * @return the type name of this factory
   */
  @Override
  protected String getTypeName()
  {
    return "CALLHISTORYDETAILS"; //$NON-NLS-1$
  }
  
  /**
   * @param obj the object
   * @return always false
   */
  @Override
  public boolean accepts(Object obj)
  {
    // Never accepts an object, so this factory is only reached through an explicit create call.
    return false;
  }
  
  /**
   * Creates the call history details screen from the children data
   * 
   * @param data the object to associate with
   * @param name the title
   * @param app the current application
   * @param owner the parent value
   * @return Returns the call history details binding
   */
  @Override
  public Binding create(Object data, String name, ApplicationProxy app, ObservableValue owner)
  {
    IndexedValue appData = app.getAppContext();
    
    // Create the prompt and the feature parent.
    ServicesScreen view = new ServicesScreen(appData, owner);
    DisposableView content = new DisposableView(new DefaultControl(view));
    // The data must be an IndexedCallEntry, so any other type fails the cast. Its index becomes
    // the list type, with 0 selecting the primary names.
    CallHistoryDetails callDetailsScreen = 
      new CallHistoryDetails(this.name,
                             content,
                             name, 
                             owner,
                             ((IndexedCallEntry)data).callEntry,
                             ((IndexedCallEntry)data).index);
    
    // The details screen shares the same content view that the container binds.
    return new CallHistoryContainer(callDetailsScreen, 
                                    content, 
                                    new ComponentController(this.name), 
                                    app);
  }

  /**
   * If not doing input the simple screen is returned
   *
   * @param appData appData
   * @param parent parent
   * @return Returns a screen
   */
  @Override
  public Feature createRenderer(IndexedValue appData, ObservableValue parent)
  {
    return new GraphicMenuScreen(name, appData, parent);
  }
}
