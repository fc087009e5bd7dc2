/*
 * Draws the status window for AppStatus: a title with the status text, a clock widget started from
 * the status timer, and an image. featureChanged passes each new status to applyStatus, which
 * classifies it as empty or not, sets up the title and timer, loads the image, and then computes
 * the frame bounds and image location that refreshFrame and drawBody use. A non-empty status fills
 * the taskbar-sized window, while an empty one shrinks the window to a small frame at the bottom
 * of the screen. init must create the clock before setIcon, which points the clock at the frame
 * buffer.
 */
package cip.appstatus;

import cip.app.Feature;
import cip.comp.IndexedValue;
import cip.comp.ObservableValue;
import cip.g3.display.CipImage;
import cip.g3.display.ClockWidget;
import cip.g3.display.Color;
import cip.g3.display.Drawable;
import cip.g3.display.FullDisplay;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.WindowNode;
import cip.menu.Slot;
import cip.menu.ViewHost;
import cip.logger.LogLevel;
import cip.sys.MessageQueueManager;

/**
 * Displays the status text, timer and image for the application.
 */
public class StatusImageRenderer extends FullDisplay {

    /**
     * Image and location from the last StatusView; null when the inline image could not be parsed.
     */
    private Slot imageInfo;
    private CipImage imageSource;
    private int imageX = -1; // -1 is Center
    private int imageY = -1; // -1 is Center
    private Rect statusFrame;
    private ClockWidget blinkTimer;

    private boolean blinking = false;
    private final MessageQueueManager renderContext;
    /**
     * True when the text is empty and the timer is zero or less; it selects between the full
     * window and the compact image frame.
     */
    private boolean empty = false;
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Height left for the image below the title; for example, a 40-pixel taskbar with a 16-pixel
     * title gives 24, so imageLimit is 22.
     */
    private static final int statusHeight = SkinResources.taskbarBounds.getHeight() - SkinResources.overviewTitleBounds.getHeight();

    private Rect frameRect = null;
    private Rect imageRect = null;
    private Point imageLocation = null;
    private static final int imageLimit = statusHeight - 2;

    public StatusImageRenderer(IndexedValue source, Feature feature, MessageQueueManager context) {
        super(source, feature);
        renderContext = context;
    }

    protected Rect reserveScrollbarSpace(final Rect containingRect) {
        final int widgetWidth = SkinResources.taskbarBounds.getWidth();
        // Only the x offset changes, which centres a taskbar-wide widget in the containing
        // rectangle; y, width and height are kept.
        final int widgetX = SkinResources.centerOffset(containingRect.getX(), containingRect.getWidth(), widgetWidth, 0);

        return new Rect(widgetX, containingRect.getY(), containingRect.getWidth(), containingRect.getHeight());
    }

    protected boolean hasIconButton() {
        return false;
    }

    /**
     * Draws the image and the frame lines around it.
     */
    public void drawBody() {
         // Draws the image cut to imageRect at imageLocation, then two vertical lines at the
         // frame's right edge and one horizontal line one pixel above its bottom, which gives a
         // right and bottom border.
         imageSource.drawTo(imageRect, surface, imageLocation, 0);
         surface.drawBitmap(frameRect.getRight(), 0, frameRect.getRight(), frameRect.getHeight(),
                 1, Color.black, 0);
         surface.drawBitmap(frameRect.getRight() - 1, 0, frameRect.getRight() - 1, frameRect.getHeight(), 1, Color.black, 0);
         surface.drawBitmap(0, frameRect.getHeight() - 1, frameRect.getWidth(), frameRect.getHeight() - 1, 1, Color.black, 0);
        drawContext.redraw();
    }

