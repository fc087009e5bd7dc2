/*
 * Widget that shows an AnimatedGraphic by holding one draw request on it while visible, with
 * requestId 0 meaning none is held. show, draw and the setters attach a request built from the
 * parent's surface, the widget's position, its surface and offset, using the host's system handle
 * as the queue. The request is dropped when the widget is hidden, moved, re-rendered or disposed.
 */
package cip.g3.display;

import cip.comp.SystemProvider;

public class AnimatedGraphicWrapper extends BaseWidget {

    AnimatedGraphic animation;
    int requestId;

    public AnimatedGraphicWrapper(
            SystemProvider host,
            TouchContainer parent,
            Point p,
            AnimatedGraphic animation,
            Drawable screen,
            int flags) {
        // The widget's bounds take the animation's single-frame size.
        super(host, parent, new Rect(p, animation.getSize()), screen, Point.ORIGIN);
        this.animation = animation;
    }

    /**
     * Drops the current request, restoring the background, before switching; a null argument keeps
     * the old animation but holds no request.
     */
    public void setAnimation(AnimatedGraphic aGraphic) {
        if (requestId != 0) {
            animation.removeRequest(requestId);
            requestId = 0;
        }

        if (aGraphic != null) {
            animation = aGraphic;

            if (isVisible()) {
                requestId =
                        animation.attach(new DrawParams(parent.getSurface(), this.rect.toPoint(), this.surface, this.offset, useAltRect, altRect), host.getSystemHandle());
            }
        }
    }

    public void setAnimationPlaying(boolean bStart) {
        if (animation != null) {
            animation.setPlaying(bStart);
        }
    }

    /**
     * A new surface needs a new request, so the old one is removed and a fresh one attached.
     */
    @Override
    public void setSurface(Drawable newSource) {
        this.surface = newSource;

        if (isVisible()) {
            if (requestId != 0) {
                animation.removeRequest(requestId);
                requestId = 0;
            }

            if (animation != null) {
                requestId = animation.attach(new DrawParams(parent.getSurface(), this.rect.toPoint(), this.surface, this.offset, useAltRect, altRect), host.getSystemHandle());
            }
        }
    }

    @Override
    public void draw(boolean bValidate) {
        if (isVisible()) {
            if (requestId == 0) {
                requestId =
                        animation.attach(new DrawParams(parent.getSurface(), this.rect.toPoint(), this.surface, this.offset, useAltRect, altRect), host.getSystemHandle());
            } else {
                animation.refreshRequest(requestId);
            }
        } else {
            // isVisible() is false here, so removal does not repaint the background.
            if (requestId != 0) {
                animation.removeRequest(requestId, isVisible());
                requestId = 0;
            }
        }
    }


    @Override
    public String toString() {
        return "AGW: " + animation + " rect: " + rect;
    }

    @Override
    public void redraw() {
        draw(true);
    }

    /**
     * Re-attaches with the new offset after removing the old request without clearing the screen.
     */
    @Override
    public void setOffset(Point newOffset) {
        super.setOffset(newOffset);

        if (isVisible() && (requestId != 0)) {
            animation.removeRequest(requestId, false);
            requestId =
                    animation.attach(new DrawParams(parent.getSurface(), this.rect.toPoint(), this.surface, newOffset, useAltRect, altRect), host.getSystemHandle());
        }
    }

    /**
     * requestId is not reset here.
     */
    @Override
    public void dispose() {
        if (requestId != 0) {
            animation.removeRequest(requestId);
        }

        super.dispose();
    }

    @Override
    public void forceRefresh() {
        if (requestId != 0) {
            animation.removeRequest(requestId);
            requestId = 0;
        }

        super.forceRefresh();
    }

    /**
     * Drops the request, clearing only when onlyVisible is true, so a later draw or show attaches
     * a fresh one.
     */
    @Override
    public void render(boolean onlyVisible) {
        if (requestId != 0) {
            animation.removeRequest(requestId, onlyVisible);
            requestId = 0;
        }

        super.render(onlyVisible);
    }

    @Override
    public void show() {
        if (requestId == 0) {
            requestId = animation.attach(new DrawParams(parent.getSurface(), this.rect.toPoint(), this.surface, this.offset, useAltRect, altRect), host.getSystemHandle());
        }
        super.show();
    }

    /**
     * Keeps the size and lets setSurface move the request: the old place gets its background back
     * and, if visible, a request is attached at the new place.
     */
    public void moveTo(Point pt) {
        this.rect = new Rect(pt, getSize());
        setSurface(surface);
    }
}
