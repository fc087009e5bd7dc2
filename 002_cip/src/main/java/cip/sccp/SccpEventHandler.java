/*
 * Turns per-connection protocol events and system status changes into task events on the recovery
 * thread, switches or clears the active CcApi connection, and records reset causes. Handlers index
 * manager.connTasks by connection id and post numbered events through postTaskEvent. Three shared
 * flags steer them: shuttingDown makes most socket and registration handlers ignore events,
 * pendingReset is set by a level-2 reset request and acted on when the system reports NO_RESET,
 * and resetCauseSet is set by a level-1 request. The constructor registers for status changes;
 * shutdown unregisters, and reset clears all three flags.
 */
package cip.sccp;

import cip.cfg.TimeDateProperty;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sys.ModuleControl;
import cip.sys.DhcpState;
import cip.sys.ResetState;
import cip.sys.SystemStatus;
import cip.sys.StatusListener;
import cip.sys.SystemManager;
import cip.trace.TraceDispatcher;
import cip.trace.TraceMessage;

public class SccpEventHandler implements SccpEventListener, StatusListener {

    /**
     * Recovery thread that owns the connection tasks, the hold-off switch and the reset-cause
     * record that the handlers update.
     */
    final DevRecoveryThread manager;
    private ModuleControl system;
    /**
     * Set by a level-2 reset request from the primary connection; statusChanged clears it once the
     * reset state returns to NO_RESET.
     */
    private boolean pendingReset;
    /**
     * Set by a level-1 reset request; only reset() clears it.
     */
    private boolean resetCauseSet;
    /**
     * When true, the socket, registration, reset and token handlers do nothing beyond logging;
     * keepAlive does not check it.
     */
    private boolean shuttingDown;

    public SccpEventHandler(DevRecoveryThread associatedThread) {
        manager = associatedThread;
        pendingReset = false;
        resetCauseSet = false;
        shuttingDown = false;
        // Registration happens in the constructor, so status changes can arrive as soon as the
        // object exists.
        system =
                (ModuleControl) SystemManager
                        .getService(ModuleControl.class)
                        .getInterface(ModuleControl.class);
        system.addStatusListener(this);
    }

    /**
     * Clears all three flags so a handler that was shut down processes events again; it does not
     * re-register the status listener.
     */
    public void reset() {
        shuttingDown = false;
        pendingReset = false;
        resetCauseSet = false;
    }

    /**
     * After this call, the socket and registration handlers ignore events until reset() is called.
     */
    public void shutdown() {
        system.removeStatusListener(this);
        shuttingDown = true;
    }

    @Override
    public void statusChanged(SystemStatus e) {
        // Soft mode or a requested reset only holds off the recovery thread; none of the flags
        // change.
        if (e.isSoftMode() || e.isResetRequested()) {
            // Shutdown
            manager.setHoldOff(true);
        } else {
            // A pending level-2 reset is acted on only when the reset state is NO_RESET; with any
            // other state and no level-1 cause, control falls to the final branch.
            if (pendingReset && e.resetState == ResetState.NO_RESET) {
                pendingReset = false;
                shuttingDown = true;

                // If we have a pending reset, restart all the tasks
                manager.clearTasks();

                // In anycase, CCApi has to be notified
                CcApi.getInstance().setConnection(null);
            } else if (resetCauseSet) {
                // After a level-1 reset no tasks are restarted, and hold-off is not released here;
                // only the CcApi connection is cleared.
                shuttingDown = true;

                // In any case, CCApi has to be notified
                CcApi.getInstance().setConnection(null);
            } else {
                // Normal recovery: each task in state 19 gets event 24, and then shutdown is
                // lifted, hold-off is released and a start event is sent, in that order.
                for (int i = 0; i < manager.connTasks.length; i++) {
                    if (manager.connTasks[i] != null
                            && manager.connTasks[i].state == 19) {
                        manager.postTaskEvent(i, 24);
                    }
                }
                shuttingDown = false;
                // Enable dispatching events again
                manager.setHoldOff(false);
                manager.sendStartEvent();
            }// end else -i.e. not a pending reset
        }// end else -i.e. not an error
    }

