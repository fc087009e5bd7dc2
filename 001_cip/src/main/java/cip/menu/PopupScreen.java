/*
 * A full-screen popup that draws one image, taken from the owner of the data given to setValue,
 * over the saved frame buffer. setValue decides where the image goes and whether the popup is
 * scrollable. The scrollable flag turns on retention and the status and scroll bars, and makes
 * onRefresh draw the bars itself, because the overridden refresh methods keep the base class from
 * drawing the frame and bars. releaseItems frees the image and makes onRefresh draw nothing until
 * the next setValue.
 */
package cip.menu;

import cip.app.Feature;
import cip.comp.IndexedValue;
import cip.g3.display.CipImage;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.SkinResources;

public class PopupScreen extends FullDisplay {

	private Slot selection;

	private CipImage image;

	private boolean scrollable = false;

	/**
	 * The image's drawing position. setValue takes it from the owner and replaces -1 on either
	 * axis with the centred coordinate.
	 */
	private int x = -1;

	private int y = -1;

	private boolean active = false;

	public PopupScreen(IndexedValue menu, Feature feature) {
		super(menu, feature);
	}

	@Override
	protected boolean isRetained() {
		return scrollable;
	}

	@Override
	protected boolean hasStatusBar() {
		return scrollable;
	}

	@Override
	protected boolean hasScrollBar() {
		return scrollable;
	}

	@Override
	protected void refreshFrame() {
		// never render frame
	}

	@Override
	protected void refreshTitleBar() {
		// never render title
	}

	@Override
	protected void refreshStatusBar() {
		// not drawn
	}

	@Override
	protected void refreshIconBar() {
		// not drawn
	}

	@Override
	public void onRefresh() {
		if (active) {
			frameBuffer.drawTo(surface, Point.ORIGIN);
			if (scrollable) {
				defaultIcon.drawTo(SkinResources.softkeyBounds, surface, Point.ORIGIN, 0);
				// These calls go to the base implementations directly, because this class's own
				// overrides draw nothing.
				super.refreshTitleBar();
				super.refreshStatusBar();
				super.refreshIconBar();
			}
			if (image != null) {
				image.draw(drawContext.getSurface(), new Point(x, y));
			}
			drawContext.flush();
		}
	}

	@Override
	public void setValue(Object data) {
		active = true;
		scrollable = false;
		// The old image is released and the field is cleared until it is replaced.
		if (image != null) {
			image.invalidate();
			image = null;
		}
		if (data != null) {
			// The data must be a ViewHost. An owner that is not null must carry a CipImage in its
			// data field.
			selection = ((ViewHost) data).getOwner();
			if (selection != null) {
				image = (CipImage) selection.data;
				x = selection.x;
				y = selection.y;
				// Monochrome images get doubled coordinates, so (10, 4) becomes (20, 8). A value
				// of -1 is kept so that centring still applies to it.
				if (image.isMonochrome()) {
					if (x != -1) {
						x *= 2;
					}
					if (y != -1) {
						y *= 2;
					}
				}
				// -1 means centered on the screen
				if (x == -1) {
					// For example, an overview width of 240 and an image width of 100 give x = 70.
					x = (SkinResources.overviewBounds.getWidth() - image.getWidth()) / 2;
				}
				if (y == -1) {
					y = (SkinResources.overviewBounds.getHeight() - image.getHeight()) / 2;
				}
				// An image placed below the bottom of the softkey area switches to scrollable mode
				// with the default icon. Otherwise the frame buffer serves as the icon.
				if (y > SkinResources.softkeyBounds.getBottom()) {
					scrollable = true;
					setIcon(defaultIcon);
				} else {
					scrollable = false;
					setIcon(frameBuffer);
				}
			}
		} else {
			scrollable = false;
			refreshFrame();
		}
	}

	@Override
	protected void onEnter() {
		// unused resources released on clear
	}

	@Override
	protected void releaseItems() {
		if (image != null) {
			image.invalidate();
			image = null;
		}
		// Clearing active turns onRefresh into a no-op until setValue runs again.
		active = false;
		scrollable = false;
	}

	@Override
	protected void enableEvents() {
		eventReceiver.receiveKeypadEvents(true);
		eventReceiver.receiveNavigationEvents(true);
		eventReceiver.receiveFeatureEvents(true);
	}

	@Override
	protected void disableEvents() {
		// Feature events stay enabled here, unlike keypad and navigation events.
		eventReceiver.receiveKeypadEvents(false);
		eventReceiver.receiveNavigationEvents(false);
	}

	@Override
	protected boolean hasIconButton() {
		return false;
	}

	@Override
	protected void onPause() {
	}

	@Override
	protected void onResume() {
	}
}
