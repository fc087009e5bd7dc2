package cip.sccp;

import callagent.CallAgentPeer;
import callagent.CallAgentListProperty;
import cip.pool.TimeUtil;
import cip.logger.LogLevel;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.sys.SystemTimer;
import cip.sys.SystemManager;
import cip.trace.TraceDispatcher;
import cip.trace.TraceMessage;

import java.util.Calendar;
import java.util.Random;

/**
 * This holds the state machine for the connection manager task.
 */
final class ConnManagerSm extends CmgrStateMachine {

	/**
	 * convenience var to the log buffer
	 **/
    protected final RecoveryTask log;

    /**
     * Used to check for invalid/uninitialized values
     **/
    private final int noValue = -1;
    /**
     * flag for locked out condition
     **/
    protected boolean lockedOut = false;
    /**
     * flag for reset pending condition
     **/
    protected boolean resetPending = false;
    /**
     * running count of retries
     **/
    protected int retryCount = 0;
    /**
     * delay before retry is needed
     **/
    protected int pendingTimeout = noValue;
    /**
     * amount of time to wait for a connection attempt to fail
     **/
    protected int connectTimeout = noValue;

    /**
     * address we're trying to register to
     **/
    protected String ccmAddress = null;
    /**
     * what we expect the other side to identify as
     **/
    protected String deviceName;
    /**
     * how many attempts we should make before giving up
     **/
    protected int dialRetries = 0;

    /**
     * interface to communicating w/the remote agent
     **/
    protected SccpConnection connection = null;

    /**
     * running tally of connection failures
     **/
    protected int errorCount = 0;
    /**
     * Counts registration rejections in regRejReset; resetState leaves it untouched, unlike
     * retryCount.
     */
    protected int failCount = 0;
    /**
     * the main timer for monitoring state
     **/
    protected SystemTimer mainTimer;
    /**
     * the sub timer for all incoming data on socket
     **/
    protected SystemTimer tokenTimer;
    /**
     * the sub timer for time updates
     **/
    protected SystemTimer timeUpdateTimer;
    /**
     * the connect mode given at construction
     **/
    protected int connectMode;

    /**
     * Configuration entry object maintained to update display of CCM status
     */
    private CallAgentPeer ccmEntry;

    /**
     * how long to let the connection be idle b4 sending a check message
     **/
    private long connMonitorMs = 120 * 1000; // default to 2 min

    /**
     * when do we want to have our maintenance time
     **/
    private final int maintHour = 3;
    /**
     * Together with maintHour, this sets the daily maintenance time to 03:15 in the TimeUtil time
     * zone, before jitter.
     */
    private final int maintMinute = 15;

    /**
     * ctr and inits the log buffer
     *
     * @param cmgrId         the identitfier of the task
     * @param deviceName
     * @param ccmAddress
     * @param dialRetries
     * @param connectMode    the connect mode
     * @param connectionType passed on to the connection
     */
    public ConnManagerSm(int cmgrId, String deviceName, String ccmAddress,
                         int dialRetries, int connectMode, int connectionType) {
        log = RecoveryTask.getInstance();

        this.cmgrId = cmgrId;
        this.deviceName = deviceName;
        this.ccmAddress = ccmAddress;
        this.dialRetries = dialRetries;
        this.connectMode = connectMode;

        // This must be created before resetState runs below, because cancelMainTimer uses
        // mainTimer without a null check.
        mainTimer = log.createBuffer("ConManagerTask(" + cmgrId + ")",
                                     noValue, noValue);

        try {
            CallAgentListProperty property =
                    (CallAgentListProperty)SystemManager.getInstance().getProperty("device.settings.ccmlist");
            ccmEntry = property.findEntry(ccmAddress);

            // convert from secs to ms
            connMonitorMs = ((IntegerProperty)SystemManager.getInstance().getProperty("device.settings.config.connmonitorduration")).getValue() * 1000L;
            // The seconds value is multiplied as a long so a large setting cannot overflow int,
            // then capped; e.g. 120 s becomes 120000 ms.
            if (connMonitorMs > 1471228928L) {
                connMonitorMs = 1471228928L;
            }
        } catch (PropertyException pe) {
	        if(CcLog.isLoggable(LogLevel.ERROR) ) {
		        CcLog.logger.error(getClass().getName(), "?", pe.toString());
		        CcLog.logger.error(pe);
	        }
        }

        // The connection is started and configured before the machine enters its initial state, so
        // the first transition already finds it.
        connection = new SccpConnection(CcApi.getInstance(),
                                        connectionType);
        connection.start();
        connection.dispatchSignal(log.getConfig());

        // Flags and timers are cleared first, then execute4(0) runs the first transition.
        resetState();
        enterInitialState();
    }

