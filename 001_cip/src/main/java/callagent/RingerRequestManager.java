/*
 * Queues ring requests keyed by an integer handle and plays them one at a time through a reserved
 * ringer resource. startRing and stopRing change the queue and then call processQueue.
 * processQueue reserves the resource on first use, then either starts the head request once the
 * resource is active or flags the reservation as requested and waits; conditionalConnect also
 * reruns it. start must run before any ring call, because it attaches the dispatcher whose proxy
 * each new request carries and loads the two ring properties that enqueueRequest and applyRequest
 * read. Every queue scan shares one iterator and runs under the requestQueue lock.
 */
package callagent;

import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.IMediaRingerRequestListener$Dispatcher;
import cip.mmgr.IMediaRingerRequestListener$Proxy;
import cip.mmgr.MediaRingerRequest;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import cip.setg.RingSetting;
import cip.sys.ListenerRegistry;
import cip.sys.MessageQueueManager;
import cip.sys.Reservation;
import cip.sys.ResourceQueue;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;

final class RingerRequestManager implements CallAgentIndexer, CallAgentMarker
{
    /**
     * Create a new ringer request manager.
     */
    RingerRequestManager()
    {
		// One iterator is created over the queue and reused by every scan, so each scan resets it
		// first and runs while holding the requestQueue lock.
		requestQueue = new CallHandleArrayList();
		queueIterator = requestQueue.iterator();
		propertyServices = SystemManager.getPropertyManager();
		propertyListener = new RingSettingsListener(this);
		requestListener = new RingerRequestListener(this);
		ringerResourceListener = new ConnectionListener(this);
    }

    /**
     * Initialize, register dispatcher, and activate this RingerRequestManager
     * @param session - session the dispatcher is attached to
     */

    public void start(MessageQueueManager session)
    {
        this.session = session;
        dispatcher = new IMediaRingerRequestListener$Dispatcher(requestListener);
        // The proxy returned here is stored in each MediaRingerRequest built later, and stop
        // detaches it.
        dispatcherProxy = (IMediaRingerRequestListener$Proxy)session.attachDevice(dispatcher, IMediaRingerRequestListener.FAMILY);
        try
        {
            // A failure to register on either key is only logged, and start still goes on to load
            // the properties.
            SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.rings.lines");
            SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.rings.info");
        }
		catch(PropertyException pex)
		{
            if( CallAgentLog.isLoggable(LogLevel.ERROR) )
            {
                CallAgentLog.logger.error(this.toString(), "?", pex.getMessage());
            }
		}
        callAgentHandle = CallAgent.getInstance().getProtocolHandler();
        // Loads ringListProperty and lineRingProperty; enqueueRequest and applyRequest dereference
        // both, so they need this to have succeeded.
        loadProperties();
    }
//--------------------------------------------------------------------------------

    public void stop()
    {
        // Cancels queued requests before the reservation is released and the dispatcher is
        // detached.
        stopRing(0);
        if (ringerResource != null)
        {
            ringerResource.release(); // release our ringerresource
        }
        session.detachDevice(dispatcherProxy);
		try
		{
            SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.rings.lines");
            SystemManager.getPropertyManager().removeListener(propertyListener, "device.settings.rings.info");
		}
		catch(PropertyException pex)
		{
			if( CallAgentLog.isLoggable(LogLevel.INFO) )
			{
				CallAgentLog.logger.info(this.toString(), "?", pex.getMessage());
			}
		}
    }
//--------------------------------------------------------------------------------

    /**
     * Adds the request to the queue
     */
    @Override
    public int startRing(int handle, int ringSource, int ringPattern)
    {
        // Returns -1 when lineRingProperty gives no ring setting for the handle, else 0.
        // processQueue runs either way, so an already queued head may start now.
        int result = enqueueRequest(handle, ringSource, ringPattern, false);
        processQueue();
        return result;
    }
//--------------------------------------------------------------------------------

