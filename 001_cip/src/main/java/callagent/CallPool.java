package callagent;

import cip.app.Feature;
import cip.io.DeviceFileWriter;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.pool.Poolable;
import cip.pool.ResultHandle;
import cip.props.IntegerProperty;
import cip.sys.Service;
import cip.sys.SystemException;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Pool of Calls, either available or currently allocated. This is used as an
 * object pool. In addition, this class manages the main store for 'Calls'.
 */
final class CallPool implements FeatureItemWriter
{
    //
    // Pool Data
    //

    private final Hashtable callsByKey;
    final ObjectList activeCalls;
    private final ObjectList pendingCalls;
    private final CallAgentBase owner;

    private Call highestPriorityCall;
    private Integer[] callIdCache = null;

    /**
     * Incremented whenever the set of keyed calls changes, in removeCallById and clearCalls.
     */
    int revision;
    /**
     * Read and cleared by consumeDirtyFlag during release. When it is set at that point, the
     * caches are reset.
     */
    boolean dirty = false;

    /**
     * Every pool that has not been cleared. acquireCall scans this list to reclaim pending calls
     * from any pool.
     */
    private static final ObjectList allPools;
    /**
     * Count of Calls created, shared by all pools. acquireCall creates no new Call once it reaches
     * 200.
     */
    private static int totalAllocated;

    private IntegerProperty callCountProperty;

    static
    {
        allPools = new CallHandleArrayList();
        totalAllocated = 0;
    }

    /**
     * Creates a new pool
     */
    CallPool(CallAgentBase _owner)
    {
        this.callsByKey = new Hashtable();
        this.activeCalls = new CallHandleArrayList();
        this.pendingCalls = new CallHandleArrayList();
        this.owner = _owner;

        // Registered so that other pools can reclaim this pool's pending calls.
        this.allPools.add(this);

        this.callCountProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
    }

    //
    // attaching & detaching pools
    //

    /**
     * Destroys a pool.
     */
    void clear()
    {
        // Both the keyed and the pending calls of this pool are subtracted from the shared count
        // before the stores are emptied.
        this.totalAllocated -= (this.callsByKey.size() + this.pendingCalls.size());
        this.callCountProperty.setValue(0);

        this.activeCalls.clearAll();
        this.callsByKey.clear();
        this.pendingCalls.clearAll();

        // Once removed, this pool is no longer scanned by acquireCall in other pools.
        this.allPools.remove(this);
    }

    //
    // service object allocation
    //

    /**
     * finds and allocates the least significant call
     */
    Call acquireCall(CallAgentId _attachKey)
    {
        Call res = null;

        // Order of preference: reuse one of this pool's pending calls, then create a new call
        // while under the shared limit, then take a pending call from any pool.
        if (this.pendingCalls.size() != 0)
        {
            // use existing call that's been removed from the key
            res = (Call) this.pendingCalls.peekFirst();

            this.pendingCalls.removeFirst();
        }
        else if (this.totalAllocated < 200)
        {
            // create a new one, no calls available
            this.totalAllocated += 1;

            res = new Call();
        }
        else
        {
            // This branch runs only when this pool has no pending calls, so the pick can come only
            // from other pools.
            ResultHandle tempEnum = this.allPools.iterator();
            Call tempWorst = null;
            CallPool tempOwner = null;

            while (tempEnum.hasNext())
            {
                // compare the pending calls of all pools with each other
                CallPool cur = (CallPool) tempEnum.next();

                ResultHandle curEnum = cur.pendingCalls.iterator();

                while (curEnum.hasNext())
                {
                    Call curCall = (Call) curEnum.next();

                    if (tempWorst == null)
                    {
                        // first call found
                        tempWorst = curCall;
                        tempOwner = cur;
                    }
                    else if (curCall.hasHigherPriority((Poolable) tempWorst))
                    {
                        // better match
                        tempWorst = curCall;
                        tempOwner = cur;
                    }
                }
            }

            // The result is null when the limit is reached and no pool holds a pending call.
            if (tempWorst != null)
            {
                res = tempWorst;
                tempOwner.pendingCalls.remove(res);
            }
        }
        return res;
    }

    //
    // state management methods
    //

    /**
     * sets this pool's owner on the given call, and then adds the call to the
     * pool's state info.
     */
    void addCall(Call _call)
    {
        // A second call with the same line ref replaces the earlier entry in callsByKey.
        _call.setOwner(this.owner);

        CallInserter tempInserter = new CallInserter(this, _call);
        this.callsByKey.put(_call.getLineRef(), tempInserter);
    }

    /**
     * increments the call count virtual property
     */
    void incrementCallCount()
    {
        this.callCountProperty.increment();
    }

