/*
 * Wraps one DevRecoveryThread behind a lazily created singleton and forwards nearly every call to
 * it, adding start-up sequencing and a timer factory. A static table mapping integer codes to
 * coarser codes is filled once when the class loads. The logging helpers check the CcLog level
 * before calling the logger. shutdown stops the thread and clears the singleton, so the next
 * getInstance builds a new task with a new thread.
 */
package cip.sccp;

import cip.logger.LogLevel;
import cip.sys.SystemTimer;

import java.util.Hashtable;

final class RecoveryTask {
    private static RecoveryTask instance;
    /**
     * Each RecoveryTask builds its own thread object, so an instance created after shutdown starts
     * from a fresh DevRecoveryThread.
     */
    private final DevRecoveryThread manager = new DevRecoveryThread();
    
    /**
     * Filled by the static block below; a key put twice, such as 128, keeps the last value, which
     * here is the same 12. Looking up 21 gives 8, and a key that was never put gives null from
     * get.
     */
    static Hashtable codeMap = new Hashtable();
    
    static {
        codeMap.put(new Integer(0), new Integer(0));
        codeMap.put(new Integer(9), new Integer(0));
        codeMap.put(new Integer(2), new Integer(0));
        codeMap.put(new Integer(19), new Integer(5));
        codeMap.put(new Integer(20), new Integer(5));
        codeMap.put(new Integer(21), new Integer(8));
        codeMap.put(new Integer(22), new Integer(8));
        codeMap.put(new Integer(192), new Integer(8));
        codeMap.put(new Integer(193), new Integer(8));
        codeMap.put(new Integer(194), new Integer(8));
        codeMap.put(new Integer(195), new Integer(8));
        codeMap.put(new Integer(196), new Integer(8));
        codeMap.put(new Integer(197), new Integer(8));
        codeMap.put(new Integer(198), new Integer(8));
        codeMap.put(new Integer(1), new Integer(12));
        codeMap.put(new Integer(3), new Integer(12));
        codeMap.put(new Integer(4), new Integer(12));
        codeMap.put(new Integer(5), new Integer(12));
        codeMap.put(new Integer(27), new Integer(12));
        codeMap.put(new Integer(128), new Integer(12));
        codeMap.put(new Integer(23), new Integer(12));
        codeMap.put(new Integer(123), new Integer(12));
        codeMap.put(new Integer(125), new Integer(12));
        codeMap.put(new Integer(126), new Integer(12));
        codeMap.put(new Integer(127), new Integer(12));
        codeMap.put(new Integer(128), new Integer(12));
        codeMap.put(new Integer(129), new Integer(12));
        codeMap.put(new Integer(130), new Integer(12));
        codeMap.put(new Integer(131), new Integer(12));
        codeMap.put(new Integer(132), new Integer(12));
        codeMap.put(new Integer(133), new Integer(12));
        codeMap.put(new Integer(134), new Integer(12));
        codeMap.put(new Integer(135), new Integer(12));
        codeMap.put(new Integer(136), new Integer(12));
        codeMap.put(new Integer(137), new Integer(12));
        codeMap.put(new Integer(138), new Integer(12));
        codeMap.put(new Integer(139), new Integer(12));
    }

    private RecoveryTask() {
    }

    static void logDebug(String message) {
        // Guarded so the debug call is skipped entirely below DEBUG; both helpers log under the
        // fixed tag DevRecoveryTask.
        if (CcLog.isLoggable(LogLevel.DEBUG))
            CcLog.logger.debug("DevRecoveryTask", "?", message);
    }

    static void logInfo(String message) {
        if (CcLog.isLoggable(LogLevel.INFO))
            CcLog.logger.info("DevRecoveryTask", "?", message);
    }

    /**
     * Synchronized so concurrent first callers share one instance; after shutdown the next call
     * creates a new one.
     */
    public static synchronized RecoveryTask getInstance() {
        if (instance == null) {
            instance = new RecoveryTask();
        }
        return instance;
    }

    protected int getState() {
        return manager.getTotalConnections();
    }

    /**
     * Resets only while runState is 0, starts the thread only if it is not already running, then
     * reloads the call agent config and sends the start event.
     */
    public void start() {
        // Order matters: reset runs before the isRunning check, and config loading and the start
        // event come only after the thread has been started.
        if (manager.runState == 0)
            reset();
        if (!manager.isRunning())
            manager.start();
        manager.loadCallAgentConfig();
        flush();
    }

    public void shutdown() {
        manager.shutDown();
        instance = null;
    }

    public void reset() {
        manager.setRunningState();
        manager.restart();
    }

    public int getStatusCode() {
        return manager.findReadyTask();
    }

    protected int getMaxCount() {
        return manager.findPrimary();
    }

    protected void flush() {
        manager.sendStartEvent();
    }

    protected int getCount() {
        return manager.getPrimaryInterval();
    }

    /**
     * Passing -1 for both timeout and taskId selects the two-argument SystemTimer constructor; any
     * other pair uses the full one.
     */
    protected SystemTimer createBuffer(String name, long timeout, int taskId) {
        // Only the exact pair (-1, -1) selects it; a timeout of -1 with taskId 5, for example,
        // still takes the full constructor with those values.
        if (timeout == -1 && taskId == -1) {
            return new SystemTimer(manager.timerService, name);
        }
        return new SystemTimer(manager.timerService, timeout, taskId, name);
    }

    protected void setParam(String name, int value, int code) {
        manager.showMessage(name, value, code);
    }

    protected void addName(String name) {
        manager.logMessage(name);
    }

    protected SccpEventListener getConfig() {
        return manager.getRegistrationHandler();
    }

    protected void setEnabled(boolean enabled) {
        manager.setHoldOff(enabled);
    }
}
