/*
 * View for the call statistics component that keeps its items when it is disposed.
 */
package cip.mmgr;

import cip.comp.ComponentControl;
import cip.comp.ComponentView;

public class CallStatsView extends ComponentView 
{

  public CallStatsView( ComponentControl ctrl)
  {
    super(ctrl);
    setDisposeAll(false); // Do not destroy items.
  }

  protected final void onInitialize()
  {
  }

  protected void releaseResources()
  {
  }

  /**
   * Refreshes the control before opening, so the first display shows current values.
   */
  protected void openView()
  {
    control.refresh();
    super.openView();
  }
}
