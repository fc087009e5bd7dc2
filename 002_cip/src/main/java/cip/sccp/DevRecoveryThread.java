/*
 * Keeps an array of connection tasks built from the configured call agent list, picks a
 * registering task as primary and at most one secondary, and restarts through DHCP or a config
 * callback when every task waits for a reset. The overridden check, find and optimize methods
 * return int codes to the inherited state machine. They act on tasks mostly by queuing task events
 * through postTaskEvent, and runLoop later routes those events to each task's execute4. Timers
 * feed the same queue: devNotifyTimer reposts the start event, and task timers are matched in
 * handleTimer. runState gates control events, because only at 0 does a batch's control event reach
 * execute3.
 */
package cip.sccp;

import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.pool.BoundedBuffer;
import cip.app.Application;
import callagent.CallAgentPeer;
import callagent.CallAgentListProperty;
import cip.cfg.ConfigCallbacks;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sys.ModuleControl;
import cip.sys.DhcpState;
import cip.sys.SystemTimer;
import cip.sys.SystemManager;
import cip.sys.MessageQueue;
import cip.sys.TimerDispatcher;
import cip.sys.TimerListener;
import cip.sys.TimerEventSource;

/**
 * Drives recovery of the connection tasks from one worker thread: control events (EVENT_CONTROL) and
 * per-task events (EVENT_TASK) go through a bounded queue and are handled in run(), while timers call
 * back through TimerListener.
 */
