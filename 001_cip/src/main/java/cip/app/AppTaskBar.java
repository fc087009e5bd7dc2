/*
 * Draws the title bar. It shows a row of application icons, then a menu button and a status label
 * holding the label of line property 1, plus a call-forward indicator. It registers with the
 * ApplicationEvents service at construction and then receives add, remove, raise, visibility and
 * state callbacks. Each callback updates a TaskbarEntry kept in a table keyed by environment and
 * in a list ordered by taskbar order, and most then call reorderTaskBar to lay the bar out again.
 * When the button and label do not both fit, a 6000 ms timer makes timerFired alternate between
 * them. dispose unregisters the bar and releases its widgets and timers.
 */
package cip.app;

import callagent.ForwardProperty;
import callagent.LineProperty;
import cip.g3.display.AnimatedGraphicWrapper;
import cip.g3.display.ClockWidget;
import cip.g3.display.Color;
import cip.g3.display.Point;
import cip.g3.display.Rect;
import cip.g3.display.SkinResources;
import cip.g3.display.TextGraphic;
import cip.g3.display.ToggleIconWidget;
import cip.g3.display.TouchContainer;
import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.props.IPropertyListener;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Hashtable;

final class AppTaskBar implements ItemListener2, TimerListener {
    private final int noId = -1;
    private final PromptManager frame;
    private final TouchContainer drawSurface;
    private MessageQueueManager scheduler;
    /**
     * Static, so every instance shares this environment-to-entry table, and dispose clears it for
     * all of them.
     */
    private static final Hashtable taskEntries = new Hashtable(20);
    /**
     * Static list of entries in ascending taskbar order; addItem inserts by order and
     * reorderTaskBar draws in list order.
     */
    private static final ObjectList taskList = new CallHandleArrayList();
    private ClockWidget menuButton;
    TextGraphic statusLabel;
    AnimatedGraphicWrapper indicator;
    /**
     * Delivers this bar's timer events to timerFired, through a TimerDispatcher attached to the
     * scheduler in the constructor.
     */
    private TimerEventSource taskBarTimer;
    /**
     * SystemTimer.NULL while no alternation is running; otherwise the timer that flips
     * toggleState.
     */
    private SystemTimer reorderTimer;
    /**
     * While space is short, true shows the menu button and false shows the status label.
     */
    private boolean toggleState;
    /**
     * The margin is the gap kept free at the right of the title bar, and it enters every layout
     * sum in reorderTaskBar along with menuWidth.
     */
    private final int margin;
    private final int menuWidth;
    String lineName;
    LineProperty lineProperty;
    ForwardProperty forwardProperty;
    boolean forwarding;
    private IPropertyListener propertyListener;
    