    /**
     * Stops the request for the given handle and removes it from the queue;
     * handle 0 removes all requests
     */
    @Override
    public int stopRing(int handle)
    {
        MediaRingerHolder potentialRequest = null;
        int result = 0;

        // Handle 0 walks the queue and cancels the requests it visits, and its result stays 0. Any
        // other handle returns cancelRequest's result: 0 if found, -1 if not, so stopRing(9) with
        // no holder 9 returns -1.
        if (handle == 0)
        {
            synchronized(requestQueue)
            {
                queueIterator.reset();
                while (queueIterator.hasNext()) {
                    potentialRequest = (MediaRingerHolder) queueIterator.next();
                    cancelRequest(potentialRequest.count);
                }
            }
        } else {
            result = cancelRequest(handle);
        }
        // Runs after a cancel so the next queued request can take the ringer.
        processQueue();
        return result;
    }

//--------------------------------------------------------------------------------

    /**
     * Begins playing ringing, sets the next request's active flag to true
     */
    private boolean applyRequest(MediaRingerHolder peeked)
    {
        // The ring setting is keyed by the request's repeatCount. With no setting, nothing is
        // started and false tells the caller nothing was applied.
        RingSetting currentSetting = ringListProperty.getRingSetting(lineRingProperty.getValue(peeked.request.repeatCount));
        if (currentSetting != null)
        {
			peeked.request.ringInterval = currentSetting.getRingIndex(currentSetting.getRingName());
			peeked.request.ringerFile = currentSetting.getRingPath();
            peeked.request.start();
            // Listeners get repeatCount plus one; for example, repeatCount 2 calls
            // setTimerState(3).
            notifyRinger(true, peeked.request.repeatCount+1);
            return true;
        }
        return false;
    }
//--------------------------------------------------------------------------------

    /**
     * Peeks into the queue and processes the first request.  If the ringer resource
     * has not yet been reserved, then it will be reserved.  The request is that played
     * or queued until that resource becomes active.
     * <br>
     * If the queue is empty then the reservation is set not requested.  If the <p>
     * peeked request is not active and the current request is neither active nor
     * pending then the peeked request is started(or queued).  If the peeked request
     * is active and fallback is established we check for opportunities to revert to
     * ring tone.
     */
    /**
     * A ring has completed (repeatCount is the count it ran with): the queue goes on with the
     * next request, if any.
     */
    void conditionalConnect(int repeatCount)
    {
        // Ignores repeatCount and simply reruns the queue logic.
        processQueue();
    }

    protected void processQueue()
    {
        // The reservation is requested lazily and retried on each call until the
        // mediamanager.ringer.resource component exists; until then nothing starts and queued
        // requests wait.
        if (ringerResource == null)
        {
            ResourceQueue ringerResourceQueue = SystemManager.getComponent("mediamanager.ringer.resource");
            if (ringerResourceQueue != null)
            {
                ringerResource = ringerResourceQueue.reserve(ringerResourceListener, 11);
            }
        }

        if (ringerResource != null)
        {
            synchronized(requestQueue)
            {
                // Only the head of the queue is considered for playing. When the queue is empty
                // the reservation is marked not requested, so the resource is no longer asked for.
                MediaRingerHolder peeked = (MediaRingerHolder)requestQueue.peekFirst();
                if (peeked != null)
                {
                    if(!peeked.request.active)
                    {
                        // A head that is not yet playing waits while activeRequest is still
                        // playing. Otherwise it starts at once if the resource is active, or the
                        // reservation is marked requested and a later call starts it.
                        if( activeRequest != null )
                        {
                            if(!activeRequest.request.active )
                            {
                                if (ringerResource.isActive())
                                {
                                    applyRequest(peeked);
                                }
                                else
                                {
                                    ringerResource.setRequested(true);
                                }
                            }
                        }
                        else
                        {
                            if (ringerResource.isActive())
                            {
                                applyRequest(peeked);
                            }
                            else
                            {
                                ringerResource.setRequested(true);
                            }
                        }
                    }
                    else if ( (requestQueue.size() > 1) && !peeked.request.usesTone() && ringerResource.isActive())
                    {
                        // Fallback: when the head is already playing without a tone, more than one
                        // request is queued and the resource is active, the scan skips the head
                        // and looks for the first request that uses a tone. Afterwards
                        // activeRequest is either that request or null, since each non-tone entry
                        // resets it.
                        queueIterator.reset();
                        queueIterator.next();
                        while(queueIterator.hasNext())
                        {
                            activeRequest = (MediaRingerHolder)queueIterator.next();
                            if (activeRequest.request.usesTone())
                            {
                                if (applyRequest(activeRequest))
                                {
                                    // Once the tone request is applied, the head is re-enqueued
                                    // with replacing set. That restarts it in place and appends a
                                    // new holder for the same handle at the tail.
                                    enqueueRequest(peeked.count, peeked.request.ringType, peeked.request.ringDuration, true);
                                }
                                break;
                            }
                            else
                            {
                                activeRequest = null;
                            }
                        }
                    }
                }
                else
                {
                    // queue empty!
                    ringerResource.setRequested(false);
                }
            }
        }
    }
//--------------------------------------------------------------------------------

