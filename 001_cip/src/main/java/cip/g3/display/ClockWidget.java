/*
 * Shows a text clock that reads either the local date and time or the time elapsed since a start
 * point, refreshed by a 1000 ms system timer. Both markStart and timerFired rebuild the text
 * through updateText. The public setText is disabled, so only this class changes the text. show
 * creates the timer on first use or reschedules a stopped one, render cancels it, and dispose
 * cancels it and detaches its event source. Because updateText calls show, each refresh
 * reschedules the timer if it has stopped, which keeps the clock ticking.
 */
package cip.g3.display;

import cip.comp.SystemProvider;
import cip.pool.TimeUtil;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Date;

public final class ClockWidget extends TextGraphic implements TimerListener {
    private final Date timestamp = new Date();
    private final int mode;
    private TimerEventSource timerHandle;
    /**
     * SystemTimer.NULL stands for "no timer yet"; show and dispose compare against it instead of
     * null.
     */
    private SystemTimer timer = SystemTimer.NULL;
    /**
     * Holds the wall-clock moment counting began, not an amount of elapsed time.
     */
    private long startMillis;
    private boolean colonVisible = true;

    public ClockWidget(SystemProvider host,
                       TouchContainer parent,
                       Rect rect,
                       long startMillis,
                       int hAlign,
                       int vAlign,
                       Color frontColour,
                       Font font,
                       int mode) {
        super(host,parent,rect,"",hAlign,vAlign,frontColour,font);
        this.markStart(startMillis);
        this.mode = mode;
    }

    @Override
    public void setText(String text) {

        //Nullify method to prevent text changes.
        //Display will by controlled by logic in this derived class.
    }

    public void restoreState(long startMillis,Drawable surface,Point offset) {
        this.setSurface(surface);
        this.setOffset(offset);
        this.markStart(startMillis);
    }

    public void markStart(long startMillis) {
        // The argument is the time already elapsed, so subtracting it gives the moment counting
        // began. For example, with now at 10000 and 3000 passed in, startMillis becomes 7000, and
        // a later now of 12000 shows 5000 ms.
        this.startMillis = System.currentTimeMillis()-startMillis;
        this.updateText();
    }

    @Override
    public void show() {
        super.show();
        // The first show attaches a timer dispatcher for this widget to the system queue and
        // creates the timer. If the system handle is still null, no timer is made and a later show
        // tries again.
        if(timer.equals(SystemTimer.NULL)) {
            if(host.getSystemHandle() != null) {
                timerHandle = (TimerEventSource)host.getSystemHandle().attachDevice(new TimerDispatcher(this),
                                                                    TimerListener.timerFamily);

                timer = new SystemTimer(timerHandle,1000L,"TimerWidget");
                timer.disableCancelNotification();
            }
        }
        else if (!timer.isRunning()) {
            // An existing timer that has stopped, for example after render cancelled it, is
            // scheduled for another second.
            timer.schedule(1000L);
        }
    }

    @Override
    public void forceRefresh() { render(true); }

    @Override
    public void render(boolean drawNow) {
        // The timer stops before the base render clears the visible flag, so later ticks neither
        // fire nor update a hidden clock.
        timer.cancel();
        super.render(drawNow);
    }

    // mode 0: local time, 2: duration with the second format, other: duration
    private void updateText() {
        switch(mode) {
            case 0:
                timestamp.setTime(System.currentTimeMillis());
                if(SkinResources.isDefaultLocale()){
                    // Each text starts with U+FEFF, a zero-width no-break space. The default
                    // locale selects the date-then-time formatter, and any other locale selects
                    // time-then-date.
                    super.setText('\ufeff'+TimeUtil.formatDateThenTime(timestamp,false));
                } else {
                    super.setText('\ufeff'+TimeUtil.formatTimeThenDate(timestamp,false));
                }
                // Calling show after every update reschedules the timer whenever it is not
                // running.
                this.show();
                break;
            case 2:
                // The duration is carried as a Date whose millisecond value is now minus
                // startMillis.
                timestamp.setTime(System.currentTimeMillis()-startMillis);
                super.setText('\ufeff'+TimeUtil.formatDurationOf(timestamp,true));
                this.show();
                break;
            default:
                timestamp.setTime(System.currentTimeMillis()-startMillis);
                super.setText('\ufeff'+TimeUtil.formatDuration(timestamp));
                this.show();
                break;
        }
    }

    @Override
    public void timerCanceled(SystemTimer timer) { }

    @Override
    public void timerFired(SystemTimer timer) {
        // Ticks arriving while hidden are ignored until show makes the widget visible again.
        if(isVisible()) {
            this.updateText();
            // In mode 0 the colon blinks. Every other tick, the first ':' in renderText becomes a
            // space, for example "12:34" becomes "12 34", and the next updateText restores it.
            if(mode == 0) {
                if(colonVisible) {
                    colonVisible = false;
                } else {
                    int colon = renderText.indexOf(":");
                    renderText = renderText.substring(0,colon)+" "+renderText.substring(colon+1,renderText.length());
                    colonVisible = true;
                }
            }
            redraw();
        }
    }

    @Override
    public void dispose() {
        // Only a created timer has an event source to detach; a widget that was never shown goes
        // straight to the base cleanup.
        if(!timer.equals(SystemTimer.NULL)) {
            timer.cancel();
            host.getSystemHandle().detachDevice(timerHandle);
            timerHandle = null;
            timer = SystemTimer.NULL;
        }
        super.dispose();
    }
}
