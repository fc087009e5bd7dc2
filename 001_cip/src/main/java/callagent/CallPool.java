/*
 * Holds the Call objects of one CallAgentBase owner. Calls are keyed by line reference in
 * callsByKey through CallInserter wrappers, activeCalls is the list the finder and write methods
 * scan, and calls dropped from the key wait in pendingCalls for reuse. acquireCall takes a pending
 * call first, creates a new one while the count shared by all pools is under 200, and otherwise
 * reclaims a pending call from any pool. Two caches, the call id array and the highest-priority
 * call, are dropped by resetCaches when calls are removed, cleared or flagged dirty.
 */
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
    /**
     * The list scanned by the finder, count and write methods; removeCallById and clearCalls take
     * calls out of it, and getCallIds sizes its array from it.
     */
    final ObjectList activeCalls;
    /**
     * Calls dropped from the key but still counted in totalAllocated; acquireCall hands them out
     * first, and once the shared limit is reached any pool may reclaim them from here.
     */
    private final ObjectList pendingCalls;
    private final CallAgentBase owner;

    /**
     * Cached result of getHighestPriorityCall; null means it must be recomputed.
     */
    private Call highestPriorityCall;
    /**
     * Cached result of getCallIds, valid only for the flag stored in callIdCacheIncludesInactive;
     * null means rebuild.
     */
    private Integer[] callIdCache = null;
    private boolean callIdCacheIncludesInactive;

    /**
     * Incremented each time removeCallById or clearCalls changes the stored calls.
     */
    int revision;
    /**
     * release reads and clears this flag through consumeDirtyFlag, resetting the caches only when
     * it was true.
     */
    boolean dirty = false;

    /**
     * Every pool registers itself here on construction and leaves in clear, so acquireCall can
     * reclaim pending calls from any registered pool.
     */
    private static final ObjectList allPools;
    /**
     * Calls created across all pools and not yet cleared; acquireCall creates new calls only while
     * this is below 200.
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

        this.allPools.add(this);

        // Every pool looks up the same property name, and the cast requires it to be an
        // IntegerProperty.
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
        // Subtracts both keyed and pending calls from the shared total; for example 3 keyed and 2
        // pending calls lower it by 5, letting acquireCall create 5 more.
        this.totalAllocated -= (this.callsByKey.size() + this.pendingCalls.size());
        this.callCountProperty.setValue(0);

        this.activeCalls.clearAll();
        this.callsByKey.clear();
        this.pendingCalls.clearAll();

        // After this the pool is no longer searched when another pool reclaims pending calls.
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
        Call call = null;

        // Reuse comes first: a pending call from this pool adds nothing to the shared total.
        if (this.pendingCalls.size() != 0)
        {
            // use existing call that's been removed from the key
            call = (Call) this.pendingCalls.peekFirst();

            this.pendingCalls.removeFirst();
        }
        else if (this.totalAllocated < 200)
        {
            // create a new one, no calls available
            this.totalAllocated += 1;

            // With totalAllocated at 199 and nothing pending here, a new Call is made and the
            // total becomes 200; the next such request goes to reclaiming instead.
            call = new Call();
        }
        else
        {
            // Limit reached and nothing pending here: search the pending calls of every registered
            // pool, replacing the candidate whenever a later call's hasHigherPriority against it
            // is true.
            ResultHandle pools = this.allPools.iterator();
            Call toReclaim = null;
            CallPool toReclaimOwner = null;

            while (pools.hasNext())
            {
                // compare the pending calls of all pools with each other
                CallPool cur = (CallPool) pools.next();

                ResultHandle curEnum = cur.pendingCalls.iterator();

                while (curEnum.hasNext())
                {
                    Call curCall = (Call) curEnum.next();

                    if (toReclaim == null)
                    {
                        // first call found
                        toReclaim = curCall;
                        toReclaimOwner = cur;
                    }
                    else if (curCall.hasHigherPriority((Poolable) toReclaim))
                    {
                        // better match
                        toReclaim = curCall;
                        toReclaimOwner = cur;
                    }
                }
            }

            // If no pool has a pending call, null is returned; a reclaimed call leaves
            // totalAllocated unchanged because it is reused, not created.
            if (toReclaim != null)
            {
                call = toReclaim;
                toReclaimOwner.pendingCalls.remove(call);
            }
        }
        return call;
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
        _call.setOwner(this.owner);

        CallInserter inserter = new CallInserter(this, _call);
        // The map holds the CallInserter wrapper, not the call, and findCall and the other key-map
        // scans unwrap it through its call field; a second call with the same line reference
        // replaces the first entry.
        this.callsByKey.put(_call.getLineRef(), inserter);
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
        // Keeps the property from going below zero; decrementing at 0 does nothing.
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
        // An id not in the key map does nothing: revision, caches and pending list stay as they
        // are.
        Call call = this.findCall(id);

        if (call != null)
        {
            this.callsByKey.remove(id);
            this.activeCalls.remove(call);

            // The revision moves and both caches are dropped because the set of keyed calls
            // changed; the call then goes to pendingCalls for later reuse by acquireCall.
            this.revision += 1;

            this.resetCaches();

            // release call

            this.pendingCalls.add(call);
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
        Call call = this.findCall(_key);

        // A missing call yields Call.defaultState instead of null.
        if (call == null)
        {
            info = Call.defaultState;
        }
        else
        {
            info = call;
        }
        return info;
    }

    /**
     * finds the given call
     */
    Call findCall(CallAgentId _key)
    {
        Call call = null;

        // Hashtable throws NullPointerException on a null key, so _key must not be null.
        if (this.callsByKey.containsKey(_key))
        {
            CallInserter inserter = (CallInserter) this.callsByKey.get(_key);

            call = inserter.call;
        }
        return call;
    }

    /**
     * finds the call with the highest state value. If there is more than one,
     * the first one found is returned.
     */
    Call getOldestCall()
    {
        Enumeration inserters = this.callsByKey.elements();
        Call oldest = null;

        while (inserters.hasMoreElements())
        {
            CallInserter inserter = (CallInserter) inserters.nextElement();

            // Strict comparison keeps the earlier call on equal state values, and Hashtable
            // enumeration order decides which is earlier; an empty map gives null.
            if ((oldest == null) || (inserter.call.callState().getStateValue() > oldest.callState().getStateValue()))
            {
                oldest = inserter.call;
            }
        }
        return oldest;
    }

    /**
     * gets an idle call, returns null if none found
     */
    Call findIdleCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Returns the first call in list order whose isCallActive() is false, skipping null
            // entries; null if there is none.
            if ((call != null) && !call.isCallActive())
            {
                found = call;
                break;
            }
        }
        return found;
    }

    /**
     * counts the Calls in this pool for which isCallActive() is false.
     */
    int countActiveCalls()
    {
        int count = 0;
        Enumeration inserters = this.callsByKey.elements();

        while (inserters.hasMoreElements())
        {
            CallInserter inserter = (CallInserter) inserters.nextElement();

            // Null inserters are skipped, and counting runs over the key map, so pending calls are
            // not included.
            if ((inserter != null) && !inserter.call.isCallActive())
            {
                count += 1;
            }
        }
        return count;
    }

    public void writeCalls(CallAgentRequestSender _sender)
    {
        ResultHandle calls = this.activeCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Each listed call is attached with its media state and then removed through the
            // sender, while pending calls below are only attached; buildEvent is called anew for
            // each use.
            _sender.attach(call.buildEvent(), call.getMediaState());
            _sender.remove(call.buildEvent());
        }
        calls = this.pendingCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            _sender.attach(call.buildEvent(), call.getMediaState());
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
        // Counts every call released in this pass so the shared total drops by exactly that many;
        // for example 2 listed calls, one kept for dialling, plus 3 pending give 4.
        int clearedCount = 0;
        ResultHandle calls = this.activeCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // A call whose state is active is kept and dialled only while isIngressOpen is true,
            // and isIngressOpen queries the media manager again for each such call.
            if (call.callState().isActive() && this.isIngressOpen())
            {
                call.dial();
            }
            else
            {
                // Each given service must be a CallAgentController or the cast fails; an empty
                // array still releases the call.
                for (int i = 0; i < _restrictServices.length; i++)
                {
                    CallAgentController controller = (CallAgentController) _restrictServices[i];
                    controller.deactivate(call.buildEvent());
                    controller.remove(call.buildEvent());
                }

                call.release();
                // Pending calls already left the key map in removeCallById, so only listed calls
                // are removed from it here.
                this.callsByKey.remove(call.getLineRef());

                calls.clearValue();
                clearedCount += 1;
            }
        }
        // Caches and revision change once for the whole pass, not per call.
        this.resetCaches();
        this.revision += 1;

        calls = this.pendingCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Pending calls are only removed from each service, not deactivated first.
            for (int i = 0; i < _restrictServices.length; i++)
            {
                CallAgentController controller = (CallAgentController) _restrictServices[i];
                controller.remove(call.buildEvent());
            }
            call.release();

            calls.clearValue();
            clearedCount += 1;
        }
        // Only the calls dropped from this pool are taken off the count shared by all pools.
        this.totalAllocated -= clearedCount;
    }

    // release routines

    void release(Call _call)
    {
        // Same as release with _clearAll false.
        this.release(_call, false);
    }

    void release(Call _call, boolean _clearAll)
    {
        // With _clearAll the caches are dropped whatever the key map holds; otherwise a call
        // absent from the key map leaves everything unchanged.
        CallInserter inserter = (CallInserter) this.callsByKey.get(_call.getLineRef());

        if (_clearAll)
        {
            this.resetCaches();
        }
        else if (inserter != null)
        {
            // The dirty flag is read and cleared after update, and the caches are dropped only if
            // it was set.
            inserter.update();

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
        boolean open = false;

        IMediaManager mediaManager = (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
        try
        {
            // The ingress counts as open when the ringer count is anything other than -1.
            open = mediaManager.getRingerCount() != -1;
        }
        catch (MediaManagerException mmex)
        {
            // On a media manager or system failure the result is false, after an optional debug
            // log line.
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.log(this.getClass().getName(), "?", "Media Manager Exception!" + mmex.toString());
            }
            return open;
        }
        catch (SystemException sysex)
        {
            if (CallAgentLog.isLoggable(LogLevel.DEBUG))
            {
                CallAgentLog.logger.log(this.getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + sysex.toString());
            }
            return open;
        }
        return open;
    }

    //
    // get/set-methods for the highest-priority call
    //

    Call getHighestPriorityCall()
    {
        // A null cache means recompute; with an empty key map it stays null, so the scan repeats
        // on every call until a call exists.
        if (this.highestPriorityCall == null)
        {
            Call highest = null;
            Enumeration inserters = this.callsByKey.elements();

            while (inserters.hasMoreElements())
            {
                CallInserter inserter = (CallInserter) inserters.nextElement();

                // Strict less-than keeps the earlier call on equal scores, with Hashtable
                // enumeration order deciding which is earlier.
                if (highest == null)
                {
                    highest = inserter.call;
                }
                else if (highest.getPriorityScore().getValue() < inserter.call.getPriorityScore().getValue())
                {
                    highest = inserter.call;
                }
            }
            if (highest != null)
            {
                this.highestPriorityCall = highest;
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
        // Read-and-clear: a second call right after this one returns false.
        boolean wasDirty = this.dirty;

        this.dirty = false;
        return wasDirty;
    }

    Integer[] getCallIds(boolean _includeInactive)
    {
        // The cache is built again when the argument differs from the one it was built for, else
        // kept until resetCaches. Callers receive the cached array itself.
        if (this.callIdCache == null || this.callIdCacheIncludesInactive != _includeInactive)
        {
            ResultHandle calls = this.activeCalls.iterator();

            this.callIdCacheIncludesInactive = _includeInactive;

            // The array is sized for every listed call and trimmed below; for example 4 calls with
            // 1 skipped give a 3-element array.
            this.callIdCache = new Integer[this.activeCalls.size()];

            int count = 0;

            while (calls.hasValue())
            {
                Call call = (Call) calls.getValue();

                // When _includeInactive is false, calls whose isCallActive() is true are left out.
                if (call.isCallActive())
                {
                    if (!_includeInactive)
                    {
                        // skip these calls unless asked to include them
                        continue;
                    }
                }
                // Each id is the key of a freshly built event for the call.
                Integer callId = call.buildEvent().key;

                this.callIdCache[count++] = callId;
            }
            if (count != this.callIdCache.length)
            {
                // some calls were skipped, shrink the array
                Integer[] trimmed = new Integer[count];
                System.arraycopy(this.callIdCache, 0, trimmed, 0, trimmed.length);

                this.callIdCache = trimmed;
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
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // First call in list order with isCallActive() false and a state identical to the
            // RINGIN constant.
            if (!call.isCallActive() && (call.callState() == CallState.RINGIN))
            {
                found = call;
                break;
            }
        }
        return found;
    }

    Call findHoldRevertedCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && (call.callState() == CallState.HOLD_REVERTED))
            {
                found = call;
                break;
            }
        }
        return found;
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
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Local hold, remote hold and hold-reverted all count as held, among calls whose
            // isCallActive() is false.
            if (!call.isCallActive() && ((call.callState() == CallState.REMOTE_HOLD) || (call.callState() == CallState.LOCAL_HOLD) || (call.callState() == CallState.HOLD_REVERTED)))
            {
                found = call;
                break;
            }
        }
        return found;
    }

    int countHeldCalls()
    {
        int count = 0;
        ResultHandle calls = this.activeCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Same test as findHeldCall, so the count is zero exactly when findHeldCall returns
            // null.
            if (!call.isCallActive() && ((call.callState() == CallState.REMOTE_HOLD) || (call.callState() == CallState.LOCAL_HOLD) || (call.callState() == CallState.HOLD_REVERTED)))
            {
                count += 1;
            }
        }
        return count;
    }

    boolean hasRemoteInUseCall()
    {
        return this.findRemoteInUseCall() != null;
    }

    Call findRemoteInUseCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && (call.callState() == CallState.REMOTE_IN_USE))
            {
                found = call;
                break;
            }
        }
        return found;
    }

    boolean allCallsRemoteInUse()
    {
        ResultHandle calls = this.activeCalls.values();
        // Starts true, so an empty list, or one where every call has isCallActive() true, gives
        // true.
        boolean allRemoteInUse = true;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && (call.callState() != CallState.REMOTE_IN_USE))
            {
                allRemoteInUse = false;
                break;
            }
        }
        return allRemoteInUse;
    }

    boolean activeStateCallIsOutgoing()
    {
        boolean outgoing = false;
        // No matching call gives false.
        Call call = this.findActiveStateCall();

        if (call != null)
        {
            outgoing = call.callState().isOutgoing();
        }
        return outgoing;
    }

    boolean hasActiveStateCall()
    {
        return this.findActiveStateCall() != null;
    }

    Call findActiveStateCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // The state's own isActive test decides, after the usual isCallActive() check.
            if (!call.isCallActive() && call.callState().isActive())
            {
                found = call;
                break;
            }
        }
        return found;
    }

    boolean hasOutgoingCall()
    {
        return this.findOutgoingCall() != null;
    }

    Call findOutgoingCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && call.callState().isOutgoing())
            {
                found = call;
                break;
            }
        }
        return found;
    }

    boolean hasRingoutCall()
    {
        return this.findRingoutCall() != null;
    }

    Call findRingoutCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && (call.callState() == CallState.RINGOUT))
            {
                found = call;
                break;
            }
        }
        return found;
    }

    boolean hasProceedingCall()
    {
        return this.findProceedingCall() != null;
    }

    Call findProceedingCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && (call.callState() == CallState.PROCEEDING))
            {
                found = call;
                break;
            }
        }
        return found;
    }

    boolean hasAudibleCall()
    {
        return this.findAudibleCall() != null;
    }

    Call findAudibleCall()
    {
        ResultHandle calls = this.activeCalls.values();
        Call found = null;

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Unlike the other finders this one does not check isCallActive(), so any listed call
            // with an audible state qualifies.
            if (call.callState().isAudible())
            {
                found = call;
                break;
            }
        }
        return found;
    }

    Call[] findFirstRinginAndHoldRevertedCalls()
    {
        // Slot 0 gets the first RINGIN call and slot 1 the first HOLD_REVERTED call, both among
        // calls with isCallActive() false; a slot stays null if none is found.
        Call[] found = new Call[2];
        boolean ringinFound = false;
        boolean holdRevertedFound = false;
        ResultHandle calls = this.activeCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            if (!call.isCallActive() && (call.callState() == CallState.RINGIN))
            {
                if (!ringinFound)
                {
                    ringinFound = true;
                    found[0] = call;
                }
            }
            else if (!call.isCallActive() && (call.callState() == CallState.HOLD_REVERTED))
            {
                if (!holdRevertedFound)
                {
                    holdRevertedFound = true;
                    found[1] = call;
                }
            }
            // Stops as soon as both slots are filled.
            if (ringinFound && holdRevertedFound)
            {
                break;
            }
        }
        return found;
    }

    //
    // write* methods
    //

    void writeXml(DeviceFileWriter _writer)
    {
        ResultHandle calls = this.activeCalls.values();

        while (calls.hasValue())
        {
            Call call = (Call) calls.getValue();

            // Only calls with isCallActive() false are written, followed by one feature list
            // element built from this pool.
            if (!call.isCallActive())
            {
                call.toXml(_writer);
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
        // A new Vector of the keyed calls only; pending calls are not included, and order follows
        // Hashtable enumeration.
        Vector copy = new Vector(this.callsByKey.size());
        Enumeration inserters = this.callsByKey.elements();
        Call tempHandle = null;

        while (inserters.hasMoreElements())
        {
            CallInserter curInserter = (CallInserter) inserters.nextElement();

            copy.addElement(curInserter.call);
            tempHandle = null;
        }
        return copy;
    }

}