    private int enqueueRequest(int handle, int ringSource, int ringPattern, boolean replacing)
    {
        MediaRingerHolder potentialRequest = null;

		// The setting is looked up by handle before taking the lock; with no setting, the request
		// is refused with -1 and the queue is unchanged.
		RingSetting currentSetting = ringListProperty.getRingSetting(lineRingProperty.getValue(handle));
		if (currentSetting == null)
        {
            return -1;
        }

        synchronized(requestQueue)
        {
            queueIterator.reset();
            while (queueIterator.hasNext())
            {
                potentialRequest = (MediaRingerHolder) queueIterator.next();
                if(potentialRequest.count == handle)
                {
                    break;
                }
            }

            // The handle is tested again because, when no holder matches, potentialRequest holds
            // the last element visited, or null for an empty queue.
            if (potentialRequest != null && potentialRequest.count == handle)
            {
                // Repeating a start with the same source and pattern is a no-op returning 0. For
                // example, startRing(5, 2, 3) twice leaves one holder for handle 5.
                if( potentialRequest.request.ringType == ringSource &&
					potentialRequest.request.ringDuration == ringPattern && replacing == false)
                {
                    return 0;
                }
                else if (potentialRequest.request.active) // request exists! Stop
                {
                    // A playing request with a new source or pattern is stopped, given fresh ring
                    // index and file from the current setting, and restarted, and ringChanged
                    // records the change.
                    ringChanged = true;
                    potentialRequest.request.stop();
                    potentialRequest.request.ringType = ringSource;
                    potentialRequest.request.ringDuration = ringPattern;
					potentialRequest.request.ringInterval = currentSetting.getRingIndex(currentSetting.getRingName());
					potentialRequest.request.ringerFile = currentSetting.getRingPath();

                    potentialRequest.request.start();
                }
                else
                {
                    // A request not yet playing only takes the new source and pattern;
                    // applyRequest fills in index and file when it starts.
                    potentialRequest.request.ringType = ringSource;
                    potentialRequest.request.ringDuration = ringPattern;
                }
                // Without replacing, an existing handle never gets a second holder.
                if (!replacing) {
                    return 0;
                }
            }

            // A new holder goes to the tail, so it plays only after the requests ahead of it; the
            // handle is stored both as the holder's count and in the request.
            MediaRingerHolder holder = new MediaRingerHolder(this);
            holder.count = handle;
            holder.request = new MediaRingerRequest(dispatcherProxy, ringSource, ringPattern,
				currentSetting.getRingIndex(currentSetting.getRingName()), currentSetting.getRingPath(),
				handle);
            requestQueue.add(holder);
            return 0;
        }
    }
//--------------------------------------------------------------------------------

