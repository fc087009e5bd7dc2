package cip.app;

/**
 * Menu item associated with a listener. The listener is invoked when the menu item is invoked.
 * Warning! The listener object is not duplicated (see cip.app.Feature#copy()).
 *
 */
public class ListenerMenuItem extends Feature {
  /**
   * Feature that forwards invocations to a listener, or ignores them when none is set.
   */
  public static final int TYPE = 0;

  private ItemIndexListener listener = null;

  /**
   * Empty constructor used for copies.
   */
  protected ListenerMenuItem() {}

  /**
   * Initializing constructor.
   */
  public ListenerMenuItem(String label, boolean enabled, int alignment,
			  Object customData) {
    super(label, enabled, alignment, customData);
  }

  /**
   * Initializing constructor.
   */
  public ListenerMenuItem(String label, boolean enabled, int alignment,
			  Object customData, int isInvocable) {
    super(label, enabled, alignment, customData, isInvocable);
  }

  /**
   * Initializing constructor.
   */
  public ListenerMenuItem(String label, boolean enabled, int alignment,
			  Object customData, int isInvocable, int type) {
    super(label, enabled, alignment, customData, isInvocable, type);
  }

  /**
   * Initializing constructor with params in different order.
   */
  public ListenerMenuItem(String _label, int _alignment, boolean
			  _enabled, int _type, Object _customData) {
    super(_label, _alignment, _enabled, _type, _customData);
  }

  /**
   * Initializing constructor with params in different order.
   */
  public ListenerMenuItem(String _label, int _alignment, boolean
			  _enabled, int _type, Object _customData,
			  int IS_INVOCABLE) {
    super(_label, _alignment, _enabled, _type, _customData,
	  IS_INVOCABLE);
  }

  /**
   * Sets a new menu item listener.
   */
  public void setListener(ItemIndexListener listener) {
    this.listener = listener;
  }

  /**
   * Performs the invocation of the listener.
   */
  @Override
  public void performInvoke(int invocationId) {
    // With no listener set, invocation is ignored.
    if (listener != null) {
      listener.onItemSelected(this, invocationId);
    }
  }

  /**
   * Creates a copy of this menu item.
   */
  @Override
  public Feature copy() {
    return copyTo(new ListenerMenuItem());
  }

  /**
   * Copies this item into the target, sharing the listener.
   */
  @Override
  protected Feature copyTo(Feature target) {
    // The listener is shared, not copied, so both items notify the same object.
    super.copyTo(target);

    ((ListenerMenuItem) target).setListener(listener);

    return target;
  }
}
