/*
 * Feature manager that registers as the secondary listener of a cip.app Feature, so that item's
 * change notifications arrive through featureChanged. It overrides refreshIfActive to compare draw
 * info before and after onActivateCore and to send the title to its listener when it changed. The
 * element methods store draw info and redraw; the show and hide paths set the requested value,
 * notify the listener and tell every registered service to refresh.
 */
package cip.comp;

import cip.app.ItemIndexListener;
import cip.app.ListenerMenuItem;
import cip.app.TextListener;
import cip.sys.SystemManager;
import cip.sys.Service;

public abstract class Feature extends BaseFeature
    implements ItemIndexListener,ItemContainer {

  public static final Feature NULL_FEATURE = new NullFeature();
  /**
   * Default listener, so calls on listener need no null checks.
   */
  public static final ComponentEvents NULL_LISTENER = new NullListener();

  /**
   * -1 means no index has been set; hasIndex tests for it.
   */
  protected int index = -1;
  protected Object value;

  //set once the draw info has been computed while active
  private boolean initialized = false;

  Feature() {
    super(cip.app.Feature.NULL_FEATURE,"");
  }

  public boolean isReleased() {
    return false;
  }

  /**
   * value must be non-null and itemFeature must be an ObservableValue; the label, state and data
   * are copied before onAttach runs.
   */
  public Feature(String name,Valued value,cip.app.Feature itemFeature) {
    super(itemFeature,name);
    ((ObservableValue) itemFeature).setSecondaryListener(this);
    this.value = value.getValue();
    listener = NULL_LISTENER;
    if (!itemFeature.equals(cip.app.Feature.NULL_FEATURE)) {
      ((ListenerMenuItem) itemFeature).setListener(this);
    }
    setLabel(itemFeature.getLabel());
    setStateCode(itemFeature.getState());
    setData(itemFeature.getData());
    onAttach(itemFeature);
  }

  public void attachFeature(cip.app.Feature itemFeature) {
    super.attachFeature(itemFeature);
    // NULL_FEATURE is skipped; any other feature must be a ListenerMenuItem.
    if (!itemFeature.equals(cip.app.Feature.NULL_FEATURE)) {
      ((ListenerMenuItem) itemFeature).setListener(this);
    }
  }

  public final void refreshIfActive() {
    // Unlike the base version, this does not check isActivated.
    if (getDrawInfo() == null) {
      return;
    }
    if (isFlagSet()) {
      DrawInfo oldInfo = null;
      // The first refresh after construction or deactivate has no old info to compare with, so it
      // never notifies.
      if (initialized) {
        oldInfo = computeDrawInfo();
      }
      onActivateCore();
      DrawInfo newInfo = computeDrawInfo();
      //notify only when the computed draw info actually changed
      if ((oldInfo != null) && !newInfo.equals(oldInfo) &&
          !newInfo.equals(copyDrawInfo())) {
        // For example, if onActivateCore changes the shape, old and new differ, and the title is
        // sent unless the new info also equals the stored one.
        listener.onTitle(getName());
      }
      initialized = true;
    }
  }

  public final DrawInfo insertElement(int argIndex,DrawInfo info) {
    index = argIndex;
    return addElement(info);
  }

  public final DrawInfo addElement(DrawInfo info) {
    setDrawInfo(info);
    refreshIfActive();
    return computeDrawInfo();
  }

  public final void activate() {
    if (!isActivated()) {
      super.activate();
      // The requested value is set to false only on a real transition to active.
      setRequested(false);
    }
  }

  public final void deactivate() {
    // Reset first so the next refresh acts as the first one and does not compare.
    initialized = false;
    super.deactivate();
  }

  public final void clearElements() {
    setRequested(false);
    onHide();
    if (isRequested()) {
      refreshIfActive();
    }
    listener.onMessage(false,getName());
  }

  private final void enterActive(boolean shouldUpdate) {
    setRequested(true);
    listener.onMessage(true,getName());
    onShow();
    if (isRequested() && shouldUpdate) {
      refreshIfActive();
    }
    // Every service from the application manager must be a TextListener; each is told to refresh
    // after the show.
    Service[] services = SystemManager.getApplicationManager().getFeatures();
    for (int i = 0; i < services.length; i++) {
      ((TextListener) services[i]).onRefresh();
    }
  }

  public final void removeAll() {
    enterActive(true);
  }

  public DrawInfo replaceElement(int index,DrawInfo info) {
    this.index = index;
    return removeElement(info);
  }

  public DrawInfo removeElement(DrawInfo info) {
    // shouldUpdate is false so the redraw happens once, after the new draw info is set below.
    enterActive(false);
    setDrawInfo(info);
    refreshIfActive();
    return computeDrawInfo();
  }

  public final void sort() {
    validate();
    // A row laid out (the lock set) is deactivated; the lock is read before disabling clears it.
    if (isLocked()) {
      onDeactivate();
    }
    setEnabled(false);
  }

  public final void reverse() {
    setEnabled(true);
    onActivate();
    layout();
  }

  public final void shuffle() {
    feature.invoke();
  }

  public void onItemSelected(cip.app.Feature feature,int index) {
    onFeatureSelected();
  }

  public boolean hasIndex() {
    return index != -1;
  }

  public cip.app.Feature getFeature() {
    return feature;
  }

  public abstract void onHide();

  public abstract void onShow();

  protected abstract void onDeactivate();

  protected abstract void onActivate();

  public abstract DrawInfo indexOf(DrawInfo originalInfo);

  public abstract void onFeatureSelected();
}