    @Override
    public void socketOpened(int connectionId) {
        // The debug line calls getConnection on connTasks[connectionId], so that slot must hold a
        // task before this handler runs; the same holds for the other handlers that log this way.
        Log
                .logDebug("--> Socket Open event. Connection: " + connectionId
                        + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection());

        if (!shuttingDown) {
            // Connections in mode 2 get the auxiliary handler attached here and released again in
            // socketClosed.
            if (manager.connTasks[connectionId].connectMode == 2) {
                // Add the auxiliary handler
                manager.connTasks[connectionId].getConnection()
                        .dispatchHandler(manager.auxHandler);
            }

            // When no primary is found, the newly opened connection becomes the CcApi connection
            // before event 7 is posted.
            if (manager.findPrimary() == -1) {
                // No registered connection exist, so the current one must be
                // registered as primary
                CcApi.getInstance().switchConnection(
                        manager.connTasks[connectionId].getConnection());
            }

            manager.postTaskEvent(connectionId, 7);
        }
        Log.logDebug("<-- Socket Open event. Connection: " + connectionId
                + " shuttingdown= " + shuttingDown);
    }

    @Override
    public void socketClosed(int connectionId, int remoteClose) {
        Log
                .logDebug("--> Socket Closed event. Connection: "
                        + connectionId + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection());

        if (!shuttingDown) {
            if (manager.connTasks[connectionId].connectMode == 2) {
                // Remove the auxiliary dispatcher
                manager.connTasks[connectionId].getConnection()
                        .releaseHandler(manager.auxHandler);
            }

            // When needsCcmReset reports true, the thread is held off, the CcApi connection is
            // dropped and a level-3 reset is requested before the cause is recorded.
            if (manager.connTasks[connectionId].needsCcmReset()) {

                manager.setHoldOff(true);

                CcApi.getInstance().setConnection(null);
                CcApi.getInstance().resetRequest(3);
                // A remoteClose of 1 records cause 464 with trace 10; any other value records
                // cause 465 with trace 14.
                if (remoteClose == 1) {
                    manager
                            .setLastResetCause(464);

                    TraceDispatcher.publish(new TraceMessage(10, 2));

                } else {
                    manager
                            .setLastResetCause(465);

                    TraceDispatcher.publish(new TraceMessage(14, 2));
                }

                manager.postTaskEvent(connectionId, 8);

            } else if ((manager.connTasks[connectionId].state != 1)
                    && (manager.connTasks[connectionId].state != 3)
                    && (manager.connTasks[connectionId].state != 10)
                    && (manager.connTasks[connectionId].state != 19)) {
                // Without a reset, event 8 is posted only when the task is not in state 1, 3, 10
                // or 19; in those states the close is ignored.
                manager.postTaskEvent(connectionId, 8);
            }
        }

        Log.logDebug("<-- Socket Closed event. Connection: " + connectionId);
    }