    /**
     * Applies a new status. The value must be a StatusView.
     */
    public void applyStatus(Object value) {
        // The value must implement both ViewHost and StatusView, as AppStatus does, or the casts
        // fail.
        imageInfo = ((ViewHost)value).getOwner();
        StatusView status = (StatusView)value;
        if (status.getText2().equals("") && status.getTimer2() <= 0) {
            empty = true;
        } else {
            empty = false;
        }
        setTitle(status.getText2());
        if (!empty) {
            // A nonzero timer selects the overview title bounds and a zero timer the status bar
            // bounds; either is shrunk by 2 pixels before it becomes the title area.
            statusFrame = new Rect(status.getTimer2() != 0 ? applyLayout(SkinResources.overviewTitleBounds)
                    : applyLayout(SkinResources.statusBarBounds));
            statusFrame.shrink(2);
            setTitleBounds(statusFrame);
            if (blinkTimer != null) {
                // The timer is multiplied by 1000, so 5 gives 5000 ms and starts the clock
                // blinking; 0 stops the blinking and renders the clock.
                long timeoutMs = new Integer(status.getTimer2()).longValue() * 1000;
                if (timeoutMs == 0) {
                    blinking = false;
                    blinkTimer.render(true);
                } else {
                    blinking = true;
                    blinkTimer.markStart(timeoutMs);
                    blinkTimer.show();
                }
            }
        } else {
            blinking = false;
            blinkTimer.forceRefresh();
            titleBar.forceRefresh();
        }
        // A null imageInfo keeps the previous image; otherwise the old image is invalidated before
        // the new one is taken.
        if (imageInfo != null) {
            if (imageSource != null) {
                imageSource.invalidate();
            }
            imageSource = (CipImage) imageInfo.data;
            loadImage();
        }
        if (AppStatusLog.isLoggable(LogLevel.INFO)) {
            AppStatusLog.loggerConfig.logWarning(this.getClass().getName(), "?",
                    " Incoming image height and width are " + imageHeight + " and " + imageWidth + " X is "
                    + imageX + " and Y is " + imageY + " New image height and width are " + imageHeight
                    + " and " + imageWidth);
        }
        // Bounds and location depend on the empty flag and the loaded image size, so they run
        // last; the frame bounds come first because centring in empty mode reads frameRect.
        computeBounds();
        computeLocation();
    }

    /**
     * Reads the image and its location. An image too large for the window is replaced by a placeholder image.
     */
    private void loadImage() {
        imageX = imageInfo.x;
        imageY = imageInfo.y;
        imageWidth = imageSource.getWidth();
        imageHeight = imageSource.getHeight();
        final int titleWidth = SkinResources.taskbarBounds.getWidth();
        final int maxWidth = titleWidth - 3;
        // With a 240-pixel taskbar, an image 250 pixels wide, or one taller than imageLimit, is
        // replaced by the placeholder; one 239 pixels wide is cut to 237 pixels starting at x 1;
        // one 200 pixels wide is used whole.
        if (imageWidth > titleWidth || imageHeight > imageLimit) {
            imageSource.invalidate();
            imageSource = new CipImage("/images/BadImage.png");
            imageRect = imageSource.getLocation();
            imageWidth = imageRect.getWidth();
            imageHeight = imageRect.getHeight();
        } else if (imageWidth > maxWidth && imageWidth <= titleWidth){
            imageRect = new Rect(1, 0, maxWidth, imageHeight);
            imageWidth = maxWidth;
        } else {
            imageRect = imageSource.getLocation();
        }
    }

    /**
     * Computes the bounds of the status frame.
     */
    private void computeBounds() {
        if (!empty) {
            frameRect = surface.getLocation();
        } else {
            int screenHeight = SkinResources.overviewBounds.getBottom();
            // For an empty status, a positive x gives a full-width strip of statusHeight at the
            // bottom of the screen.
            if (imageX > 0) {
                int yStart = screenHeight - statusHeight + 1;
                frameRect = new Rect(0, yStart, SkinResources.taskbarBounds.getWidth(), statusHeight);
            } else if (imageHeight < imageLimit && imageWidth < imageLimit) {
                int yStart = screenHeight - imageLimit - 1;
                frameRect = new Rect(0, yStart, imageLimit + 3, imageLimit + 2);
            } else {
                // Larger images get a frame of their own size plus 3 pixels across and 2 down for
                // the border lines.
                int yStart = screenHeight - imageHeight - 1;
                frameRect = new Rect(0, yStart, imageWidth + 3, imageHeight + 2);
            }
        }
    }

