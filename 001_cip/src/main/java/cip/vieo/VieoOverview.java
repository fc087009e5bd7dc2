/*
 * Adapts the call agent's control interface to Vieo lines. Most CallAgentControl and
 * ItemIndexListener callbacks are accepted and ignored, while starting and answering a call add
 * and remove a VieoLine in one shared VieoProxy, keyed by the item's version. The owner drives a
 * lifecycle: initialize attaches a control message sink for this object to the queue manager and
 * registers the proxy. enable and disable start and stop the event listener with the stored
 * handler, and dispose unregisters the proxy and detaches the handler. Every line created here
 * receives the same queue manager, Vieo sink and proxy.
 */
package cip.vieo;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import callagent.CallAgentControl;
import callagent.CallAgentEventListener;
import callagent.CallAgentItem;
import callagent.CallEventSender2;
import callagent.ControlMessageSink;
import callagent.DirectoryFeature;
import callagent.LineListener;
import cip.logger.LogLevel;
import cip.sys.MessageHandler;
import cip.sys.MessageQueueManager;

final class VieoOverview implements ItemIndexListener, CallAgentControl
{
    private MessageQueueManager queueManager;
    private final VieoSink sink;
    /**
     * Handler returned by attachDevice in initialize and null until then. It is the object handed
     * to the event listener in enable and disable, so initialize has to run first.
     */
    private MessageHandler messageHandler;
    private final CallAgentEventListener eventListener;
    private final VieoProxy proxy;
    private boolean active = false;

    public VieoOverview(CallAgentEventListener callagent, MessageQueueManager queueManager, VieoSink vieosink)
    {
        this.eventListener = callagent;
        this.queueManager = queueManager;
        this.sink = vieosink;
        // One proxy per overview; it receives this control object, the sink and the queue manager,
        // and it holds every line created in startCallWithFeature.
        this.proxy = new VieoProxy(this, vieosink, this.queueManager);
        if(VieoLog.isLevelEnabled(LogLevel.INFO))
            VieoLog.consoleLogger.info(getClass().getName(), "?", "Vieo Overview created");
    }

    @Override
    public void startCallWithFeature(int i, CallAgentItem callagentitem, Feature feature, LineListener linelistener)
    {
        // The item's version and number are passed to the line, and the version also becomes the
        // key under which the proxy stores it.
        VieoLine linesession = new VieoLine(linelistener, queueManager, sink, this.proxy, callagentitem.getVersion(), callagentitem.getNumber());
        // The version is boxed into an Integer to serve as the key; answerCall removes with the
        // same boxed version, so both methods must read the same item field.
        this.proxy.addLine(new Integer(callagentitem.getVersion()), linesession);
    }

    @Override
    public void answerCall(CallAgentItem callagentitem)
    {
        // Answering drops the line whose key is this item's version.
        this.proxy.removeLine(new Integer(callagentitem.getVersion()));
    }

    @Override
    public void releaseCall(CallAgentItem callagentitem)
    {
    }

    @Override
    public void ready(){}

    @Override
    public void notReady(){}

    @Override
    public void setDirectory(int i, DirectoryFeature directoryfeature){}

    @Override
    public void addDirectory(DirectoryFeature directoryfeature){}

    @Override
    public void removeDirectory(DirectoryFeature directoryfeature){}

    @Override
    public void setFeature(int i, Feature feature){}

    @Override
    public void addFeature(Feature feature){}

    @Override
    public void removeFeature(Feature feature){}

    @Override
    public void onItemSelected(Feature feature, int i){}

    @Override
    public void setMuted(boolean flag){}

    public void deactivate(boolean flag)
    {
        active = false;
    }

    @Override
    public void setFeatures(Feature feature[]){}

    @Override
    public void dial(String s){}

    @Override
    public void setDisplay(String s, int i, int j){}

    @Override
    public void sendDigits(String s, int i){}

    @Override
    public void setDisplayDetail(String s, int i, int j, int k){}

    @Override
    public void setHookState(int i){}

    protected void initialize()
    {
        // Hands a ControlMessageSink built around this object to the queue manager for the
        // CallAgentControl family; the returned handler is kept for detachDevice and for the event
        // listener.
        messageHandler = queueManager.attachDevice(new ControlMessageSink(this), CallAgentControl.FAMILY);
        this.proxy.register();
    }

    protected void dispose()
    {
        // Clears the active flag before the proxy is unregistered and the handler detached.
        deactivate(false);
        this.proxy.unregister();
        queueManager.detachDevice(messageHandler);
        if(VieoLog.isLevelEnabled(LogLevel.INFO))
            VieoLog.consoleLogger.info(getClass().getName(), "?", "Vieo Overview disposed");
    }

    protected void enable()
    {
        if(VieoLog.isLevelEnabled(LogLevel.INFO))
            VieoLog.consoleLogger.info(getClass().getName(), "?", "XXXX callAgentCmdSink.subscribe((ICallAgentListener.Proxy)callAgentEventProxy)");
        // The handler from initialize is cast to CallEventSender2, so the handler that
        // attachDevice returns must implement that interface or this cast fails.
        eventListener.handleStart((CallEventSender2)messageHandler);
        if(VieoLog.isLevelEnabled(LogLevel.INFO))
            VieoLog.consoleLogger.info(getClass().getName(), "?", "Vieo enabled");
    }

    protected void disable()
    {
        if(VieoLog.isLevelEnabled(LogLevel.INFO))
            VieoLog.consoleLogger.info(getClass().getName(), "?", "XXXX callAgentCmdSink.unsubscribe((ICallAgentListener.Proxy)callAgentEventProxy)");
        // Lines are disposed before the listener is stopped, so handleStop is signalled only after
        // the proxy's lines have been disposed.
        this.proxy.disposeAll();
        eventListener.handleStop((CallEventSender2)messageHandler);
        if(VieoLog.isLevelEnabled(LogLevel.INFO))
            VieoLog.consoleLogger.info(getClass().getName(), "?", "Vieo disabled");
    }

}