    @Override
    public void regAck(int connectionId, int keepalive, int timeout,
            String timeData) {
        Log.logDebug("--> Reg Ack event. Connection: " + connectionId
                + "shutting down: " + shuttingDown);
        if (!shuttingDown) {
            // Registration succeeded, so any message shown earlier is cleared and the tasks are
            // checked before this connection becomes the CcApi connection.
            manager.showMessage(null, 0, 0);
            manager.checkTasks();
            CcApi.getInstance().setConnection(
                    manager.connTasks[connectionId].getConnection());
            // initialized is set by a token request ack; the first registration ack after it
            // records cause 517 and clears the flag.
            if (manager.initialized == true) {
                manager.setLastResetCause(517);

                TraceDispatcher.publish(new TraceMessage(18, 2));

                manager.initialized = false;
            }
            // Keepalive and timeout arrive in seconds and are stored in milliseconds, so 30
            // becomes 30000; a zero value stores 10000000 ms instead.
            if (keepalive != 0) {
                manager.connTasks[connectionId].pendingTimeout = keepalive * 1000;
            } else {
                manager.connTasks[connectionId].pendingTimeout = 10000000;
            }
            if (timeout != 0) {
                manager.connTasks[connectionId].connectTimeout =
                        timeout * 1000;
            } else {
                manager.connTasks[connectionId].connectTimeout = 10000000;
            }

            // A set ready flag is consumed here and skips applyConfig once; otherwise applyConfig
            // runs only for connections not in mode 2.
            if (manager.ready == true) {
                manager.ready = false;
            } else if (manager.connTasks[connectionId].connectMode != 2) {
                manager.applyConfig();
            }

            // Set the received Time/Date template property
            try {
                // timeData is applied as the date format template; a PropertyException is logged
                // at error level and does not stop event 15 from being posted.
                TimeDateProperty tProp = (TimeDateProperty) SystemManager
                        .getProperties().getProperty("device.config.timedate");
                tProp.setDateFormat(timeData);

            } catch (PropertyException pe) {
                if (LogHelper.isLoggable(LogLevel.ERROR)) {
                    LogHelper.logger.log(pe);
                }
            }

            manager.postTaskEvent(connectionId, 15);
        }
        Log.logDebug("<-- Reg Ack event. Connection: " + connectionId);

    }

    @Override
    public void registerReject(int connectionId, String text) {

        Log
                .logDebug("--> Register Reject event. Connection: "
                        + connectionId + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection() + " reason=" + text);

        // Only a task in state 6 or 15 reacts to a reject; in other states the event is just
        // logged.
        if (!shuttingDown
                && ((manager.connTasks[connectionId].state == 6)
                        || (manager.connTasks[connectionId].state == 15))) {
            // The register will fail no matter how many times we try, so
            // show the user a message indicating where the problem is.
            manager.showMessage(
                    Phrases.getPhrase(446)
                            + " : " + text, 60000, 0);
            CcApi.getInstance().setConnection(null);
            manager
                    .setLastResetCause(523);

            TraceDispatcher.publish(new TraceMessage(24, 2));


            // Any secondary connection gets event 8 before the rejected connection gets event 20.
            int secondary = manager.findSecondary();
            if (secondary != -1) {
                manager.postTaskEvent(secondary, 8);
            }

            manager.postTaskEvent(connectionId, 20);

            try {
                // If stopRegistration throws, requestDhcp is skipped because both calls share one try
                // block.
                system.stopRegistration();
                system.requestDhcp(DhcpState.FAST); // Re-enable DHCP
            } catch (PropertyException pe) {
                if (LogHelper.isLoggable(LogLevel.ERROR)) {
                    LogHelper.logger.log(pe);
                }
            }

        }
        Log.logDebug("<-- Register Reject event. Connection: " + connectionId);
    }

    @Override
    public void unRegisterAck(int connectionId, int status) {

        Log
                .logDebug("--> UnRegister Ack event. Connection: "
                        + connectionId + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection() + " status=" + status);

        if (!shuttingDown) {
            // A nonzero status posts event 14 to this task and to a secondary that is registering,
            // then sends a start event; a status of 0 posts event 19 instead.
            if (status != 0) {
                manager.postTaskEvent(connectionId, 14);
                int secondary = manager.findSecondary();
                if (secondary != -1
                        && (manager.connTasks[secondary].isRegistering())) {
                    manager.postTaskEvent(secondary, 14);

                }// end if - secondary
                manager.sendStartEvent();
            } else {
                manager.postTaskEvent(connectionId, 19);
            }
        }
        Log.logDebug("<-- UnRegister Ack event. Connection: " + connectionId);
    }

    @Override
    public void ignoreEvent(int connectionId, String text) {

    }

