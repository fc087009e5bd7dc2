package cip.app;

import cip.pool.BoundedBuffer;
import cip.sys.SystemThread;

/**
 * Thread that takes queued focus changes off its queue and passes each to the ApplicationManager.
 * 
 */
class ApplicationManagerWorker extends SystemThread {

    /** The queue for posting new messages to the ApplicationManagerThread. */
    private BoundedBuffer messageQueue;

    /**
     * The focus change currently being processed, or null.
     */
    private FocusChange currentMessage;
    
    /** Manager invoking this worker */
    final ApplicationManager applicationManager;

    /**
     * The constructor starts the thread at priority 9, so enqueue can be used as soon as
     * construction returns.
     */
    ApplicationManagerWorker(ApplicationManager appMgr) {
        super(null, "ApplicationManagerThread");
        currentMessage = null;
        applicationManager = appMgr;
        // The buffer is named after the thread and sized with 10 and 10; put blocks while it is
        // full.
        messageQueue = new BoundedBuffer("ApplicationManagerThread", 10, 10, this);
        setPriority(9);
        start();
    }

    /**
     * Removes the next element in the queue and calls lowerEnvironment() (moves the focus). Loop until shutdown initiated.
     */
    @Override
    public void runLoop() {
        FocusChange change;

        while(this.isRunning()) {
            try {
                // take blocks until a change arrives; an interrupt is logged and the loop carries on
                // while the thread is running.
                change = (FocusChange)messageQueue.take();
                setCurrentMessage(change);
                
                applicationManager.lowerEnvironment(change.getOldFocus(), change.getNewFocus(), change.getPolicy());
                // A change that has a group schedules it 20000 ms after lowerEnvironment has run.
                if( change.getGroup() != null ) {
                    change.getGroup().schedule(20 * 1000);
                }
                // getCurrentMessage returns a change only while lowerEnvironment runs for it; if
                // lowerEnvironment throws, the value stays set.
                setCurrentMessage(null);
            } catch(InterruptedException ie) {
                AppLogging.logger.error(this.getClass().getName(), "?", 
                            "Application Manager Thread is Interrupted");
            }
        }
    }

    /**
     * Closing the queue wakes callers blocked on it so the thread can stop.
     */
    @Override
    protected void onShutdown() {
        // Unblock any threads waiting on the queue.
        messageQueue.close();
    }

    @Override
    protected void onExit() {
        super.onExit();
    }
    
    /**
     * The focus change currently being processed, or null.
     */
    final FocusChange getCurrentMessage() {
        return currentMessage;
        
    }
    
    private void setCurrentMessage(FocusChange message) {
        currentMessage = message;
        
    }

    /** Adds a new focus change to the application manager thread message queue */
    final void enqueue(FocusChange change) {
        // If the caller is interrupted while waiting for space, the change is dropped and only an
        // error is logged.
        try {
            messageQueue.put(change);
        } catch (InterruptedException ie) {
            AppLogging.logger.error(this.getClass().getName(), "?", 
                        "Error while inserting a message into Application Manager thread queue");
        }
    }
}