    /**
     * decrements the call count virtual property
     */
    void decrementCallCount()
    {
        // Guarded so the call count never goes below zero.
        if (this.callCountProperty.getValue() > 0)
        {
            this.callCountProperty.decrement();
        }
    }

    /**
     * notifies a change in the call count virtual property
     */
    void notifyCallCountChanged()
    {
        this.callCountProperty.setPropertyChanged();
    }

    /**
     * removes a call from this pool's key, but keeps it in memory. This will
     * increment the pool's revision id, due to the fact that the contained
     * calls are changing.
     */
    void removeCallById(CallAgentId id)
    {
        // An unknown id changes nothing, and the revision stays the same.
        Call tempCall = this.findCall(id);

        if (tempCall != null)
        {
            this.callsByKey.remove(id);
            this.activeCalls.remove(tempCall);

            // The id cache and the highest-priority pick depend on the keyed calls, so both are
            // invalidated here.
            this.revision += 1;

            this.resetCaches();

            // release call

            this.pendingCalls.add(tempCall);
        }
    }

    //
    // state access methods
    //

    /**
     * gets info about the given call, returns Call.defaultState if the given
     * call is not found
     */
    CallAgentEventHandler2 getCallInfo(CallAgentId _key)
    {
        CallAgentEventHandler2 info = null;
        Call tempCall = this.findCall(_key);

        // Never returns null. Call.defaultState is returned for an unknown key.
        if (tempCall == null)
        {
            info = Call.defaultState;
        }
        else
        {
            info = tempCall;
        }
        return info;
    }

    /**
     * finds the given call
     */
    Call findCall(CallAgentId _key)
    {
        Call res = null;

        // Hashtable rejects a null key, so _key must not be null.
        if (this.callsByKey.containsKey(_key))
        {
            CallInserter tempInserter = (CallInserter) this.callsByKey.get(_key);

            res = tempInserter.call;
        }
        return res;
    }

    /**
     * finds the call with the highest state value. If there is more than one,
     * the first one found is returned.
     */
    Call getOldestCall()
    {
        Enumeration tempEnum = this.callsByKey.elements();
        Call tempRes = null;

        while (tempEnum.hasMoreElements())
        {
            CallInserter tempInserter = (CallInserter) tempEnum.nextElement();

            // The strict comparison keeps the earlier call on ties, and Hashtable order is
            // unspecified. Returns null for an empty pool.
            if ((tempRes == null) || (tempInserter.call.callState().getStateValue() > tempRes.callState().getStateValue()))
            {
                tempRes = tempInserter.call;
            }
        }
        return tempRes;
    }

    /**
     * gets an idle call, returns null if none found
     */
    Call findIdleCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if ((tempCall != null) && !tempCall.isCallActive())
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    /**
     * counts the Calls in this pool for which isCallActive() is false.
     */
    int countActiveCalls()
    {
        int tempRes = 0;
        Enumeration tempEnum = this.callsByKey.elements();

        while (tempEnum.hasMoreElements())
        {
            CallInserter tempInserter = (CallInserter) tempEnum.nextElement();

            if ((tempInserter != null) && !tempInserter.call.isCallActive())
            {
                tempRes += 1;
            }
        }
        return tempRes;
    }