    /**
     * Computes where the image is drawn inside the frame.
     */
    private void computeLocation() {
        int imagePosX = imageX;
        int imagePosY = imageY;
        // A coordinate of 0 becomes 1, one pixel in from the frame edge where refreshFrame draws
        // its border.
        if (imageX == 0) {
            imagePosX = 1;
        }
        if (imageY == 0) {
            imagePosY = 1;
        }
        if (!empty || imageX > 0) {
            // Centring here uses the taskbar width and statusHeight: a 100-pixel image in a
            // 240-pixel taskbar gets x 70, and y is then pushed below the title whenever the
            // status is non-empty.
            if (imageX == -1) { // this is the center value, basically
                imagePosX = (SkinResources.taskbarBounds.getWidth() - imageWidth) / 2;
            }
            if (imageY == -1) {
                imagePosY = (statusHeight - imageHeight) / 2;
            }
            imageLocation = new Point(imagePosX, hasTitle() ? (imagePosY + SkinResources.overviewTitleBounds.getHeight()) : imagePosY);
        } else {
            // In the compact frame, a small image is always centred in the imageLimit square,
            // whatever position was requested: a 10 by 10 image with limit 22 lands at 6, 6.
            if (imageWidth < imageLimit && imageHeight < imageLimit) {
                imagePosX = (imageLimit - imageWidth) / 2;
                imagePosY = (imageLimit - imageHeight) / 2;
            } else  {
                // Larger images are centred only along the axes given as -1, using the frame that
                // computeBounds produced.
                if (imageX == -1) {
                    imagePosX = (frameRect.getWidth() - imageWidth) / 2;
                }
                if (imageY == -1) {
                    imagePosY = (frameRect.getHeight() - imageHeight) / 2;
                }
            }
            imageLocation = new Point(imagePosX, imagePosY);
        }
        if (AppStatusLog.isLoggable(LogLevel.INFO)) {
            AppStatusLog.loggerConfig.logWarning(this.getClass().getName(), "?",
                " Calculated image location coordinates X is " + imageX + " and Y is " + imageY);
        }
    }

    protected boolean hasTitle() {
        if (!empty) {
            return true;
        }
        return false;
    }

    protected void onShown() {}

    protected void releaseImage() {
        if (imageSource != null) {
            imageSource.invalidate();
            imageSource = null;
        }
    }

    protected boolean isFixed() {
        return false;
    }

    protected void onLayoutChanged() {}

    protected void onFocusLost() {}

    /**
     * Creates the timer widget and sets the frame buffer as the surface when a status is shown.
     */
    protected void init() {
        // Only a non-empty status gets the clock; it is created once, placed in the taskbar's
        // right area shrunk by 2, and starts hidden. setIcon must follow, because it hands the
        // frame buffer to the clock.
        if (!empty) {
            Rect textBounds = new Rect(SkinResources.taskbarRightBounds);
            textBounds.shrink(2);
            if (blinkTimer == null) {
                blinkTimer = new ClockWidget(this, drawContext, applyLayout(textBounds), new Integer(0).longValue(),
                        2, 2, Color.black, SkinResources.fontTitle, 2);
                blinkTimer.render(false);
            }
            setIcon(frameBuffer);
        }
    }

    /**
     * Nulling both lets init create the clock again and lets applyStatus take a new image after
     * release.
     */
    protected void releaseItems() {
        if (blinkTimer != null) {
            blinkTimer.dispose();
            blinkTimer = null;
        }
        if (imageSource != null) {
            imageSource.invalidate();
            imageSource = null;
        }
    }

    protected void hideWidgets() {
        super.hideWidgets();
        if (blinkTimer != null) {
            blinkTimer.render(false);
        }
    }

    protected void resumeWidgets() {
        super.resumeWidgets();
        // The clock reappears only if it was blinking, so a stopped timer stays hidden.
        if (blinkTimer != null && blinking) {
            blinkTimer.show();
        }
    }

    protected void setIcon(Drawable drawable) {
        super.setIcon(drawable);
        blinkTimer.setSurface(drawable);
    }

    /**
     * Draws the frame buffer and sets the status window bounds.
     */
    protected void refreshFrame() {
        // A non-empty status spans the taskbar with a full border and a line under the label area;
        // an empty one resizes the window to the frameRect from computeBounds, so applyStatus must
        // have run first.
        frameBuffer.drawTo(surface, Point.ORIGIN);
        WindowNode window = SkinResources.statusWindow;
        if (!empty) {
            window.setBounds(SkinResources.taskbarBounds);
            surface.drawRect(surface.getLocation(), Point.ORIGIN, Color.black, 1, 0);
            surface.drawBitmap(0, SkinResources.labelBounds.getBottom() + 1, surface.getLocation().getWidth(),
                    SkinResources.labelBounds.getBottom() + 1, 1, Color.black, 0);
        } else {
            window.setBounds(this.frameRect);
            surface.drawRect(window.getLocalRect(), Point.ORIGIN, Color.black, 1, 0);
        }
        drawContext.redraw();
    }

    public void featureChanged(Feature feature) {
        // The feature's value is the AppStatus that set it, read back through StatusView.
        applyStatus(((ObservableValue)feature).getValue());
    }

    public MessageQueueManager getMessageQueueManager() {
        return renderContext;
    }
}
