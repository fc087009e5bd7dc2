package cip.g3.userio;

import cip.cfg.ConfigLimits;
import cip.logger.LogLevel;
import cip.sys.SystemThread;

/**
 * The <code>NativeEventThread</code> listens for events from the native
 * <code>Event</code> queue.  When an event arises, it is sent to the dispatch
 * method.
 *
 */
class InputManager$NativeEventThread extends SystemThread
    {
    final InputManager owner;

    InputManager$NativeEventThread(final InputManager owner)
        {
        super(owner, "NativeUserInput");
        this.owner = owner;
        }

    @Override
    protected boolean shouldRun()
        {
        // Native output and input are set up before the loop starts; the input queue size comes
        // from the default config limit.
        NativeInputManager.initOutput();
        NativeInputManager.initInput(ConfigLimits.getDefaultLimit());
        return true;
        }

    @Override
    protected void runLoop()
        {
        // Polls every 500 ms until the system is ready, so no events are read before then, or
        // until shutDown (the system state may have passed 3 between two polls). Interrupts are
        // ignored and polling goes on.
        while(isRunning() && !owner.isSystemReady())
            {
            try
                {
                sleep(500);
                }
            catch (InterruptedException e)
                {
                }
            }

        // Raised only after startup so that input handling gets precedence once events flow.
        setPriority(Thread.MAX_PRIORITY);

        while(isRunning())
            {
            // Blocks in native code until an event arrives. A null return ends the loop and the
            // thread, so later input is lost until restart.
            NativeEvent event = (NativeEvent)NativeInputManager.getEvent();

            if(event != null)
                {
                owner.dispatchNativeEvent(event);
                }
            else
                {
                if (UserIoLog.isEnabled(LogLevel.WARN))
                    {
                    UserIoLog.logger2.warn(getClass().getName(), "?", "Native code returned null event - exiting");
                    }
                break;
                }
            }
        }

    @Override
    protected void onShutdown()
        {
        NativeInputManager.shutDown();
        }
    }