    private int cancelRequest(int handle)
    {
        MediaRingerHolder potentialRequest = null;
        synchronized(requestQueue)
        {
            queueIterator.reset();
            while (queueIterator.hasNext())
            {
                potentialRequest = (MediaRingerHolder) queueIterator.next();
                if( potentialRequest.count == handle)
                {
                    break;
                }
            }

            // A matching holder is stopped if it is playing, released and removed, and the call
            // returns 0; an unknown handle or an empty queue returns -1.
            if (potentialRequest != null && potentialRequest.count == handle)
            {
                if (potentialRequest.request.active)
                {
                    ringChanged = true;
                    potentialRequest.request.stop();
                }
                potentialRequest.release();
                requestQueue.remove(potentialRequest);
                return 0;
            }
            return -1;
        }
    }
//---------------------------------------------------------------------------
	final void loadProperties()
	{
		try
		{
			// On a PropertyException the fields keep their earlier values and the failure is only
			// logged at INFO.
			ringListProperty = (RingListProperty)propertyServices.getProperty("device.settings.rings.info");
			lineRingProperty = (LineRingProperty)propertyServices.getProperty("device.settings.rings.lines");
		}
		catch(PropertyException e)
		{
			if( CallAgentLog.isLoggable(LogLevel.INFO) )
			{
				CallAgentLog.logger.info(this.toString(), "?", e.getMessage());
			}
		}
	}
//--------------------------------------------------------------------------------

    /**
     * Adds a TimerControl object to the list of listeners waiting for changes in the
     * ringer state
     * @param tl TimerControl listener to add.
     */
    public void addEventListener(TimerControl tl)
    {
        eventListeners.addListener(tl, TimerControl.class);
    }
//--------------------------------------------------------------------------------

    /**
     * Removes a TimerControl object from the list of listeners waiting for changes
     * in the the ringer state
     * @param tl TimerControl listener to remove.
     */
    public void removeEventListener(TimerControl tl)
    {
        eventListeners.removeListener(tl, TimerControl.class);
    }
//---------------------------------------------------------------------------

    @Override
    public void addListener(Service listener, Class interfaceRef)
    {
        // Only the TimerControl interface is accepted; registrations under any other interface are
        // ignored.
        if (interfaceRef.equals(TimerControl.class))
        {
            addEventListener((TimerControl)listener);
        }
    }
//---------------------------------------------------------------------------

    @Override
    public void removeListener(Service listener, Class interfaceRef)
    {
        if (interfaceRef.equals(TimerControl.class))
        {
            removeEventListener((TimerControl)listener);
        }
    }

//--------------------------------------------------------------------------------
	final void notifyRinger(boolean startStop, int duration)
    {
        Service[] listeners = eventListeners.getListeners(TimerControl.class);
        for (int i = 0; i < listeners.length; i++)
        {
            TimerControl tl = (TimerControl)listeners[i];
            if (tl != null)
            {
                // true calls setTimerState and false calls setTimerValue, each with the same
                // duration; null entries are skipped.
                if (startStop)
                {
                    tl.setTimerState(duration);
                }
                else
                {
                    tl.setTimerValue(duration);
                }
            }
        }
    }

//--------------------------------------------------------------------------------

    IMediaRingerRequestListener$Dispatcher dispatcher;
    /**
     * Returned by attachDevice in start and passed to every MediaRingerRequest created afterwards.
     */
    IMediaRingerRequestListener$Proxy dispatcherProxy;
    /**
     * Holds the pending and playing requests in order; it is also the lock that guards every scan
     * and change of the queue.
     */
    ObjectList requestQueue;
   	private LineRingProperty lineRingProperty;
    private RingListProperty ringListProperty;
    private IPropertyListener propertyListener;
    private PropertyManagerServices propertyServices;
    private IMediaRingerRequestListener requestListener;
    private cip.sys.ReservationListener ringerResourceListener;
    private ResultHandle queueIterator;
    /**
     * Set to true whenever a playing request is stopped by a cancel or a re-enqueue; this class
     * never sets it back to false.
     */
    boolean ringChanged = false;
    CallAgentHandle callAgentHandle;
    /**
     * The tone request chosen during fallback, or null; while it is playing, processQueue does not
     * start a new head.
     */
    MediaRingerHolder activeRequest;
    /**
     * Reserved on the first processQueue that finds the resource queue; stop releases it.
     */
    Reservation ringerResource = null;
    private final ListenerRegistry eventListeners = new ListenerRegistry(TimerControl.class);
    private MessageQueueManager session;
}
//--------------------------------------------------------------------------------
