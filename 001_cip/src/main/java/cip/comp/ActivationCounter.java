/*
 * Counts acquirers of a resource: subclasses get onFirstAcquire when the count leaves zero and
 * onLastRelease when it falls back to zero. The dispatch helpers forward events, flags and values
 * to one ItemContainer2 service looked up when the instance is built.
 */
package cip.comp;

import cip.app.AppState;
import cip.sys.SystemManager;

//runs onFirstAcquire() on the first acquire() and onLastRelease() when the count drops to zero
public abstract class ActivationCounter  {

  private final ItemContainer2 systemProxy =
    (ItemContainer2) SystemManager.getService(ItemContainer2.class).
      getInterface(ItemContainer2.class);

  private int refCount = 0;

  public void acquire() {
    if (refCount++ == 0) {
      onFirstAcquire();
    }
  }

  public void release() {
    // A release with the count already at zero still calls onLastRelease, and the count is then
    // set back to zero instead of going negative.
    if (--refCount <= 0) {
      onLastRelease();
      refCount = 0;
    }
  }

  protected void dispatchEvent(AppState argEventType) {
    systemProxy.removeItem(argEventType);
  }

  protected void dispatchEventFlag(
    AppState argEventType,boolean argFlag) {
      systemProxy.setItemSelected(argEventType,argFlag);
    }

  protected void dispatchValue(Object value) {
    systemProxy.setValue(value);
  }

  protected void dispatchEventValue(AppState argEventType,Object value) {
    systemProxy.insertItem(argEventType,value);
  }

  protected abstract void onFirstAcquire();

  protected abstract void onLastRelease();
}
