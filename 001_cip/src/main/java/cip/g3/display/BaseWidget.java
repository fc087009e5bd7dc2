package cip.g3.display;

import cip.comp.SystemProvider;
import cip.sys.MessageQueueManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

/**
 * Base for drawable child widgets, with optional alert pulsing driven by a timer.
 */
public abstract class BaseWidget implements TimerListener {
    protected TouchContainer parent;
    protected SystemProvider host;
    protected Drawable surface;
    protected Point offset = Point.ORIGIN;
    protected Rect drawRect;
    protected Rect altRect;
    /** The rectangle defining the size of the widget relative to its parent. */
    protected Rect rect;
    protected Rect spareRect;
    protected int alpha = 0;
    protected Color tint;
    protected boolean alerting = false;
    private boolean visible;
    private SystemTimer alertTimer;
    //the index of pulseTints to draw from
    private int pulseIndex = 0;
    //add to pulseIndex if pulseUp, else subtract
    private boolean pulseUp = true;
    protected boolean useAltRect = false;
    /** Timer event source of the alert timer, attached lazily by
     * {@link #getAlertHandle()} and detached in {@link #dispose()}. */
    private TimerEventSource alertHandle;
    private final long pulseInterval = 150L;

    /**An array <code>Color</code> used for drawing alerts.*/
    private static final Color[] pulseTints = new Color[]{
        new Color(0, 0, 0, 0),
                new Color(51, 0, 0, 0),
                new Color(102, 0, 0, 0),
                new Color(153, 0, 0, 0),
                new Color(204, 0, 0, 0),
                new Color(255, 0, 0, 0)
    };

    /**
     * Creates a new widget.
     */
    public BaseWidget(SystemProvider host, TouchContainer parent, Point origin, Size size) {
        this.host = host;
        this.parent = parent;
        this.rect = new Rect(origin, size);
        this.updateDrawRect();
        this.visible = true;
        pulseIndex = 0;
        // A widget is registered with its parent as soon as it is built.
        if(parent != null)
            parent.addHandler(this);
    }

    public BaseWidget(SystemProvider host,
                      TouchContainer parent,
                      Rect area,
                      Drawable surface,
                      Point offset) {
        this(host, parent, area.getLocation(), area.toSize());
        this.surface = surface;
        this.offset = new Point(offset);
        this.updateDrawRect();
    }

    public void setRect(Rect r) { rect = r; }

    public void setAlpha(int alpha) { this.alpha = alpha; }

    /** Adds bits to the text flags, which are kept in the alpha value. */
    public void addFlags(int flags) { this.alpha |= flags; }

    public abstract void redraw();

    public abstract void draw(boolean drawNow);

    protected void drawSurface() {
        if(surface != null && parent != null) {
            // A zero offset uses the unoffset blit; otherwise altRect, if set, wins over the
            // useAltRect choice.
            if(!offset.equals(Point.ORIGIN)) {
                if(altRect == null)
                    surface.drawTo((useAltRect ? drawRect: rect),
                            parent.getSurface(),
                            rect.toPoint(),
                            offset,
                            alpha);
                else
                    surface.drawTo(altRect,
                            parent.getSurface(),
                            rect.toPoint(),
                            offset,
                            alpha);
            } else {
                surface.drawTo(rect,
                        parent.getSurface(),
                        rect.toPoint(),
                        alpha);
            }
        }
    }

    protected void drawAlert() {
        // Keeps drawing while the pulse fades out after alerting stops, until the index returns to
        // 0.
        if(alerting || pulseIndex != 0) {
            parent.getSurface().drawRect(rect, offset, pulseTints[pulseIndex], 1, 4);
        }
    }

    /**
     * Resets the alert pulse when the alert timer is cancelled.*/
    @Override
    public void timerCanceled(SystemTimer qt) {
        pulseIndex = 0;
        pulseUp = true;
    }

