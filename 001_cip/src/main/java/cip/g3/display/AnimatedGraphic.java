/*
 * Plays a horizontal strip of equal-width frames at one or more places on screen, redrawing each
 * place's background and then the current frame. The first attach binds the instance to a message
 * queue and registers a TimerDispatcher, so each timer firing comes back through timerFired. Each
 * firing advances the frame, repaints every request and re-arms the timer with the new frame's
 * delay. attach returns an id that removeRequest and refreshRequest use, and dispose detaches from
 * the queue. Only one queue may drive an instance.
 */
package cip.g3.display;

import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Enumeration;
import java.util.Vector;

public final class AnimatedGraphic implements TimerListener {

    /**
     * Attached DrawParams, one per place the animation is shown; additions, removals and the
     * repaint loop lock on this vector.
     */
    private final Vector requests = new Vector(10);
    private final CipImage frames;
    private final int flags;
    private final int layer;
    private final int frameWidth;
    private final int frameHeight;
    private final int frameCount;
    /**
     * Delay before advancing from each frame, indexed by frameIndex; zero or less means no timer
     * is scheduled, so the animation rests on that frame.
     */
    private final int[] frameDelays;
    /**
     * Source rectangle of the current frame within the strip; its size is one frame and
     * paintRequests moves its x.
     */
    private final Rect drawArea = new Rect(0, 0, 0, 0);
    private final Rect scratchArea = new Rect(0, 0, 0, 0);
    /**
     * Queue bound by the first attach with a non-null queue; later attaches must pass the same
     * one.
     */
    private MessageQueueManager owner;
    private int frameIndex;
    private boolean playing = true;
    private SystemTimer timer;
    private MessageHandler sink;
    private String name;


    /*--[Constructors]--------------------------------------------------------*/

    public AnimatedGraphic(String name, String resourceName, int layer, int flags) {
        // Single frame with delay 0, so the timer is never scheduled and the image stays still.
        this(name, new CipImage(resourceName),
                1, new int[]{0},
                layer, flags);
    }


    public AnimatedGraphic(String name, String resourceName,
            int frames, int[] times,
            int layer, int flags) {
        this(name, new CipImage(resourceName), frames, times, layer, flags);
    }


    public AnimatedGraphic(String name, CipImage image,
            int frames, int[] times, int layer, int flags) {
        this.layer = layer;
        this.flags = flags;
        frameDelays = times;
        frameCount = frames;
        frameIndex = 0;
        this.name = name;
        this.frames = image;

        // The strip is split evenly: a 300-pixel-wide image with 3 frames gives 100-pixel frames,
        // with frame 2 starting at x 200. A frame count of zero throws ArithmeticException.
        frameWidth = this.frames.getWidth() / frames;
        frameHeight = this.frames.getHeight();
        drawArea.setWidth(frameWidth);
        drawArea.setHeight(frameHeight);
    }


    /**
     * Builds a separate instance with a new CipImage made from the same resource name and its own
     * request list and timer, for use on another queue; the delay array is shared, not copied.
     */
    public AnimatedGraphic copy2() {
        return new AnimatedGraphic(name + "-copy", frames.getResourceName(),
                frameCount, frameDelays, layer, flags);
    }


    /*--[Notifications]--------------------------------------------------------*/

    @Override
    public void timerCanceled(SystemTimer timer) {
    }


    @Override
    public void timerFired(SystemTimer timer) {
        advanceFrame();
    }


    /*--[Animation handling]---------------------------------------------------*/

    public void advanceFrame() {
        // Wraps to the first frame after the last, so with 4 frames the index runs 0, 1, 2, 3, 0.
        if (++frameIndex >= frameCount) {
            frameIndex = 0;
        }

        paintRequests();
    }


    @Override
    public String toString() {
        return "AG: " + name;
    }


    /**
     * Resuming re-arms the timer only on a change from paused to playing; pausing cancels any
     * pending firing, and paintRequests then does nothing.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            if (!this.playing && (frameDelays[frameIndex] > 0) && (timer != null)) {
                timer.schedule(frameDelays[frameIndex], 1);
            }

            this.playing = true;
        } else {
            this.playing = false;

            if (timer != null) {
                timer.cancel();
            }
        }
    }


    /*--[Draw requests]--------------------------------------------------------*/