    @Override
    public void resetRequest(int connectionId, int level) {

        Log
                .logDebug("--> Reset Request event. Connection: "
                        + connectionId + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection() + " resetType=" + level);

        if (!shuttingDown) {
            // Only a reset request from the primary connection is acted on; requests on other
            // connections are only logged.
            if (manager.findPrimary() == connectionId) {
                if (level == 1) {
                    resetCauseSet = true;
                    manager
                            .setLastResetCause(521);
                    // Persist the reset cause
                    try {
                        // Cause 521 is persisted under device.status.resetcause: the property is
                        // created when absent and otherwise updated and committed. Failures print
                        // to standard output and do not stop the reset.
                        if (!(SystemManager
                                .getProperties().propertyExists("device.status.resetcause"))) {
                            IntegerProperty prop = new IntegerProperty(521);
                            SystemManager
                                    .getProperties().addProperty(prop,
                                    "device.status.resetcause",
                                    true);
                        } else {
                            IntegerProperty prop = (IntegerProperty) (SystemManager
                                    .getProperties()
                                    .getProperty("device.status.resetcause"));
                            prop
                                    .setValue(521);
                            prop.commit();
                        }
                    } catch (PropertyException pe) {
                        System.out
                                .println("Error in setting the property : "
                                        + pe.toString());
                    }

                } else if (level == 2) {
                    // Level 2 only marks the reset as pending; statusChanged restarts the tasks
                    // when the system reports NO_RESET.
                    pendingReset = true;
                    manager
                            .setLastResetCause(522);
                }
                // Every level from the primary, including levels other than 1 and 2, sets runState
                // to 1, holds off the thread and is forwarded to CcApi.
                manager.runState = 1;
                manager.setHoldOff(true);

                Log.logDebug("DevRecoveryTask.resetRequest(): calling CcApi.resetRequest w/ resetType=" + level);
                CcApi.getInstance().resetRequest(level);
            }// end if - primary
        }
        Log.logDebug("<-- Reset Request event.");


    }

    @Override
    public void tokenRequestAck(int connectionId) {
        Log
                .logDebug("--> Token Request Ack event. Connection: "
                        + connectionId + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection());

        if (!shuttingDown) {
            // Event 10 is posted and initialized is set only when the task slot is non-null;
            // initialized makes the next registration ack record cause 517.
            if (manager.connTasks[connectionId] != null) {
                Log.logDebug("CmgrSm[(" + connectionId + ")] tokenReqestAck received!");
                manager.postTaskEvent(connectionId, 10);
                manager.initialized = true;
            }
        }
        Log.logDebug("<-- Token Request Ack event. Connection: "
                + connectionId);
    }

    @Override
    public void tokenRequestNak(int connectionId, int timer) {
        Log
                .logDebug("--> Token Request Nak event. Connection: "
                        + connectionId + " shuttingdown= " + shuttingDown
                        + " conManagerTask: "
                        + manager.connTasks[connectionId]
                        + " connection.getConnection(): "
                        + manager.connTasks[connectionId]
                                .getConnection());

        if (!shuttingDown) {
            int temp = timer;
            if (LogHelper.isLoggable(LogLevel.DEBUG)) {
                LogHelper
                        .logger.debug(this.getClass().getName(), "?", "CmgrSm[(" + connectionId + ")] tokenRequestNak received! " + timer);
            }
            // Retry timers under 5000 are raised to 5000, so 2000 becomes 5000 while 8000 is kept;
            // initialized is cleared, so the next registration ack records no cause.
            if (timer < 5000) {
                manager.connTasks[connectionId].setTokenTimer(5000L);
            } else {
                manager.connTasks[connectionId].setTokenTimer(temp);
            }
            manager.initialized = false;
        }
    }

    @Override
    public void keepAlive(int connectionId) {

        Log.logDebug("--> KA event. Connection: " + connectionId);
        // Event 17 is posted even while shuttingDown is set, since this handler does not check the
        // flag.
        manager.postTaskEvent(connectionId, 17);
        Log.logDebug("<-- KA event. Connection: " + connectionId);
    }
}
