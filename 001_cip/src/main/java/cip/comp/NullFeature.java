/*
 * No-op Feature used for NULL_FEATURE: every callback does nothing, containsElement is always
 * false, and computeDrawInfo and indexOf return a copy of whatever draw info is stored.
 */
package cip.comp;

final class NullFeature extends Feature {

  NullFeature() {
    super();
  }

  public boolean isReleased() {
    return false;
  }

  public void onStart() {}

  public void onStop() {}

  public void onShow() {}

  public void onHide() {}

  protected void onDeactivate() {}

  protected void onActivate() {}

  public void onFeatureSelected() {}

  public void onItemSelected(cip.app.Feature menuItem,int index) {}

  protected void onAttach(cip.app.Feature argFeature) {}

  protected void onDataChanged() {}

  public DrawInfo computeDrawInfo() {
    return copyDrawInfo();
  }

  protected void onActivateCore() {}

  public boolean containsElement(Object key) {
    return false;
  }

  public DrawInfo indexOf(DrawInfo argInfo) {
    return copyDrawInfo();
  }

  /**
   * Returns null rather than the attached feature, unlike Feature.getFeature.
   */
  public cip.app.Feature getFeature() {
    return null;
  }

  public void validate() {}

  public void layout() {}
}
