/*
 * A Feature that only carries label, enabled flag, alignment and data; invoking it does nothing.
 */
package cip.app;

/**
 * Simple menu item
 */
final class BareMenuItem extends Feature {
  BareMenuItem(String label, boolean enabled, int alignment, Object
						       customData) {
    super(label, enabled, alignment, customData);
  }

  @Override
  protected void performInvoke(int invocationId) {}
}
