package cip.comp;

import cip.app.ItemLayoutListener;

/**
 * View that releases application focus once it is paused or stopped.
 */
public abstract class ViewBase extends ComponentView {

  public ViewBase(ComponentControl controller) {
    super(controller);
  }

  public ViewBase() {
    super();
  }

  protected final void pauseMe() {
    // Focus is released only after the superclass pause completes.
    super.pauseMe();
    applicationProxy.loseFocusComplete();
  }


  protected void stopMe() {
    super.stopMe();
    applicationProxy.loseFocusComplete();
  }

  public void notifyEntryList(ItemLayoutListener argListener) {
    // A layout request is forwarded to the model as a ComponentLayout that carries the listener
    // (these views are the roots of their screens: there is no parent view to send it to).
    notifyModel(2101310,
      new ComponentLayout(0,null,argListener));
  }
}
