package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.menu.DisposableView;

/**
 * This is a plain binding that ties a call history list screen to its view, controller and
 * application.
 */
final class CallHistoryChild extends Binding
{
  /**
   * The constructor
   * 
   * @param name the owning screen
   * @param comp the visual component
   * @param ctrl the control
   * @param app the application
   */
  public CallHistoryChild(CallHistoryListScreen name, DisposableView comp, ComponentController ctrl, ApplicationProxy app)
  {
    super(name, comp, ctrl, app);
  }
}