    /**
     * tells us how many milliseconds until the clock hits this managers maintenance time.
     * also, provides a bit of jitter so that the managers don't all attempt at the same time
     *
     * @return the number of ms until the preferred maintenance time today, or tomorrow if it has passed
     */
    private long msUntilMaintenance() {
        Calendar now = Calendar.getInstance(TimeUtil.getTimeZone());
        long based = 0;

        // if the desired hour is something we've past
        if (maintHour < now.get(Calendar.HOUR_OF_DAY)) {
            // Example at 10:40: (24 - 7) h = 61200000 ms, plus (15 - 40) min = -1500000 ms below,
            // gives 16 h 35 min, i.e. 03:15 the next day.
            based += (long)((24 - (now.get(Calendar.HOUR_OF_DAY) - maintHour)) * 3600000);
            // else if we match
        } else if (maintHour == now.get(Calendar.HOUR_OF_DAY)) {
            // if we've past
            if (maintMinute <= now.get(Calendar.MINUTE)) {
                // At 03:20 this adds 24 h, and the minute step below subtracts 5 min, giving 23 h
                // 55 min.
                based += (long)24 * 3600000;
            }
            // we've yet to get here
        } else {
            // At 01:05 this adds 2 h, and the minute step below adds 10 min, giving 2 h 10 min.
            based += (long)((maintHour - now.get(Calendar.HOUR_OF_DAY)) * 3600000);
        }

        // add in the number of minutes left in the hour
        based += (maintMinute - now.get(Calendar.MINUTE)) * 60000;

        // add in up to 5 minutes of jitter
        based += Math.abs(new Random().nextInt()) % (60000 * 5);

        // Before jitter the result ranges from 60000 ms (at 03:14) to 86400000 ms (at exactly
        // 03:15).
        return based;
    }

    /**
     * accessor to give back the main connection socket
     *
     * @return reference to the connection class
     */
    public SccpConnection getConnection(){
        return connection;
    }

    /**
     * clears out the error counter
     */
    protected void resetErrorCount() {
        errorCount = 0;
    }

    /**
     * tells the agent to shutdown itself
     */
    protected void shutdown() {
        // The keep-alive goes out only while registering, and it must be sent before
        // releaseConnection closes the socket.
        if (isRegistering()) {
            disconnectIfConnected();
        }
        releaseConnection();
        connection.shutDown();
    }

    /**
     * starts the process of closing and cleaning up a connection
     */
    private synchronized void releaseConnection() {
        // Flags and timers are cleared before the entry is set to 0; close2 is skipped when the
        // connection is not open.
        resetState();

        ccmEntry.setState(0);
        if (connection.isOpen()) {
            connection.close2();
        }
    }

    /**
     * resets the machine state
     */
    private void resetState() {
        lockedOut = false;
        resetPending = false;
        retryCount = 0;

        // cancel all of the timers
        cancelMainTimer();
        cancelTokenTimer();
        cancelTimeUpdateTimer();
    }

    /**
     * enum 8 or 11 as true
     *
     * @return bool value telling if we're in a state that we can perform a retry
     */
    protected boolean isRetryState() {
        return state == 8 || state == 11;
    }