    AppTaskBar(PromptManager frame, MessageQueueManager scheduler, TouchContainer drawSurface) {
        this.reorderTimer = SystemTimer.NULL;
        this.toggleState = true;
        this.margin = 22;
        this.menuWidth = 130;
        this.lineName = "";
        this.forwarding = false;
        this.propertyListener = new CallPropertyListener(this);
        this.frame = frame;
        this.drawSurface = drawSurface;
        this.scheduler = scheduler;
        this.taskBarTimer = (TimerEventSource)scheduler.attachDevice(new TimerDispatcher(this), TimerListener.timerFamily);
        // Each property step has its own try, so a failure leaves only that field at the default
        // set above while the remaining steps still run.
        try {
            SystemManager.getPropertyManager().addListener(this.propertyListener, LineProperty.keyForIndex(1));
        }
        catch (Exception e) {
            this.lineName = "";
        }
        try {
            SystemManager.getPropertyManager().addListener(this.propertyListener, ForwardProperty.keyForIndex(1));
        }
        catch (Exception e) {
            this.forwarding = false;
        }
        try {
            this.lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.keyForIndex(1));
            this.lineName = this.lineProperty.getLabel();
        }
        catch (Exception e) {
            this.lineName = "";
        }
        try {
            this.forwardProperty = (ForwardProperty)SystemManager.getPropertyManager().getProperty(ForwardProperty.keyForIndex(1));
            // Forwarding counts as on whenever the forward number is not empty.
            this.forwarding = (!this.forwardProperty.getForwardNumber().equals(""));
        }
        catch (Exception e) {
            this.forwarding = false;
        }
        this.menuButton = new ClockWidget(frame,drawSurface,new Rect(SkinResources.titleBarBounds.getX(),SkinResources.titleBarBounds.getY(),this.menuWidth,SkinResources.titleBarBounds.getHeight()),0L,1,2, Color.white,SkinResources.fontTaskbar,0);
        this.menuButton.setAlpha(25165824);
        this.menuButton.setVisible(true);
        this.menuButton.setSurface(SkinResources.screenBuffer);
        // The label starts right of the menu button, offset by menuWidth, and its width is the
        // title bar less the button and the margin. For a 480-wide bar that is 480-130-22 = 328.
        this.statusLabel = new TextGraphic(frame, drawSurface, new Rect(SkinResources.titleBarBounds.getX(), SkinResources.titleBarBounds.getY(), SkinResources.titleBarBounds.getWidth() - this.menuWidth - this.margin, SkinResources.titleBarBounds.getHeight()), this.lineName, 0, 2, Color.white, SkinResources.fontTaskbar);
        this.statusLabel.setAlpha(58720256);
        this.statusLabel.setVisible(true);
        this.statusLabel.setOffset(new Point(this.menuWidth, 0));
        this.statusLabel.setSurface(SkinResources.screenBuffer);
        this.indicator = new AnimatedGraphicWrapper(frame, drawSurface, SkinResources.overviewCorner, SkinResources.iconNoIcon, SkinResources.screenBuffer, 0);
        this.indicator.setVisible(true);
        // The forward-all icon is shown only if forwarding was found on during construction.
        this.indicator.setAnimation(this.forwarding ? SkinResources.iconCallForwardAll : SkinResources.iconNoIcon);
        this.indicator.show();
        ((ApplicationEvents)SystemManager.getService(ApplicationEvents.class).getInterface(ApplicationEvents.class)).addApp(this);
    }
    
    public void dispose() {
        ((ApplicationEvents)SystemManager.getService(ApplicationEvents.class).getInterface(ApplicationEvents.class)).removeApp(this);
        taskEntries.clear();
        ResultHandle iter = taskList.iterator();
        // activateView is called on every remaining entry before the list is emptied; removeItem
        // makes the same call for a single entry.
        while (iter.hasNext()) {
            ((TaskbarEntry)iter.next()).activateView();
        }
        taskList.clear();
        this.statusLabel.dispose();
        this.statusLabel = null;
        this.indicator.render(true);
        this.indicator.dispose();
        this.indicator = null;
        this.menuButton.dispose();
        this.menuButton = null;
        this.scheduler.detachDevice(this.taskBarTimer);
        this.taskBarTimer = null;
        // Only a running alternation timer is cancelled; the NULL sentinel is left as it is.
        if (!this.reorderTimer.equals(SystemTimer.NULL)) {
            this.reorderTimer.cancel();
            this.reorderTimer = null;
        }
    }
    
    @Override
    public void addItem(ApplicationEnvironment env) {
        if (AppLogging.isLoggable(LogLevel.INFO)) {
            AppLogging.logger.info(this.getClass().getName(), "?", "AppFrameTaskBar: applicationRegistered: " + env);
        }
        final Application app = env.getApplication();
        // Each application gets its own icon widget in the taskbar icon bounds, drawn on the
        // shared screen buffer.
        ToggleIconWidget view = new ToggleIconWidget(this.frame, this.drawSurface, SkinResources.taskbarIconBounds, SkinResources.screenBuffer, Point.ORIGIN, app, false, false);
        view.show();
        final TaskbarEntry entry = new TaskbarEntry(this, app, view);
        AppTaskBar.taskEntries.put(env, entry);
        // Insert the new entry according to its taskbar order
        ResultHandle iter = AppTaskBar.taskList.iterator();
        // Insertion walk: skip entries with a lower taskbar order and insert before the first one
        // that is not lower. If no such entry exists, the new entry is added at the end. An empty
        // list takes the new entry directly.
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                // Example with orders 1, 3, 5 and a new entry of 4: 1 and 3 are lower and skipped,
                // 5 is not, so the new entry goes before 5. An equal order is not lower, so the
                // new entry goes before existing entries of that order. A new 6 reaches the last
                // entry while still lower and is appended.
                final boolean lower = ((TaskbarEntry)iter.next()).getTaskbarOrder() < entry.getTaskbarOrder();
                if (lower && iter.hasNext()) {
                    continue;
                }
                if (!lower) {
                    iter.offer(entry);
                    break;
                }
                AppTaskBar.taskList.add(entry);
            }
        }
        else {
            AppTaskBar.taskList.add(entry);
        }
        this.reorderTaskBar();
    }
    
    @Override
    public void removeItem(ApplicationEnvironment env) {
        env.getApplication();
        if (AppLogging.isLoggable(LogLevel.INFO)) {
            AppLogging.logger.info(this.getClass().getName(), "?", "AppFrameTaskBar: applicationUnregistered: " + env);
        }
        // The entry leaves the ordered list, has activateView called and then leaves the table, so
        // neither structure holds it when the bar is redrawn.
        final TaskbarEntry entry = (TaskbarEntry)AppTaskBar.taskEntries.get(env);
        AppTaskBar.taskList.remove(entry);
        entry.activateView();
        taskEntries.remove(env);
        this.reorderTaskBar();
    }
    
    @Override
    public void replaceItem(final ApplicationEnvironment low, final ApplicationEnvironment high) {
        if (AppLogging.isLoggable(LogLevel.INFO)) {
            AppLogging.logger.info(this.getClass().getName(), "?", "AppFrameTaskBar: applicationLowered: " + ((low == null) ? "NONE" : low.toString()) + "\r\nAppFrameTaskBar: applicationRaised: " + high);
        }
        // low is null when no application was raised before; in that case only the raised entry is
        // marked active.
        if (low != null) {
            ((TaskbarEntry)AppTaskBar.taskEntries.get(low)).setActive(false);
        }
        ((TaskbarEntry)AppTaskBar.taskEntries.get(high)).setActive(true);
        this.reorderTaskBar();
    }
    
    @Override
    public void changeItem(ApplicationEnvironment env, boolean visible, ApplicationStatus cause) {
        if (AppLogging.isLoggable(LogLevel.INFO)) {
            AppLogging.logger.info(this.getClass().getName(), "?", "AppFrameTaskBar: applicationActiveStateChanged (" + visible + "): " + env);
        }
        ((TaskbarEntry)AppTaskBar.taskEntries.get(env)).setViewVisible(visible);
        this.reorderTaskBar();
    }
    
    @Override
    public void updateItem(ApplicationEnvironment env) {
    }
    
    @Override
    public void moveItem(final ApplicationEnvironment env, final int application_status) {
        if (AppLogging.isLoggable(LogLevel.INFO)) {
            AppLogging.logger.info(this.getClass().getName(), "?", "AppFrameTaskBar: applicationStateChanged (" + application_status + "): " + env);
        }
        ((TaskbarEntry)AppTaskBar.taskEntries.get(env)).updateSelection(application_status);
    }
    
    /**
     * Places active entries from the left, each at the running sum of the earlier widths, then
     * fits the menu button and the label into what remains. Example with a 480-wide bar and two
     * active icons 40 wide: prefix is 80 and working space 400. Both fit when the label text is at
     * most 400-22-130 = 248 wide. The button then sits at 80 with width 130, and the label at 210
     * with width 248.
     */
    final void reorderTaskBar() {
        this.menuButton.render(false);
        this.statusLabel.render(false);
        int prefix = 0;
        ResultHandle iter = AppTaskBar.taskList.iterator();
        while (iter.hasNext()) {
            TaskbarEntry te = (TaskbarEntry)iter.next();
            // Inactive entries take no space and are not drawn here.
            if (te.isActive()) {
                te.view.setOffset(new Point(prefix, 0));
                prefix += te.view.getRect().getWidth();
                te.view.draw(false);
            }
        }
        int workingSpace = SkinResources.titleBarBounds.getWidth() - prefix;
        if (workingSpace - this.margin - this.menuWidth - this.statusLabel.getTextWidth() >= 0) {
            // When both fit, any running alternation stops and toggleState is reset, so the next
            // shortage starts with the menu button.
            if (!this.reorderTimer.equals(SystemTimer.NULL)) {
                this.reorderTimer.cancel();
                this.reorderTimer = SystemTimer.NULL;
            }
            this.menuButton.setArea(new Rect(SkinResources.titleBarBounds.getX(), SkinResources.titleBarBounds.getY(), this.menuWidth, SkinResources.titleBarBounds.getHeight()), new Point(prefix, 0));
            this.statusLabel.setArea(new Rect(SkinResources.titleBarBounds.getX(), SkinResources.titleBarBounds.getY(), SkinResources.titleBarBounds.getWidth() - prefix - this.margin - this.menuWidth, SkinResources.titleBarBounds.getHeight()), new Point(prefix + this.menuWidth, 0));
            this.menuButton.show();
            this.menuButton.draw(false);
            this.statusLabel.show();
            this.statusLabel.draw(false);
            this.toggleState = true;
        }
        else {
            // Not enough room for both: alternate between them on a timer
            if (this.reorderTimer.equals(SystemTimer.NULL)) {
                // The timer is created once per shortage, and later relayouts reuse it while space
                // stays short.
                this.reorderTimer = new SystemTimer(this.taskBarTimer, 6000L, "AppFrameTaskBar.reorderTaskBar");
            }
            if (this.toggleState) {
                // During alternation the shown widget takes all the width after the icons, less
                // the margin: 480-80-22 = 378 in the example above.
                this.menuButton.setArea(new Rect(SkinResources.titleBarBounds.getX(), SkinResources.titleBarBounds.getY(), SkinResources.titleBarBounds.getWidth() - prefix - this.margin, SkinResources.titleBarBounds.getHeight()), new Point(prefix, 0));
                this.menuButton.show();
                this.menuButton.draw(false);
            }
            else {
                this.statusLabel.setArea(new Rect(SkinResources.titleBarBounds.getX(), SkinResources.titleBarBounds.getY(), SkinResources.titleBarBounds.getWidth() - prefix - this.margin, SkinResources.titleBarBounds.getHeight()), new Point(prefix, 0));
                this.statusLabel.show();
                this.statusLabel.draw(false);
            }
        }
        this.indicator.draw(false);
        this.drawSurface.placeAt(SkinResources.titleBarBounds, Point.ORIGIN);
    }
    
    @Override
    public void timerCanceled(SystemTimer timer) {
    }
    
    @Override
    public void timerFired(SystemTimer timer) {
        // Each tick flips which widget reorderTaskBar shows while space is short.
        this.toggleState = !this.toggleState;
        this.reorderTaskBar();
    }
}
