/*
 * A soft key widget that shows a FeatureBinding's label over a skin background and turns touch
 * events into invocation codes on that binding. The constructor registers a ViewEventDispatcher
 * for it, returned by getQueueEntry, so touch callbacks reach onPress, onRelease, onMove and
 * onCancel. These drive press, release and cancel, which flip the pressed flag, notify the binding
 * and call refresh. refresh picks the background and text and then redraws.
 */
package cip.app;

import cip.comp.SystemProvider;
import cip.g3.display.Color;
import cip.g3.display.Drawable;
import cip.g3.display.GraphicEventDispatcher;
import cip.g3.display.GraphicEvents;
import cip.g3.display.Point;
import cip.g3.display.QueueEntryHolder;
import cip.g3.display.SkinResources;
import cip.g3.display.SurfaceSet4;
import cip.g3.display.TextGraphic;
import cip.g3.display.TouchContainer;
import cip.g3.display.ViewEventDispatcher;

/**
 * Application widget of the button view
 */
final class SoftKeyButton extends TextGraphic 
  implements GraphicEvents, QueueEntryHolder {

  private final SoftkeyManager owner;
  private FeatureBinding item;
  private SurfaceSet4 states;
  private boolean alternateLabel = false;
  private boolean pressed = false;
  private Drawable barView;

  private GraphicEventDispatcher listener;

  /**
   * Creates a SoftKeyButton
   * @param context The system provider
   * @param owner The SoftkeyManager, the owner of this button
   * @param touchContainer The touch container
   * @param index The index of this button
   */
  SoftKeyButton(SystemProvider context, SoftkeyManager owner,
		TouchContainer touchContainer, int index) {
    // Bounds come from the skin's per-button array, so index must be a valid position in it.
    super(context,
      touchContainer,
      SkinResources.buttonBoundsArray[index],
      "",
      2,
      2,
      Color.black,
      SkinResources.fontSoftkey);

    this.owner = owner;
    // Starts with surface set 0; setItem may replace it with another set.
    this.states = (SurfaceSet4)SkinResources.getView
      (SurfaceSet4.class, 0); 

    // attach listener interface
    listener = (GraphicEventDispatcher)
      context.getSystemHandle().createDispatcher(new ViewEventDispatcher(this),
						 GraphicEvents.DEFAULT_LISTENER);

    super.setSurface(SkinResources.screenBuffer);
  }

  void refresh() {
    Feature 
      feature = item == null ? null : item.getFeature();

    // setup default background color
    setStyle(SkinResources.colorBorderAlt);

    // The background is chosen in priority order: alternate label, then pressed, then an enabled
    // item, and otherwise the disabled look with the separator color. Example: an enabled item
    // that is pressed shows states.frame.
    if (item == null || feature == null) {
      setText("");
      barView = null;
    } else {
      // prepare status bar
      if (alternateLabel)
	barView = states.shadow;
      else if (pressed)
	barView = states.frame;
      else if (isActionable())
	barView = states.base;
      else {
	barView = states.icon;
	setStyle(SkinResources.colorSeparator);
      }
	
      setText(feature.getLabel());
    }

    show();
    redraw();
  }

  FeatureBinding getItem() {
    return item;
  }

  void setItem(FeatureBinding item, SurfaceSet4 states,
	       boolean alternateLabel) {
    boolean update = false;

    this.alternateLabel = alternateLabel;

    // Bindings are compared by reference, so a new alternateLabel flag with the same binding is
    // stored but does not redraw.
    if (this.item != item) {
      this.item = item;
      update = true;
    }

    // A null states argument keeps the current surface set.
    if (states != null && !this.states.equals(states)) {
      this.states = states;
      update = true;
    }

    if (update) {
      refresh();
    }
  }

  @Override
  public void draw(boolean validate) {
    // Nothing is drawn until the widget has a parent.
    if (parent == null) {
      return;
    }

    if (isVisible()) {
      drawSurface();

      if (barView != null)
	barView.drawTo(parent.getSurface(), rect.toPoint());

      if (!renderText.equals("")) {
	parent.getSurface().drawText(renderText,
	  SkinResources.fontSoftkey,
	  style,
	  Color.alphaMask,
	  textArea,
	  offset,
	  0);
      }
    }
    if (validate) {
      getParent().placeAt(rect, offset);
    }
  }

  boolean hasItem() {
    return item != null;
  }

  boolean isActionable() {
    return (item != null) && (item.isEnabled());
  }

  /**
   * The binding is invoked with 2 on press, 4 on release, 16 on cancel and 8 on long press. The
   * pressed flag blocks repeats, so each press gets at most one release or cancel.
   */
  void press() {
    if (!pressed) {
      pressed = true;
      item.onInvoke(2);
      refresh();
    }
  }

  void release() {
    if (pressed) {
      pressed = false;
      item.onInvoke(4);
      refresh();
    }
  }

  void cancel() {
    if (pressed) {
      pressed = false;
      item.onInvoke(16);
      refresh();
    }
  }

  /**
   * Clears the pressed look without notifying the binding.
   */
  void reset() {
    if (pressed) {
      pressed = false;
      refresh();
    }
  }

  void longPress() {
    item.onInvoke(8);
  }

  @Override
  public void onPress(int modifiers, Point point) {
    if (isActionable()) press();
  }

  @Override
  public void onRelease(int modifiers, Point point) {
    // Releasing a present but disabled item starts the owner's more-key timer instead of invoking
    // it.
    if (isActionable()) {
      release();
    } else if (item != null) {
      owner.startMoreKeyTimer();
    }
  }

  @Override
  public void onMove(Point point) {
    // Moving onto an actionable button presses it; press ignores repeats while the button is
    // already pressed.
    if (isActionable()) press();
  }

  @Override
  public void onCancel() {
    // With an item, cancel notifies it only if the button is pressed. Without one, only the
    // pressed flag and look are cleared.
    if (item != null) cancel(); else reset();
  }

  @Override
  public GraphicEventDispatcher getQueueEntry() {
    return listener;
  }
}