    /**
     * tells us if we can interact with the client
     */
    protected boolean isConnectable(){
        // State 2 counts as connectable, but afterTransition leaves the shown status unchanged in
        // it.
        boolean ret = (state == 7
                       || state == 9
                       || state == 8
                       || state == 11
                       || state == 17
                       || state == 2
                       || state == 14
                       || state == 18);
        return ret;
    }

    /**
     * @return true if the state is 10
     */
    protected boolean isHoldState(){
        return state == 10;
    }

    /**
     * @return true if we need to do a device reset command
     */
    protected boolean needsCcmReset(){
        // States 12 and 15 also come in through isRegistering, so 15 is covered twice.
        return state == 6
               || state == 15
               || state == 16
               || isRegistering();
    }

    /**
     * @return false if the connection is not open
     */
    private boolean sendIfConnected(){
        boolean ret = false;
        // This only flushes the writer; on a closed connection it returns false and does nothing.
        if (connection.isOpen()) {
            connection.flushWriter();
            ret = true;
        }
        return ret;
    }

    /**
     * disconnects the channel
     *
     * @return failure if we were already disconnected
     */
    private boolean disconnectIfConnected(){
        boolean ret = false;
        // This sends a keep-alive over the open connection; the connection itself is not closed
        // here.
        if (connection.isOpen()) {
            connection.sendKeepAlive();
            ret = true;
        }
        return ret;
    }

    /**
     * Tells if we are in the initial state
     *
     * @return true if enum is 1
     */
    protected boolean isInitialState() {
        return state == 1;
    }

    /**
     * returns true if we are registering or re-registering.
     */
    protected boolean isRegistering() {
        boolean ret = false;

        if (state == 12
            || state == 15) {
            ret = true;
        }

        return ret;
    }

    /**
     * when starting up, set the default state
     */
    private void enterInitialState(){
        execute4(0);
    }

    @Override
    protected int wfConnectWait(){
	    return 25;
    }
    ///////////////////////////////////////////////////////////
    // all of the callback event methods

    @Override
    protected int regRejReset(){
        //connection is no longer available
        releaseConnection();
        log.flush();

        // resetState never clears failCount, so from the fourth rejection on this returns 4
        // instead of 25.
        failCount++;
        if (failCount >= 4) {
            return 4;
        }
        return 25;
    }

    /**
     *  turns off the main statemachine timer
     */
    private void cancelMainTimer(){
        if (mainTimer.isRunning()) {
            mainTimer.cancel();
        }
    }

