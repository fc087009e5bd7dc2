/*
 * Shows an application icon that toggles between an on image and an off image, with a badge drawn
 * over it and the base alert pulse on top. The images come from the skin's TripleIconUpdater for
 * the app's display, and setActive swaps the image and redraws at once. Touch events reach the
 * widget through a dispatcher attached to the app's queue during construction. Pressing the icon
 * raises the app only while the icon is inactive.
 */
package cip.g3.display;

import cip.app.Application;
import cip.comp.SystemProvider;

public class ToggleIconWidget extends BaseWidget implements GraphicEvents, QueueEntryHolder {

    private Drawable onSurface;
    private Drawable offSurface;
    private Drawable badgeSurface;
    private Drawable currentSurface;
    private boolean active;
    private Application app;
    private GraphicEventDispatcher queueEntry;

    public ToggleIconWidget(SystemProvider host,
                            TouchContainer parent,
                            Rect rect,
                            Drawable surface,
                            Point offset,
                            Application app,
                            boolean highlight,
                            boolean alerting) {
        super(host, parent, rect, surface, offset);
        this.active = highlight;
        // Alerting is set before app is assigned; setAlerting relies only on the host to build its
        // timer.
        this.setAlerting(alerting);
        this.app = app;

        queueEntry = (GraphicEventDispatcher)app.getQueueManager().attachDevice(new ViewEventDispatcher(this), GraphicEvents.DEFAULT_LISTENER);

        TripleIconUpdater resources = (TripleIconUpdater) SkinResources.getView(TripleIconUpdater.class, app.getDisplayId());
        onSurface = resources.thirdIcon;
        offSurface = resources.secondIcon;
        badgeSurface = resources.firstIcon;

        // With useAltRect on and no altRect set, drawSurface blits through drawRect, the rect
        // shifted by the offset, whenever the offset is not the origin.
        super.setUseAltRect(true);
        // currentSurface starts null, so the image must be chosen here before the first draw.
        selectSurface();
    }

    @Override
    public void redraw() { draw(true); }

    private void selectSurface() {
        if(active)
            currentSurface = onSurface;
        else
            currentSurface = offSurface;
    }

    @Override
    public void draw(boolean drawNow) {
        // The order sets the layering: base surface, then the on or off image, then the badge,
        // then the alert frame last.
        if(isVisible()) {
            drawSurface();
            currentSurface.drawTo(currentSurface.getLocation(),
                                    parent.getSurface(),
                                    rect.toPoint(),
                                    offset,
                                    0);
            // The badge sits 10 right and 2 down from the icon's offset, so an offset of (0,0)
            // puts it at (10,2).
            badgeSurface.drawTo(badgeSurface.getLocation(),
                                  parent.getSurface(),
                                  rect.toPoint(),
                                  new Point(offset.getX()+10,offset.getY()+2),
                                  0);
            drawAlert();
            if(drawNow)
                parent.placeAt(rect,offset);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        this.selectSurface();
        redraw();
    }

    @Override
    public void onPress(int btn, Point pt) {
        // Presses on an active icon do nothing, and release, move and cancel are ignored
        // altogether.
        if(!active)
            app.raise();
    }
    @Override
    public void onRelease(int btn, Point pt) { }
    @Override
    public void onMove(Point pt) { }
    @Override
    public void onCancel() { }

    @Override
    public GraphicEventDispatcher getQueueEntry() { return queueEntry; }
}