    public int attach(DrawParams params, MessageQueueManager queue) {
        // The first call binds the queue and creates the timer with cancel notifications disabled.
        // A null queue leaves no timer, so the frame never advances and the next attach tries to
        // bind again.
        if (owner == null) {
            owner = queue;

            if (queue != null) {
                sink = queue.attachDevice(new TimerDispatcher(this),
                        TimerListener.timerFamily);
                timer = new SystemTimer((TimerEventSource) sink, "AnimatedGraphic");
                timer.disableCancelNotification();
            } else {
                sink = null;
                timer = null;
            }
        } else if (owner != queue) {
            throw new IllegalArgumentException("AnimatedGraphic(" + name +
                    ") doesn't support multi-threaded rendering -- use copy()");
        }

        synchronized (requests) {
            requests.addElement(params);
        }

        // Each attach re-arms the timer with the current frame's delay while playing.
        if ((frameDelays[frameIndex] > 0) && playing && (timer != null)) {
            timer.schedule(frameDelays[frameIndex], 1);
        }

        // Only the first request triggers a full repaint, which also schedules the timer; later
        // requests are painted just below.
        if (requests.size() == 1) {
            paintRequests();
        }

        // Save a 'bounds' rectangle so we can blank out the animation
        // if needed.
        params.bounds = params.flag
                ? new Rect(params.origin.getX() + params.offset.getX(), params.origin.getY() + params.offset.getY(), drawArea.toSize().getWidth(), drawArea.toSize().getHeight())
                : new Rect(params.origin, drawArea.toSize());

        // The background is restored over the clip rectangle when one is given, otherwise over the
        // frame-sized bounds, and the frame is drawn on top.
        if (params.clip == null) {
            params.source.drawTo(params.bounds, params.target, params.origin, params.offset, this.flags);
        } else {
            params.source.drawTo(params.clip, params.target, params.origin, params.offset, this.flags);
        }

        // drawArea's x is whatever paintRequests last set, so a new place shows the same frame as
        // the others, or frame 0 before any paint.
        frames.draw(drawArea, params.target, params.origin, params.offset, this.flags);
        // The hash code of params serves as the request id.
        return params.hashCode();
    }


    public void removeRequest(int requestId) {
        removeRequest(requestId, true);
    }


    /**
     * Only the first request with a matching id is removed; clearScreen repaints the background
     * over the bounds saved by attach.
     */
    public void removeRequest(int requestId, boolean clearScreen) {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); i++) {
                DrawParams params = (DrawParams) requests.elementAt(i);

                if (params.hashCode() == requestId) {
                    if (clearScreen) {
                        params.source.drawTo(params.bounds, params.target, params.origin, params.offset, this.flags);
                    }

                    requests.removeElementAt(i);
                    break;
                }
            }
        }

        // With no places left the animation rewinds to frame 0 and stops its timer, so the next
        // attach starts from the first frame.
        if (requests.isEmpty()) {
            frameIndex = 0;

            if (timer != null) {
                timer.cancel();
            }
        }
    }


    /**
     * Repaints one request's background and current frame without advancing or rescheduling; an
     * unknown id draws nothing.
     */
    public void refreshRequest(int requestId) {
        for (int i = 0; i < requests.size(); i++) {
            DrawParams params = (DrawParams) requests.elementAt(i);

            if (params.hashCode() == requestId) {
                if (params.clip == null) {
                    params.source.drawTo(params.bounds, params.target, params.origin, params.offset,
                            this.flags);
                } else {
                    params.source.drawTo(params.clip, params.target, params.origin,
                            params.offset,
                            this.flags);
                }

                frames.draw(drawArea, params.target, params.origin, params.offset,
                        this.flags);
                break;
            }
        }
    }


    /**
     * Runs only while playing. It points drawArea at the current frame, so frame 3 of 50-pixel
     * frames reads from x 150, then redraws each request's background and frame. The timer is
     * re-armed even when no requests remain.
     */
    private void paintRequests() {
        if (playing) {
            if (requests.size() != 0) {
                synchronized (requests) {
                    Enumeration e = requests.elements();

                    while (e.hasMoreElements()) {
                        DrawParams params = (DrawParams) e.nextElement();
                        drawArea.setX(frameWidth * frameIndex);
                        scratchArea.setX(params.origin.getX());
                        scratchArea.setY(params.origin.getY());
                        scratchArea.setWidth(drawArea.getWidth());
                        scratchArea.setHeight(drawArea.getHeight());

                        if (params.clip == null) {
                            params.source.drawTo(
                                    params.flag
                                    ? new Rect(params.origin.getX() + params.offset.getX(), params.origin.getY() + params.offset.getY(), drawArea.toSize().getWidth(), drawArea.toSize().getHeight())
                                    : new Rect(params.origin, drawArea.toSize()),
                                    params.target, params.origin, params.offset, this.flags);
                        } else {
                            params.source.drawTo(params.clip, params.target, params.origin,
                                    params.offset, this.flags);
                        }

                        frames.draw(drawArea, params.target, params.origin,
                                params.offset, this.flags);
                    }
                }
            }

            if ((frameDelays[frameIndex] > 0) && (timer != null)) {
                timer.schedule(frameDelays[frameIndex], 1);
            }
        }
    }


    public Size getSize() {
        return new Size(frameWidth, frameHeight);
    }


    public int getFrameWidth() {
        return frameWidth;
    }


    /**
     * Releases the timer, the queue attachment, the image and then the request list, without
     * repainting any background.
     */
    public void dispose() {
        if (timer != null) {
            timer.cancel();
        }

        if (owner != null) {
            owner.detachDevice(sink);
            owner = null;
        }

        frames.invalidate();
        requests.removeAllElements();
    }


}