    /**
     * starts the main timer for the current state and updates the endpoint status
     */
    @Override
    protected void afterTransition(){
        int nextTime = noValue;

        switch (state) {
            case 1: {
                // State 1 runs no timer; -1 makes the step below cancel the main timer.
                nextTime = noValue;
                break;
            }
            case 2:
            case 17: {
                nextTime = 15 * 1000;
                break;
            }
            case 3: {
                nextTime = log.getState();
                break;
            }
            case 5: {
                nextTime = 60 * 1000;
                break;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13: {
                // The connect timeout is read from log once, on first use, and is reused for all
                // later connect states.
                if (connectTimeout == noValue) {
                    connectTimeout = log.getCount();
                }
                nextTime = connectTimeout;
                break;
            }
            case 10: {
                nextTime = 60 * 1000;
                break;
            }
            case 12:
            case 15: {
                // Event 21 gives 0, which neither schedules nor cancels, so a running main timer
                // is left as it is.
                if (event == 21) {
                    nextTime = 0;
                    break;
                }
                // This defaults to 10 s the first time; after that the stored value is reused.
                if (pendingTimeout == noValue) {
                    pendingTimeout = 10 * 1000;
                }
                nextTime = pendingTimeout;
                break;
            }
            case 14: {
                nextTime = 60 * 1000;
                break;
            }
            case 16: {
                nextTime = 10 * 1000;
                break;
            }
            default: {
                nextTime = 10 * 1000;
                break;
            }
        }

        if (nextTime > 0) {
            // turn on the saved timer
            mainTimer.schedule(nextTime, 1);
        } else if (nextTime == -1) {
            cancelMainTimer();
        }

        // now, depending on the connect mode, display the status of the manager
        if (connectMode != 1) {
	        // Other modes show 2 while registering, 1 when connectable, 3 on hold and 0 in the
	        // initial state; any other state keeps the current status.
	        if (isRegistering()) {
                ccmEntry.setState(2);
            } else if (isConnectable()) {
                // in state 2 the status is left as it is
                if (state != 2) {
                    ccmEntry.setState(1);
                }
            } else if (isHoldState()) {
                ccmEntry.setState(3);
            } else if (isInitialState()) {
                ccmEntry.setState(0);
            }
        } else {
            // In mode 1 only registering is shown (2); every other state shows 0.
            if (isRegistering()) {
                ccmEntry.setState(2);
            } else {
                ccmEntry.setState(0);
            }
        }
    }

    @Override
    protected int wfRegisterError() {
        //connection has been closed
        releaseConnection();
        log.flush();

        return 25;
    }
    /**
     * starts or reschedules the token timer.
     *
     * @param timeout how many milliseconds to sleep for b4 we timeout
     */
    protected void setTokenTimer(long timeout){
        // WARNING:  Only have one token timer going at a time!!!
        if ((tokenTimer != null)
            && tokenTimer.isRunning()) {
            // A running timer is rescheduled in place, so only one token timer exists; a stopped
            // one is replaced by a new buffer.
            tokenTimer.schedule(timeout);
        } else {
            tokenTimer = log.createBuffer("ConManagerTask -- setTokenTimer", timeout, 1);
        }
    }
    /**
     *  cancels the token timer, if any
     */
    protected void cancelTokenTimer(){
        // This always leaves tokenTimer null, and connectedSendToken sends only when it is null.
        if ((tokenTimer != null)
            && tokenTimer.isRunning()) {
            tokenTimer.cancel();
        }
        // null it out
        tokenTimer = null;
    }

    /**
     * cancels the timer that checks for time updates, if any
     */
    protected void cancelTimeUpdateTimer(){
        if ((timeUpdateTimer != null)
            && timeUpdateTimer.isRunning()) {
            timeUpdateTimer.cancel();
        }
        timeUpdateTimer = null;
    }

    @Override
    protected int connectedRcvToken(){
        // Set retrycount to 0
        // Clear all messages in log buffer
        retryCount = 0;
        cancelTokenTimer();
        log.flush();
        return 25;
    }

    @Override
    protected int connectedRegister(){
        //next retry, try to re-open the channel
        if (lockedOut) {
            return 8;
        }

        retryCount = 0;
        cancelTokenTimer();

        boolean ok = sendRequest();
        return ok ? (25) : (8);
    }
    /**
     * sends an open channel message
     *
     * @return false if the connection is not open
     */
    private boolean sendRequest(){
        boolean ret = false;
        if (connection.isOpen()) {
            connection.sendOpenChannel(cmgrId);
            ret = true;
        }
        return ret;
    }

    @Override
    protected int connectedSendToken(){
        // When a token timer is set, nothing is sent and 25 is returned; 8 comes only when there
        // is no timer and the send fails.
        return ( tokenTimer == null && !sendHeartbeat() ) ? 8 : 25;
    }

    private boolean sendHeartbeat() {
        boolean ok = false;
        if (connection.isOpen()) {
            connection.sendCloseChannel(cmgrId);
            ok = true;
        }
        return ok;
    }

    @Override
    protected int wfUnRegAckWait(){
        return 25;
    }

    @Override
    protected int connectionMonitor(){
        //set the token timer
        if (CcLog.isLoggable(LogLevel.DEBUG) ) {
            CcLog.logger.debug(getClass().getName(), "ConnectionMonitor", "[CmgrSm " + cmgrId + "] Using conn mon value=" + connMonitorMs);
        }
        // A duration of 0 or less turns monitoring off and returns 9 instead of arming the token
        // timer.
        if (connMonitorMs <= 0) {
            return 9;
        }
        setTokenTimer(connMonitorMs);
        return 25;
    }

    @Override
    protected int timeDateFunc(){
        if (connection.isOpen() && isRegistering()) {
            if (CcLog.isLoggable(LogLevel.DEBUG) ) {
                CcLog.logger.debug(getClass().getName(), "?", "[CmgrSm " + cmgrId + "] *****TimeDateRequest sent. ***** ");
            }
            connection.sendReset();
            // This repeats every 24 hours while the connection stays open and registering.
            timeUpdateTimer.schedule(86400000L); // 24 hours
        } else if (timeUpdateTimer != null) {
            timeUpdateTimer.cancel();
        }
        return 25;
    }

    @Override
    protected int connectedTimeout(){
        boolean ok = sendIfConnected();
        if (!ok) {
            return 8;
        }
        // stay put if the reported id matches ours
        int maxId = log.getMaxCount();
        // -1 means no id has been reported; the machine stays (25) only when a reported id equals
        // cmgrId, and anything else returns 17.
        if ((maxId != -1)
            && (maxId == cmgrId)) {
            return 25;
        }
        return 17;
    }

    @Override
    protected int idleConnect(){
        //idle connect event
        if (CcLog.isLoggable(LogLevel.DEBUG) ) {
            CcLog.logger.debug(getClass().getName(), "?", "CmgrSm[" + cmgrId + "] IdleConnect");
        }
        // With no address, no retries or a lockout, nothing is sent and 8 is returned.
        if ( (lockedOut) || (ccmAddress == null) ||
                    (dialRetries <= 0)) {
            return 8;
        }

        // in mode 1, don't connect if the reported id is not above ours
        if ((connectMode == 1)
            && (log.getMaxCount() != -1)
            && (log.getMaxCount() <= cmgrId)) {
            // E.g. cmgrId 2 with a reported id of 1 or 2 returns 8; with 3 it goes on to connect.
            return 8;
        }

        if ((connectMode == 1)
            && (log.getMaxCount() == -1)) {
            log.setParam(Phrases.getPhrase(670), 1000, 0);
        }

        connection.connect(deviceName, dialRetries, cmgrId);
        return 25;
    }

    private void setLastResetCause(int msgId){
        // Failing to store the cause is only logged; the caller carries on.
        try {
            ((IntegerProperty)IntegerProperty.getProperty("device.status.lastresetcause2")).setValue(msgId);
        } catch (PropertyException pe) {
	        if(CcLog.isLoggable(LogLevel.WARN) ) {
		        CcLog.logger.warn(getClass().getName(), "?", "Could not set lastresetcause: " + Phrases.getPhrase(msgId) + " : " + pe.toString());
	        }
        }
    }

    @Override
    protected int wfRegKeepAliveRspError(){
        return wfRegisterError();
    }

    @Override
    protected int registeredLockout(){
        //we've got a serious problem! show the user what the problem is

        cancelTokenTimer();
	    if(CcLog.isLoggable(LogLevel.WARN) ) {
		    CcLog.logger.warn(getClass().getName(), "?", "\n\n\n**** Registered Lockout ***\n\n");
	    }
        log.addName(Phrases.getPhrase(343));
        log.setEnabled(true);
	    CcApi.getInstance().setConnection(null);
        CcApi.getInstance().resetRequest(3);
        TraceDispatcher.publish(new TraceMessage(17, 2));

        // turn off the chat to the remote cm/skinny server
        boolean ok = disconnectIfConnected();
        return ok ?  (25) : (8);
    }

    @Override
    protected int registeredTimeout(){
        boolean ok = sendIfConnected();
        return ok ? (25) : (8);
    }

    @Override
    protected int tokenKeepAliveRspKeepAlive(){
        retryCount = 0;
        return wfConKeepAliveRspKeepAlive();
    }

    @Override
    protected int tokenRegister(){
        return connectedRegister();
    }

    @Override
    protected int unRegister(){
        cancelTokenTimer();
        retryCount = 0;
        disconnectIfConnected();
        return 25;
    }

    @Override
    protected int wfConKeepAliveRspKeepAlive(){
        retryCount = 0;
        return 25;
    }

    @Override
    protected int wfUnRegAckUnRegNak(){
        //Increment retryCount and indicate whether maximum was reached
        retryCount++;

        // The third NAK in a row returns 13 without resending.
        if (retryCount >= 3) {
            return 13;
        }

        boolean ok = sendIfConnected();
        return ok ? (25) : (8);
    }

    @Override
    protected int wfConnectCntReg(){
        boolean ok = sendRequest();
        return ok ? (25) : (8);
    }

    @Override
    protected int wfConnectConAck(){
        // clear the error count and flush the log buffer
        errorCount = 0;
        log.flush();
        return 25;
    }

    /**
     * starts the cleanup of a bad connection
     * @return the event to follow
     */
    private int handleConnectFailure(){
        //connection is no longer available
        releaseConnection();
        log.flush();

        errorCount++;
        // resetState never clears errorCount; only wfConnectConAck and resetErrorCount do. The
        // fourth failure returns 4 only while no id has been reported.
        if ((errorCount >= 4)
            && (log.getMaxCount() == -1)) {
            return 4;
        }
        return 3;
    }

    @Override
    protected int wfConnectError(){
        return handleConnectFailure();
    }

    @Override
    protected int wfConnectTimeout(){
        return handleConnectFailure();
    }

    @Override
    protected int registeredError() {
        setLastResetCause(516);
        return wfRegisterError();
    }

    @Override
    protected int wfRegKeepAliveRspKeepAlive(){
        retryCount = 0;
        return 25;
    }

    @Override
    protected int wfRegKeepAliveRspTimeout(){
        retryCount ++;
        // The first two timeouts return 25, and the third returns 13.
        if ((retryCount < 3)) {
            return 25;
        }
	    if(CcLog.isLoggable(LogLevel.WARN) ) {
		    CcLog.logger.warn(getClass().getName(), "?", "[CmgrSm " + cmgrId + "] Locked out: " + retryCount + " retries...");
	    }
        return 13;
    }

    @Override
    protected int cleanUpDevNotify(){
        return wfRegisterError();
    }

    @Override
    protected int wfRegisterRegistered(){
        retryCount = 0;
        log.flush();
        // An existing timer is reused; otherwise one is created with the delay to the next
        // maintenance time.
        if (timeUpdateTimer == null) {
            timeUpdateTimer = log.createBuffer("time update", msUntilMaintenance(), 0);
        } else {
            timeUpdateTimer.schedule(msUntilMaintenance(), 0);
        }
        return 25;
    }

    @Override
    protected int wfTokenTimeout(){
        if (resetPending || lockedOut) {
            // A pending reset or a lockout returns 12 instead of flushing.
            return 12;
        }
        log.flush();
        return 25;
    }

    @Override
    protected int wfRegAckKeepAliveRspTimeout(){
        sendIfConnected();
        return 25;
    }

    @Override
    protected int wfUnRegAckTimeout(){
        // resetPending skips the increment; otherwise, starting from 0, the first timeout resends
        // and the second returns 23.
        if (resetPending || (++retryCount > 1)) {
            return 23;
        }

        boolean ok = disconnectIfConnected();
        return ok ? (25) : (23);
    }

    @Override
    protected int wfUnRegAckUnRegAck(){
        cancelTokenTimer();

        ccmEntry.setState(0);
        log.setEnabled(true);
        CcApi.getInstance().resetRequest(3);

        return 25;
    }

    @Override
    protected int keepAliveTimeout(){
        retryCount++;

        if (retryCount >= 3) {
            // The third timeout releases the connection; its return value is dropped and 8 is
            // returned.
            wfRegisterError();
            return 8;
        }

        boolean ok = sendIfConnected();
        return ok ? (25) : (8);
    }

    protected int getRetryDelay() {
        int delay = 15000;

        // The delay is 30 s in states 6, 13 and 15 while a connection exists, and 15 s otherwise.
        if ((connection != null) &&
                ((state == 6) ||
                 (state == 13) ||
                 (state == 15))) {
            delay = 30 * 1000;
        }

        return delay;
    }

}