    public void writeCalls(CallAgentRequestSender _sender)
    {
        ResultHandle t1 = this.activeCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            // Active calls are sent and then ended. Pending calls below are only sent.
            _sender.attach(tempCall.buildEvent(), tempCall.getMediaState());
            _sender.remove(tempCall.buildEvent());
        }
        t1 = this.pendingCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            _sender.attach(tempCall.buildEvent(), tempCall.getMediaState());
        }
    }

    /**
     * clears the Call store for the given services. Each call is reported to
     * every service and released. If the Ingress is currently open, active
     * calls are dialled instead and kept. The call pool's revision id is
     * incremented.
     */
    void clearCalls(Service[] _restrictServices)
    {
        int tempCleared = 0;
        ResultHandle t1 = this.activeCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            // Calls in an active state stay keyed and are dialled while the ingress is open. Every
            // other call is reported, released and unkeyed.
            if (tempCall.callState().isActive() && this.isIngressOpen())
            {
                tempCall.dial();
            }
            else
            {
                for (int i = 0; i < _restrictServices.length; i++)
                {
                    // Every service must be a CallAgentController, or the cast throws
                    // ClassCastException.
                    CallAgentController ca1 = (CallAgentController) _restrictServices[i];
                    ca1.deactivate(tempCall.buildEvent());
                    ca1.remove(tempCall.buildEvent());
                }

                tempCall.release();
                this.callsByKey.remove(tempCall.getLineRef());

                // Drops the current entry from activeCalls.
                t1.clearValue();
                tempCleared += 1;
            }
        }
        this.resetCaches();
        this.revision += 1;

        t1 = this.pendingCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            for (int i = 0; i < _restrictServices.length; i++)
            {
                CallAgentController ca1 = (CallAgentController) _restrictServices[i];
                // Pending calls are only sent; prepareEvent is not called for them.
                ca1.remove(tempCall.buildEvent());
            }
            tempCall.release();

            t1.clearValue();
            tempCleared += 1;
        }
        // Only the calls dropped from this pool are taken off the count shared by all pools.
        this.totalAllocated -= tempCleared;
    }

    // release routines

    void release(Call _call)
    {
        this.release(_call, false);
    }

    void release(Call _call, boolean _clearAll)
    {
        CallInserter tempInserter = (CallInserter) this.callsByKey.get(_call.getLineRef());

        // With _clearAll the caches are reset even if the call is not keyed. Otherwise an unknown
        // call is ignored.
        if (_clearAll)
        {
            this.resetCaches();
        }
        else if (tempInserter != null)
        {
            tempInserter.update();

            // The caches are reset only if the dirty flag was set. The flag is cleared either way.
            if (this.consumeDirtyFlag())
            {
                this.resetCaches();
            }
        }
    }

    private void resetCaches()
    {
        this.callIdCache = null;
        this.highestPriorityCall = null;
    }

    boolean isIngressOpen()
    {
        boolean tempRes = false;

        IMediaManager tempMediaManager = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
        try
        {
            // A ringer count of -1 means closed. Any exception is logged at DEBUG level and
            // treated as closed.
            tempRes = tempMediaManager.getRingerCount() != -1;
        }
        catch (MediaManagerException mmex)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.log(this.getClass().getName(), "?", "Media Manager Exception!" + mmex.toString());
            }
            return tempRes;
        }
        catch (SystemException sysex)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.log(this.getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + sysex.toString());
            }
            return tempRes;
        }
        return tempRes;
    }

    //
    // get/set-methods for the highest-priority call
    //

    Call getHighestPriorityCall()
    {
        // The pick is cached until resetCaches. When the pool is empty it stays null and is
        // recomputed on every call.
        if (this.highestPriorityCall == null)
        {
            Call tempCall = null;
            Enumeration tempEnum = this.callsByKey.elements();

            while (tempEnum.hasMoreElements())
            {
                CallInserter tempInserter = (CallInserter) tempEnum.nextElement();

                if (tempCall == null)
                {
                    tempCall = tempInserter.call;
                }
                else if (tempCall.getPriorityScore().getValue() < tempInserter.call.getPriorityScore().getValue())
                {
                    tempCall = tempInserter.call;
                }
            }
            if (tempCall != null)
            {
                this.highestPriorityCall = tempCall;
            }
        }
        return this.highestPriorityCall;
    }

    //
    // call data invalidation
    //

    /**
     * Gets the current dirty flag values, and returns it after resetting the
     * flag.
     */
    private boolean consumeDirtyFlag()
    {
        boolean tempRes = this.dirty;

        this.dirty = false;
        return tempRes;
    }

    Integer[] getCallIds(boolean _includeInactive)
    {
        // Once built, the cache ignores _includeInactive: later calls return this same array
        // whatever the argument, until resetCaches. Callers receive the cached array itself.
        if (this.callIdCache == null)
        {
            ResultHandle t1 = this.activeCalls.iterator();

            this.callIdCache = new Integer[this.activeCalls.size()];

            int tempLoc = 0;

            while (t1.hasValue())
            {
                Call tempCall = (Call) t1.getValue();

                // Calls with isCallActive true are left out unless _includeInactive is set.
                if (tempCall.isCallActive())
                {
                    if (!_includeInactive)
                    {
                        // skip these calls unless asked to include them
                        continue;
                    }
                }
                Integer tempInt = tempCall.buildEvent().key;

                this.callIdCache[tempLoc++] = tempInt;
            }
            // Example: with 5 calls of which 2 were skipped, the 5-slot array is copied into a
            // 3-slot array.
            if (tempLoc != this.callIdCache.length)
            {
                // some calls were skipped, shrink the array
                Integer[] tempRes = new Integer[tempLoc];
                System.arraycopy(this.callIdCache, 0, tempRes, 0, tempRes.length);

                this.callIdCache = tempRes;
            }
        }
        return this.callIdCache;
    }

    boolean hasRinginCall()
    {
        return this.findRinginCall() != null;
    }

    Call findRinginCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() == CallState.RINGIN))
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    Call findHoldRevertedCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() == CallState.HOLD_REVERTED))
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    boolean hasHeldCall()
    {
        return this.findHeldCall() != null;
    }

    boolean hasHoldRevertedCall()
    {
        return this.findHoldRevertedCall() != null;
    }

    Call findHeldCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            // HOLD_REVERTED counts as held, along with both hold states.
            if (!tempCall.isCallActive() && ((tempCall.callState() == CallState.REMOTE_HOLD) || (tempCall.callState() == CallState.LOCAL_HOLD) || (tempCall.callState() == CallState.HOLD_REVERTED)))
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    int countHeldCalls()
    {
        int tempRes = 0;
        ResultHandle t1 = this.activeCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && ((tempCall.callState() == CallState.REMOTE_HOLD) || (tempCall.callState() == CallState.LOCAL_HOLD) || (tempCall.callState() == CallState.HOLD_REVERTED)))
            {
                tempRes += 1;
            }
        }
        return tempRes;
    }

    boolean hasRemoteInUseCall()
    {
        return this.findRemoteInUseCall() != null;
    }

    Call findRemoteInUseCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() == CallState.REMOTE_IN_USE))
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    boolean allCallsRemoteInUse()
    {
        ResultHandle t1 = this.activeCalls.values();
        // Returns true for an empty pool. Calls with isCallActive true are not checked.
        boolean tempRes = true;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() != CallState.REMOTE_IN_USE))
            {
                tempRes = false;
                break;
            }
        }
        return tempRes;
    }

    boolean activeStateCallIsOutgoing()
    {
        boolean tempRes = false;
        Call tempCall = this.findActiveStateCall();

        if (tempCall != null)
        {
            // Returns false when there is no active-state call.
            tempRes = tempCall.callState().isOutgoing();
        }
        return tempRes;
    }

    boolean hasActiveStateCall()
    {
        return this.findActiveStateCall() != null;
    }

    Call findActiveStateCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && tempCall.callState().isActive())
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    boolean hasOutgoingCall()
    {
        return this.findOutgoingCall() != null;
    }

    Call findOutgoingCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && tempCall.callState().isOutgoing())
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    boolean hasRingoutCall()
    {
        return this.findRingoutCall() != null;
    }

    Call findRingoutCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() == CallState.RINGOUT))
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    boolean hasProceedingCall()
    {
        return this.findProceedingCall() != null;
    }

    Call findProceedingCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() == CallState.PROCEEDING))
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    boolean hasAudibleCall()
    {
        return this.findAudibleCall() != null;
    }

    Call findAudibleCall()
    {
        ResultHandle t1 = this.activeCalls.values();
        Call tempRes = null;

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            // Unlike the other finders, this does not check isCallActive.
            if (tempCall.callState().isAudible())
            {
                tempRes = tempCall;
                break;
            }
        }
        return tempRes;
    }

    Call[] findFirstRinginAndHoldRevertedCalls()
    {
        // Slot 0 holds the first RINGIN call and slot 1 the first HOLD_REVERTED call. Either slot
        // may be null. The loop stops once both are found.
        Call[] tempRes = new Call[2];
        boolean finEnum = false;
        boolean finHeld = false;
        ResultHandle t1 = this.activeCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            if (!tempCall.isCallActive() && (tempCall.callState() == CallState.RINGIN))
            {
                if (!finEnum)
                {
                    finEnum = true;
                    tempRes[0] = tempCall;
                }
            }
            else if (!tempCall.isCallActive() && (tempCall.callState() == CallState.HOLD_REVERTED))
            {
                if (!finHeld)
                {
                    finHeld = true;
                    tempRes[1] = tempCall;
                }
            }
            if (finEnum && finHeld)
            {
                break;
            }
        }
        return tempRes;
    }

    //
    // write* methods
    //

    void writeXml(DeviceFileWriter _writer)
    {
        ResultHandle t1 = this.activeCalls.values();

        while (t1.hasValue())
        {
            Call tempCall = (Call) t1.getValue();

            // Only calls with isCallActive false are written. The feature list is always appended,
            // even when there are no calls.
            if (!tempCall.isCallActive())
            {
                tempCall.toXml(_writer);
            }
        }
        new VisibleFeatureListElement(this).toXml(_writer);
    }

    /**
     * Writes the xml for the given feature and its enabled value.
     */
    public void writeXmlForApp(Feature _feature, DeviceFileWriter _writer, int _enabled)
    {
        new FeatureAttr(this, _feature, _enabled).toXml(_writer);
    }

    Vector copyCalls()
    {
        // The Vector is new, but it holds the same Call objects as the pool.
        Vector tempRes = new Vector(this.callsByKey.size());
        Enumeration tempEnum = this.callsByKey.elements();
        Call tempHandle = null;

        while (tempEnum.hasMoreElements())
        {
            CallInserter curInserter = (CallInserter) tempEnum.nextElement();

            tempRes.addElement(curInserter.call);
            tempHandle = null;
        }
        return tempRes;
    }

}
