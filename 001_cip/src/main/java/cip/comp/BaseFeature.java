/*
 * Base for a manager bound to one cip.app Feature: it keeps the feature's label, state code and
 * data in pool values, tracks whether it is active, and holds the current DrawInfo. featureChanged
 * copies values from the attached feature and then calls refreshIfActive, which redraws through
 * onActivateCore. setDrawInfo replaces the draw area only when the new one differs, marking every
 * kept value changed before onDataChanged. activate and deactivate run onStart and onStop once per
 * transition, under the instance lock.
 */
package cip.comp;

import cip.app.AppState;
import cip.app.Feature;
import cip.app.FeatureManager;
import cip.pool.BooleanValue;
import cip.pool.DefaultValue;
import cip.pool.IntValue;
import cip.pool.StringValue;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

public abstract class BaseFeature implements
  FeatureManager,Lifecycle,SystemProvider {

  private StringValue label = new StringValue();
  private DefaultValue data = new DefaultValue();
  private IntValue state = new IntValue();

  /**
   * Set true whenever draw info arrives or markChanged is called, and set false on deactivate;
   * refreshIfActive redraws only while it reads true.
   */
  private final BooleanValue flags = new BooleanValue(false);

  private final ItemContainer2 systemProxy = (ItemContainer2)
    SystemManager.getService(ItemContainer2.class).
    getInterface(ItemContainer2.class);

  private DrawInfo drawInfo;
  private boolean active = false;
  protected Feature feature;
  /**
   * Kept apart from flags: read by isRequested and isPending, and written only through
   * setRequested.
   */
  private final BooleanValue controlFlags = new BooleanValue();
  private final String name;

  protected ComponentEvents listener;

  public BaseFeature() {
    name = "";
  }

  /**
   * attachFeature registers this object as the feature's manager, so argFeature must be non-null.
   */
  public BaseFeature(Feature argFeature,String argName) {
    attachFeature(argFeature);
    name = argName;
  }

  public final String getName() {
    return name;
  }

  protected final boolean isRequested() {
    return controlFlags.hasValue();
  }

  protected final boolean isPending() {
    return controlFlags.getBoolean();
  }

  protected final void setRequested(boolean argRequested) {
    controlFlags.setValue(argRequested);
  }

  public void attachFeature(Feature argFeature) {
    feature = argFeature;
    feature.setManager(this);
  }

  public Feature getFeature() {
    return feature;
  }

  public void setState(int argState) {
    if (feature != null) {
      feature.invokeFor(argState);
    }
  }

  public final void setHelpIndex(int index) {
    if (feature != null) {
      feature.setHelpIndex(index);
    }
  }

  public final void setFeatureVisible(boolean argVisible) {
    if (feature != null) {
      feature.setEnabled(argVisible);
    }
  }

  protected final void setEnabled(boolean enabled) {
    flags.setValue(enabled);
  }

  protected final boolean isFlagSet() {
    return flags.getBoolean();
  }

  protected final boolean isLocked() {
    return flags.hasValue();
  }

  protected final void setLabel(String labelIn) {
    label.setValue(labelIn);
  }

  protected final String getLabel() {
    return label.getString();
  }

  protected final boolean hasLabel() {
    return label.hasValue();
  }

  protected final void setData(Object dataIn) {
    data.update(dataIn);
  }

  public final void setStateCode(int argState) {
    state.setValue(argState);
  }

  public final int getStateCode() {
    return state.getInt();
  }

  protected final boolean hasState() {
    return state.hasValue();
  }

  /**
   * argDrawInfo must be non-null because equals is called on it. The changed flag is set even when
   * the info equals the current one, but only a different info replaces it, marks all kept values
   * changed and calls onDataChanged. With no current info, any info counts as different.
   */
  public final void setDrawInfo(DrawInfo argDrawInfo) {
    flags.setValue(true);
    if (!argDrawInfo.equals(drawInfo)) {
      drawInfo = argDrawInfo;
      clearState();
      onDataChanged();
    }
  }

  public final void markChanged() {
    flags.setValue(true);
  }

  protected final DrawInfo getDrawInfo() {
    return drawInfo;
  }

  /**
   * Returns a clone of the stored info, null when none is set, or the stored instance itself when
   * cloning throws.
   */
  public final DrawInfo copyDrawInfo() {
    DrawInfo info = drawInfo;
    if (drawInfo != null) {
      try {
        info = (DrawInfo) drawInfo.clone();
      } catch (CloneNotSupportedException e) {
        //the uncloned instance is returned
      }
    }
    return info;
  }

  //called when the given feature has changed
  public final void featureChanged(Feature argFeature) {
    // Only the attached feature has its label, state, visibility and data copied; onAttach, the
    // manager registration and the refresh run for any feature passed in.
    if (argFeature.equals(feature)) {
      setLabel(argFeature.getLabel());
      setStateCode(argFeature.getState());
      setFeatureVisible(argFeature.isEnabled());
      setData(argFeature.getData());
    }
    onAttach(argFeature);
    argFeature.setManager(this);
    refreshIfActive();
  }

  /**
   * Redraws under the instance lock, and only when the feature is activated and the changed flag
   * is set; Feature replaces this with its own rule.
   */
  public void refreshIfActive() {
    synchronized (this) {
      if (isActivated() && isFlagSet()) {
        onActivateCore();
      }
    }
  }

  protected void clearState() {
    // A new draw area: every part is drawn again, from the values kept.
    label.markChanged();
    data.markChanged();
    state.markChanged();
  }

  protected final Object invokeProxy(AppState proxy) {
    return systemProxy.getItemValue(proxy);
  }

  protected final Object invokeProxyIndex(int index) {
    return systemProxy.getItem(index);
  }

  /**
   * onStart runs once per transition, and active is set only after it returns, so an exception
   * from onStart leaves the feature inactive.
   */
  public void activate() {
    synchronized (this) {
      if (!active) {
        onStart();
        active = true;
      }
    }
  }

  /**
   * active and the changed flag are cleared before onStop, so a refreshIfActive during onStop
   * finds the feature inactive and does nothing.
   */
  public void deactivate() {
    synchronized (this) {
      if (active) {
        active = false;
        setEnabled(false);
        onStop();
      }
    }
  }

  public final void setListener(ComponentEvents argListener) {
    listener = argListener;
  }

  protected boolean isActivated() {
    return active;
  }

  public void invalidate() {
  }

  public boolean isEmpty() {
    return true;
  }

  public boolean isActive() {
    return false;
  }

  public boolean isReady() {
    return false;
  }

  protected void clearDrawInfo() {
    drawInfo = null;
  }


  /**
   * Null when no listener is set or when the listener has no queue manager, as with NullListener.
   */
  public MessageQueueManager getSystemHandle() {
    return listener != null ? listener.getQueueManager() : null;
  }

  protected abstract void onActivateCore();

  public abstract DrawInfo computeDrawInfo();

  protected abstract void onAttach(Feature argFeature);

  protected abstract void onDataChanged();

  protected abstract void onStart();

  protected abstract void onStop();
}