    /**
     * Steps the alert pulse up and down through <code>pulseTints</code> and
     * redraws; cancels the timer once alerting has stopped and the pulse is
     * back at the first tint.*/
    @Override
    public void timerFired(SystemTimer qt) {
        if(pulseUp) {
            pulseIndex++;
            // At the ends the index is stepped back, so it goes 0..5..0 without leaving the array.
            if(pulseIndex == pulseTints.length) {
                pulseUp = false;
                pulseIndex--;
            }
        }
        else {
            pulseIndex--;
            if(pulseIndex < 0) {
                pulseUp = true;
                pulseIndex++;
            }
        }
        this.redraw();
        // The timer stops only once alerting is off and the pulse has reached transparent.
        if(!alerting && pulseIndex == 0) {
            alertTimer.cancel();
            alertTimer = null;
        }
    }

    /**
     * Sets whether this <code>Widget</code> is alerting. When an alert is set
     * and no alert timer is running, the pulse is reset and the alert timer is created with
     * an interval of <code>pulseInterval</code> milliseconds.*/
    public void setAlerting(boolean alert) {
        this.alerting = alert;
        // The timer is made only when none is running; other calls only change the alerting flag.
        if(alert && alertTimer == null) {
            pulseIndex = 0;
            pulseUp = true;
            // getAlertHandle can return null if the host has no message queue manager.
            alertTimer = new SystemTimer(this.getAlertHandle(), pulseInterval, "Widget isAlerting");
        }
    }

    public void forceRefresh() { render(true); }

    public void render(boolean drawNow) {
        visible = false;
        if(drawNow){
            drawSurface();}
    }

    public void show() { visible = true; }

    public void hide() { visible = false; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setSurface(Drawable d) { surface = d; }

    public void setOffset(Point p) {
        offset = new Point(p.getX(),p.getY());
        this.updateDrawRect();
    }

    private void updateDrawRect() {
        drawRect = new Rect(this.rect,this.offset);
    }

    /**
     * Override this method to perform cleanup of any resources (such as
     * references to children etc.) before the Widget is disposed. This
     * implementation clears references, stops the alert timer and detaches
     * its event source.*/
    public void dispose() {
        if(parent != null)
            parent.removeHandler(this);
        parent = null;
        surface = null;
        offset = null;
        drawRect = null;
        rect = null;
        tint = null;
        alerting = false;
        visible = false;
        pulseIndex = 0;
        pulseUp = true;
        useAltRect = false;
        if(alertTimer != null)
            alertTimer.cancel();
        // The alert event source is detached only if the host still has a queue manager.
        if(alertHandle != null && host.getSystemHandle() != null)
            host.getSystemHandle().detachDevice(alertHandle);
    }

    public final TouchContainer getParent() { return parent; }

    /**
     * Moves registration from the old parent to the new one.
     */
    public final void setParent(TouchContainer newParent) {
        if(parent != null) parent.removeHandler(this);
        if(newParent != null) newParent.addHandler(this);
        parent = newParent;
    }

    public final Size getSize() { return rect.toSize(); }

    public final Rect getRect() { return rect; }

    public final boolean isVisible() { return visible; }

    //returns new rect so caller can modify
    public final Rect getOffsetRect() { return new Rect(rect,offset); }

    public void setUseAltRect(boolean useAltRect) { this.useAltRect = useAltRect; }

    public void setAltRect(Rect r) { altRect = r; }

    /**
     * Returns (and attaches if necessary) the timer event source that uses
     * this <code>Widget</code> as the listener of its alert timer.*/
    private TimerEventSource getAlertHandle() {
        if(alertHandle == null) {
            MessageQueueManager queueManager = host.getSystemHandle();
            if(queueManager != null) {
                alertHandle = (TimerEventSource)queueManager.attachDevice(
                                       new TimerDispatcher(this),
                                       TimerListener.timerFamily);
            }
        }
        return alertHandle;
    }
}