class DevRecoveryThread extends DeviceRecoverySm
    implements TimerListener
{

    /**
     * Given this object as its TimerListener and run on scheduler 8; timerService wraps it, so
     * timer callbacks arrive through this queue.
     */
    protected MessageQueue worker;
    protected TimerEventSource timerService;
    /**
     * Indexed by task id, and that index travels in each task event. loadCallAgentConfig and
     * clearTasks replace the whole array, so an index is only valid for the array current when the
     * event is handled.
     */
    protected ConnManagerSm connTasks[];
    /**
     * Holds ChannelRecord events for runLoop; postEvent drops new events when it is full.
     */
    private BoundedBuffer eventQueue;
    /**
     * EVENT_CONTROL and EVENT_TASK are stored in a ChannelRecord's channelId to tell control
     * events from per-task events.
     */
    private final int EVENT_CONTROL = 100;
    private final int EVENT_TASK = 200;
    /**
     * Returned by the find methods when no task matches.
     */
    private final int NO_TASK = -1;
    /**
     * 0 lets control events reach execute3; setRunningState and restart write 1, while clearTasks
     * and onShutdown write 3.
     */
    int runState;
    /**
     * Starts true. findPrimary clears it whenever a primary exists, and checkReset sets it when it
     * arms its long retry timer.
     */
    private boolean primaryMissing;
    private SccpEventHandler registrationHandler;
    DeviceRecoveryTask auxHandler;
    private SystemTimer devNotifyTimer;
    boolean ready;
    /**
     * While true, dispatchEvents ignores control events and setHoldOff marks every task lockedOut.
     */
    private boolean holdOff;
    private NamedValue displayMessage;
    boolean initialized;

    public DevRecoveryThread()
    {
        connTasks = new ConnManagerSm[0];
        runState = 0;
        primaryMissing = true;
        registrationHandler = null;
        auxHandler = null;
        ready = true;
        holdOff = false;
        initialized = false;
        System.out.println("Creating new StateMachineThread");
        eventQueue = new BoundedBuffer("DevRecStateMachine", 10, 10, this);
        // timerService and devNotifyTimer are built on this queue, so it must exist before both of
        // them.
        worker = new MessageQueue(new TimerDispatcher(this), SystemManager.getScheduler(8));
        timerService = new TimerEventSource(worker);
        registrationHandler = new SccpEventHandler(this);
        // Connection events (open, close, register ack, keepalive ack, ...) reach this handler.
        CcMessage.setStreamHandle(registrationHandler);
        auxHandler = new DeviceRecoveryTask(this);
        connTasks = new ConnManagerSm[0];
        devNotifyTimer = new SystemTimer(timerService, "DevRecStateMachine -- setDevNotifyTimer");
    }

    public void loadCallAgentConfig()
    {
        // The factory is reset before the list is read, so decoding starts fresh for the new set
        // of tasks.
        SccpMessageFactory.reset();
        CallAgentListProperty p;
        int id;
        try
        {
            p = (CallAgentListProperty)SystemManager.getPropertyManager().getProperty("device.settings.ccmlist");
        }
        catch(PropertyException e)
        {
            e.printStackTrace();
            // A missing or unreadable list yields an empty property, which leaves zero tasks.
            p = new CallAgentListProperty();
        }
        // Invalid entries are skipped and ids are handed out densely in list order. For example,
        // entries [valid A, invalid B, valid C] with countActive 2 give A id 0 and C id 1.
        connTasks = new ConnManagerSm[p.countActive()];
        id = 0;
        for(int i = 0; i < p.getCount() && id < connTasks.length; i++)
        {
            CallAgentPeer ep = p.getEntry(i);
            if(!ep.isValid())
                continue;
            connTasks[id] = new ConnManagerSm(id, ep.getName(), ep.getAddress(), ep.getPort(), ep.getType(), ep.getSecurity());
            id++;
        }

        // Returning to state 0 lets the next control event start the machine again, because
        // triggerIfIdle only acts when runState is 0.
        runState = 0;
        registrationHandler.reset();
        // Clears resetPending on every newly built task; findPrimaryState sets it true just before
        // a restart.
        setTasksReady(false);
    }

    public void setRunningState()
    {
        runState = 1;
    }

    public void restart()
    {
        // clearTasks overwrites this with 3, so after restart runState is 3 until
        // loadCallAgentConfig sets 0 again.
        runState = 1;
        clearTasks();
        cancelTimer();
        ready = true;
    }

    @Override
    public void runLoop()
    {
        setPriority(8);
        // Feeds event 0 straight to the state machine, then queues the start control event. That
        // event is acted on only if runState is still 0 when it is dispatched.
        execute3(0);
        sendStartEvent();
        while(isRunning())
        {
            Object events[] = null;
            try
            {
                // Drains every pending event in one call, so control events posted together are
                // handled as one batch.
                events = eventQueue.takeAll();
                dispatchEvents(events);
            }
            catch(InterruptedException ie) { }
        }
        SccpLog.info((new StringBuilder()).append(this).append(" EXITING").toString());
    }

    private void dispatchEvents(Object events[])
    {
        boolean sendControl = false;
        for(int i = 0; i < events.length; i++)
        {
            // For task events, codecId is read as the task index and streamId as the event passed
            // to execute4.
            ChannelRecord e = (ChannelRecord)events[i];
            if(e.channelId == EVENT_TASK)
            {
                // The range and null checks drop events for tasks that no longer exist. For
                // example, an event for index 2 posted before clearTasks finds an empty array and
                // is discarded.
                if(e.codecId >= 0 && e.codecId < connTasks.length && connTasks[e.codecId] != null)
                    connTasks[e.codecId].execute4(e.streamId);
                continue;
            }
            // control events are collapsed to a single trigger per batch
            if(e.channelId == EVENT_CONTROL && !sendControl && !holdOff)
            {
                triggerIfIdle(2);
                sendControl = true;
            }

        }

    }

    final void applyConfig()
    {
        ConfigCallbacks cs = (ConfigCallbacks)SystemManager.getService(ConfigCallbacks.class).getInterface(ConfigCallbacks.class);
        cs.onDeactivate();
    }

    protected SccpEventHandler getRegistrationHandler()
    {
        return registrationHandler;
    }

    final void checkTasks()
    {
        for(int i = 0; i < connTasks.length; i++)
        {
            // Every task's error count is reset. Only tasks in state 4 get event 0 requeued.
            connTasks[i].resetErrorCount();
            if(connTasks[i].state == 4)
                postTaskEvent(i, 0);
        }

    }

    /**
     * Compares the timer by identity against each task's main, token and time-update timers. The
     * first match wins and stops the scan. The method returns false when nothing matches, for
     * example a timer of a task already removed by clearTasks.
     */
    private boolean handleTimer(SystemTimer timer)
    {
        SccpLog.debug((new StringBuilder()).append("Check ConManagerTasks timers").toString());
        boolean success = false;
        for(int i = 0; i < connTasks.length; i++)
        {
            if(connTasks[i].mainTimer == timer)
            {
                SccpLog.debug((new StringBuilder()).append("Task: ").append(i).append(" timer fired").toString());
                postTaskEvent(i, 6);
                success = true;
                break;
            }
            if(connTasks[i].tokenTimer == timer)
            {
                SccpLog.debug((new StringBuilder()).append("Task: ").append(i).append(" token timer fired").toString());
                // The token timer is cancelled before deciding. A task in state 7, 9 or 18 asks
                // for a token again, while a registering task in any other state is unregistered.
                connTasks[i].cancelTokenTimer();
                if(connTasks[i].state == 7 || connTasks[i].state == 9 || connTasks[i].state == 18)
                    requestToken(i);
                else
                if(connTasks[i].isRegistering())
                    unregisterTask(i);
                success = true;
                break;
            }
            if(connTasks[i].timeUpdateTimer == timer)
            {
                postTaskEvent(i, 21);
                success = true;
                break;
            }
        }

        return success;
    }

    @Override
    public void timerFired(SystemTimer timer)
    {
        // Only devNotifyTimer reposts the start event. Any other timer is treated as a task timer,
        // and handleTimer's result is ignored.
        if(timer.equals(devNotifyTimer))
            sendStartEvent();
        else
            handleTimer(timer);
    }

    @Override
    public void timerCanceled(SystemTimer timer)
    {
    }

    public void postEvent(ChannelRecord event)
    {
        // A full queue drops the event silently, and a put interrupted while waiting loses the
        // event after logging it.
        if(eventQueue.isFull())
            return;
        try
        {
            eventQueue.put(event);
        }
        catch(InterruptedException e)
        {
            if(LogHelper.isEnabled(LogLevel.INFO))
                LogHelper.logger.info(getClass().getName(), "?", e.toString());
        }
    }

    protected synchronized void clearTasks()
    {
        // Sets runState to 3, so control events are ignored until runState returns to 0.
        runState = 3;
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i] != null)
                connTasks[i].shutdown();

        // Replacing the array rather than nulling slots makes every later indexed task event fall
        // outside the range check.
        connTasks = new ConnManagerSm[0];
    }

    @Override
    public void onShutdown()
    {
        SccpLog.info((new StringBuilder()).append("DevRecoveryTask provoke shutdown->").append(this).toString());
        runState = 3;
        // Stops the handler, empties the queue, cancels the notify timer and disposes the timer
        // source before tearing down tasks. The worker queue they run on is shut down last.
        registrationHandler.shutdown();
        eventQueue.clear();
        devNotifyTimer.cancel();
        timerService.dispose();
        clearTasks();
        CcApi.getInstance().switchConnection(null);
        worker.shutDown();
        SccpLog.info((new StringBuilder()).append("<-DevRecoveryTask provoke shutdown").append(this).toString());
    }

    protected void setLastResetCause(int cause)
    {
        try
        {
            IntegerProperty p = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.status.lastresetcause2");
            p.setValue(cause);
            p.commit();
        }
        catch(PropertyException e)
        {
            if(LogHelper.isEnabled(LogLevel.ERROR))
            {
                // The cause is logged as its phrase text.
                String error = (new StringBuilder()).append("Could not set lastresetcause: ").append(Phrases.getPhrase(cause)).append(" : ").append(e.toString()).toString();
                LogHelper.logger.error(getClass().getName(), "?", error);
            }
        }
    }

    protected void logMessage(String arg)
    {
        Application apps[] = SystemManager.getApplicationManager().getApplications();
        int id;
        try
        {
            IntegerProperty prop = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.params.appId");
            id = prop.getValue();
        }
        catch(PropertyException e)
        {
            if(LogHelper.isEnabled(LogLevel.INFO))
                LogHelper.logger.info(getClass().getName(), "?", e.toString());
            // If the configured app id can't be read, the focused application's id is used
            // instead. Every application with that id gets the text.
            id = SystemManager.getApplicationManager().getFocusedApplication().getAppId();
        }
        for(int i = 0; i < apps.length; i++)
            if(apps[i].getAppId() == id)
                apps[i].getStatus().setText(arg);

    }

    public int getTotalConnections()
    {
        int total = 0;
        // Sums getRetryDelay over all tasks; with zero tasks it returns 0.
        for(int i = 0; i < connTasks.length; i++)
            total += connTasks[i].getRetryDelay();

        return total;
    }

    protected void showMessage(String text, int holdTime, int appId)
    {
        NotificationManager ams = (NotificationManager)SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
        // Any earlier message is dismissed first. A null text therefore only dismisses, and a
        // holdTime of zero or less shows the message with no time limit.
        if(displayMessage != null)
            ams.dismiss(displayMessage);
        if(text != null)
        {
            displayMessage = new NamedValue(text, appId, 0);
            if(holdTime <= 0)
                ams.show(displayMessage);
            else
                ams.showTimed(displayMessage, holdTime);
        }
    }

    private void triggerIfIdle(int event)
    {
        if(runState == 0)
            execute3(event);
    }

    protected void setHoldOff(boolean enable)
    {
        holdOff = enable;
        // Unlike setTasksReady, this skips null slots.
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i] != null)
                connTasks[i].lockedOut = enable;

    }

    private void setTasksReady(boolean enable)
    {
        for(int i = 0; i < connTasks.length; i++)
            connTasks[i].resetPending = enable;

    }

    private void cancelTimer()
    {
        SccpLog.debug((new StringBuilder()).append("Cancelling timer: ").append(String.valueOf(devNotifyTimer)).toString());
        if(devNotifyTimer != null)
            devNotifyTimer.cancel();
    }

    public int findReadyTask()
    {
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i].needsCcmReset())
                return i;

        return NO_TASK;
    }

    /**
     * Returns the first registering task, or -1. When one is found it clears primaryMissing, so
     * checkReset's retry branch only runs after it has set primaryMissing itself.
     */
    public int findPrimary()
    {
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i].isRegistering())
            {
                primaryMissing = false;
                return i;
            }

        return NO_TASK;
    }

    public int countActiveTasks()
    {
        int total = 0;
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i].state == 3)
                total++;

        return total;
    }

    public int findSecondary()
    {
        int secondary = NO_TASK;
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i].isConnectable() && connTasks[i].state != 2 && !connTasks[i].isHoldState())
            {
                secondary = i;
                break;
            }

        return secondary;
    }

    @Override
    protected int checkReset()
    {
        int primary = findPrimary();
        // Worked case: with primaryMissing false, no primary and 2 tasks in state 3, the timer is
        // set to (2+1)*15000 = 45000 ms and the method returns 9. If the next call still finds no
        // primary, both tasks get event 6 and it returns 1.
        if(primary == NO_TASK)
        {
            if(primaryMissing)
            {
                for(int i = 0; i < connTasks.length; i++)
                    if(connTasks[i].state == 3)
                        postTaskEvent(i, 6);

                return 1;
            }
            scheduleTimer((long)((countActiveTasks() + 1) * 15000));
            primaryMissing = true;
            return 9;
        } else
        {
            // With a primary, extra secondaries are dropped and a 10000 ms recheck is armed.
            ensureSingleSecondary();
            scheduleTimer(10000L);
            return 9;
        }
    }

    private boolean allTasksAwaitingReset()
    {
        // Also true for an empty array, so findPrimaryState takes the restart path when no tasks
        // are configured.
        boolean allTasksWaiting = true;
        for(int i = 0; i < connTasks.length; i++)
        {
            if(connTasks[i].state == 4)
                continue;
            allTasksWaiting = false;
            break;
        }

        return allTasksWaiting;
    }

    private boolean hasRegistrationPending()
    {
        boolean pending = false;
        for(int i = 0; i < connTasks.length; i++)
        {
            if(connTasks[i].state != 6 && connTasks[i].state != 13)
                continue;
            pending = true;
            break;
        }

        return pending;
    }

    private boolean hasConnectedTask()
    {
        boolean pending = false;
        for(int i = 0; i < connTasks.length; i++)
        {
            if(connTasks[i].state != 2 && connTasks[i].state != 9)
                continue;
            pending = true;
            break;
        }

        return pending;
    }

    @Override
    protected int findPrimaryState()
    {
        int primary = findPrimary();
        SccpLog.debug((new StringBuilder()).append("FindPrimary: primary=").append(primary).toString());
        // Checks run in order of preference: a primary returns 4; a pending registration (state 6
        // or 13) waits with 9; otherwise a secondary is registered, or an idle task is connected.
        // Both of those also return 9.
        if(primary != NO_TASK)
            return 4;
        if(hasRegistrationPending())
        {
            SccpLog.debug((new StringBuilder()).append("Waiting for Registration Ack").toString());
            return 9;
        }
        int secondary = findSecondary();
        SccpLog.debug((new StringBuilder()).append("secondary=").append(secondary).toString());
        if(secondary != NO_TASK)
        {
            registerTask(secondary);
            return 9;
        }
        int priorityIdle = findPriorityIdle();
        SccpLog.debug((new StringBuilder()).append("Priority Idle Connection: ").append(priorityIdle).toString());
        if(priorityIdle != NO_TASK)
        {
            // Shows phrase 445 for 60000 ms to app id 1. The idle task is connected only if no
            // task is in state 2 or 9.
            showMessage(Phrases.getPhrase(445), 60000, 1);
            if(!hasConnectedTask())
                connectTask(priorityIdle);
            return 9;
        }
        if(allTasksAwaitingReset())
        {
            SccpLog.info((new StringBuilder()).append("All Connections are waiting for a 'reset' ... ").toString());
            cancelTimer();
            try
            {
                // runState is set to 1 before clearTasks. clearTasks then sets it to 3, so control
                // events are not acted on during the restart.
                runState = 1;
                setTasksReady(true);
                CcApi.getInstance().switchConnection(null);
                clearTasks();
                // clearTasks has already run here, so a PropertyException leaves zero tasks and
                // still returns 9. DHCP enabled requests a cold-boot DHCP; otherwise applyConfig
                // runs.
                if(((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled")).getValue())
                {
                    ModuleControl ces = (ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
                    ces.requestDhcp(DhcpState.COLDBOOT);
                } else
                {
                    applyConfig();
                }
            }
            catch(PropertyException e)
            {
                SccpLog.info(e.getMessage());
            }
            return 9;
        } else
        {
            return 4;
        }
    }

    @Override
    protected int checkSecondary()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        int r;
        // No primary, or fewer than two tasks, returns 7. A primary with no secondary returns 6.
        // Otherwise surplus secondaries are pruned and 7 is returned.
        if(primary == NO_TASK || connTasks.length <= 1)
        {
            r = 7;
        } else
        {
            if(secondary == NO_TASK)
            {
                r = 6;
            } else
            {
                ensureSingleSecondary();
                r = 7;
            }
        }
        SccpLog.debug((new StringBuilder()).append("CheckSecondary: primary=").append(primary).append(" secondary=").append(secondary).append(" returning=").append(r).toString());
        return r;
    }

    @Override
    protected int optimizeSecondary()
    {
        int primary = findPrimary();
        int secondary = NO_TASK;
        int priorityIdle = NO_TASK;
        int r;
        // Returns 5 in every case. An idle task is connected only when its index is below the
        // secondary's. With no secondary (-1), priorityIdle < -1 never holds, so nothing is
        // connected.
        if(primary == NO_TASK || connTasks.length <= 1)
        {
            r = 5;
        } else
        {
            ensureSingleSecondary();
            secondary = findSecondary();
            priorityIdle = findPriorityIdle();
            if(priorityIdle != NO_TASK && priorityIdle < secondary)
                connectTask(priorityIdle);
            r = 5;
        }
        SccpLog.debug((new StringBuilder()).append("OptimizeSecondary: primary=").append(primary).append(" secondary=").append(secondary).append(" priorityIdle=").append(priorityIdle).append(" return=").append(r).toString());
        return r;
    }

    private int findPriorityIdle()
    {
        int idleId = NO_TASK;
        for(int i = 0; i < connTasks.length; i++)
        {
            // A state-5 task seen before any state-1 task sends event 4 to every state-1 task and
            // yields -1. For example, states [5,1] send event 4 to task 1 and return -1, while
            // [1,5] return 0 because the scan stops at index 0.
            if(connTasks[i].state == 5)
            {
                for(int j = 0; j < connTasks.length; j++)
                    if(connTasks[j].state == 1)
                        postTaskEvent(j, 4);

                idleId = NO_TASK;
                break;
            }
            if(connTasks[i].state != 1)
                continue;
            idleId = i;
            break;
        }

        return idleId;
    }

    @Override
    protected int findSecondaryState()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        int priorityIdle = NO_TASK;
        int r;
        // Returns 7 in every case. An idle task is connected only when a primary exists, no
        // secondary exists and at least two tasks are configured.
        if(primary == NO_TASK || secondary != NO_TASK || connTasks.length <= 1)
        {
            r = 7;
        } else
        {
            priorityIdle = findPriorityIdle();
            if(priorityIdle != NO_TASK)
                connectTask(priorityIdle);
            r = 7;
        }
        SccpLog.debug((new StringBuilder()).append("FindSecondary: primary=").append(primary).append(" secondary=").append(secondary).append(" priorityIdle = ").append(priorityIdle).append(" return=").append(r).toString());
        return r;
    }

    @Override
    protected int optimizePrimary()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        int r = 8;
        SccpLog.debug((new StringBuilder()).append("OptimizePrimary: primary=").append(primary).append(" secondary=").append(secondary).toString());
        // A secondary holding a token (retry state) is registered when there is no primary;
        // otherwise the primary is unregistered so the secondary can take over.
        if(secondary >= 0)
        {
            if(connTasks[secondary].isRetryState())
            {
                SccpLog.debug((new StringBuilder()).append("secondary has a token!").toString());
                if(primary == NO_TASK)
                    registerTask(secondary);
                else
                    unregisterTask(primary);
                r = 9;
            } else
            if(secondary < primary)
            {
                SccpLog.debug((new StringBuilder()).append("OptimizePrimary sec CM is of type ").append(connTasks[secondary].connectMode).toString());
                // A secondary in mode 0 or 1 and state 7 facing a mode-2 primary gets a connection
                // monitor (event 22) instead of a token request.
                if((connTasks[secondary].connectMode == 0 || connTasks[secondary].connectMode == 1) && connTasks[primary].connectMode == 2 && connTasks[secondary].state == 7)
                {
                    SccpLog.debug((new StringBuilder()).append("OptimizePrimary sec CM=").append(secondary).append(" pri SRST=").append(primary).append(" Need to start conn monitor").toString());
                    startConnectionMonitor(secondary);
                    r = 9;
                } else
                {
                    // A running token timer means a request is in flight, so the method waits with
                    // 8. A token is requested only in states 7 or 18, but 9 is returned either
                    // way.
                    if(connTasks[secondary].tokenTimer != null)
                    {
                        r = 8;
                    } else
                    {
                        SccpLog.debug((new StringBuilder()).append("secondary needs to request a token").toString());
                        if(connTasks[secondary].state == 7 || connTasks[secondary].state == 18)
                            requestToken(secondary);
                        r = 9;
                    }
                }
            }
        } else
        if(hasRegistering())
        {
            SccpLog.debug((new StringBuilder()).append("Waiting for a Register...").toString());
            r = 9;
        } else
        {
            r = 8;
        }
        return r;
    }

    private void scheduleTimer(long interval)
    {
        // Schedules devNotifyTimer, whose firing reposts the start event through timerFired.
        devNotifyTimer.schedule(interval, 0);
    }

    @Override
    protected int checkPrimary()
    {
        int primary = findPrimary();
        int secondary = findSecondary();
        // Every call arms a 10000 ms recheck before choosing the result.
        scheduleTimer(10000L);
        int nextState;
        // Returns 5 when there are no tasks, or when task 0 is primary and it is the only task,
        // task 1 is the secondary, or task 1 has connectMode 1. The single-task case is tested
        // first, so connTasks[1] exists when read. Otherwise the result is 3 without a primary and
        // 4 with one; for example, 3 tasks with primary 2 give 4.
        if(connTasks.length == 0)
            nextState = 5;
        else
        if(primary == 0 && connTasks.length == 1)
            nextState = 5;
        else
        if(primary == 0 && secondary == 1)
            nextState = 5;
        else
        if(primary == 0 && connTasks[1].connectMode == 1)
            nextState = 5;
        else
        if(primary == NO_TASK)
            nextState = 3;
        else
            nextState = 4;
        SccpLog.debug((new StringBuilder()).append("CheckPrimary: primary=").append(primary).append(" secondary=").append(secondary).append(" Returning: ").append(nextState).toString());
        return nextState;
    }

    // queues an event for the connection task at the given index
    final void postTaskEvent(int index, int event)
    {
        // Goes through postEvent, so a task event is lost when the queue is full.
        postEvent(new ChannelRecord(this, EVENT_TASK, event, index));
    }

    protected void sendStartEvent()
    {
        // dispatchEvents ignores the value carried here and always triggers event 2.
        postEvent(new ChannelRecord(this, EVENT_CONTROL, 2, 0));
    }

    private boolean hasRegistering()
    {
        boolean pending = false;
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i].state == 6)
            {
                pending = true;
                break;
            }

        return pending;
    }

    /**
     * Each helper below logs the task's address and queues one task event: connect 1, register 11,
     * token 9, monitor 22, unregister 18.
     */
    private void connectTask(int id)
    {
        SccpLog.debug((new StringBuilder()).append("DevRecSm[").append(id).append("] connecting to ").append(connTasks[id].ccmAddress).toString());
        postTaskEvent(id, 1);
    }

    private void registerTask(int id)
    {
        SccpLog.debug((new StringBuilder()).append("DevRecSm[").append(id).append("] registering to ").append(connTasks[id].ccmAddress).toString());
        postTaskEvent(id, 11);
    }

    private void requestToken(int id)
    {
        SccpLog.debug((new StringBuilder()).append("DevRecSm[").append(id).append("] requesting token ").append(connTasks[id].ccmAddress).toString());
        postTaskEvent(id, 9);
    }

    private void startConnectionMonitor(int id)
    {
        SccpLog.debug((new StringBuilder()).append("startConnectionMonitor for [CmgrSm ").append(id).append("]: ").append(connTasks[id].ccmAddress).toString());
        postTaskEvent(id, 22);
    }

    private void unregisterTask(int id)
    {
        SccpLog.debug((new StringBuilder()).append("DevRecSm[").append(id).append("] unregistering from ").append(connTasks[id].ccmAddress).toString());
        // The token timer is cancelled before the unregister event is queued.
        connTasks[id].cancelTokenTimer();
        postTaskEvent(id, 18);
    }

    // keeps the first active task and sends every further one event 12
    private boolean ensureSingleSecondary()
    {
        boolean found = false;
        for(int i = 0; i < connTasks.length; i++)
            if(connTasks[i].isConnectable() && connTasks[i].state != 2)
                if(!found)
                    found = true;
                else
                    postTaskEvent(i, 12);

        return found;
    }

    protected int getPrimaryInterval()
    {
        int primary = findPrimary();
        // Uses the primary's connectTimeout, or 10000 when no task is registering.
        if(primary != NO_TASK)
            return connTasks[primary].connectTimeout;
        else
            return 10000;
    }
}
