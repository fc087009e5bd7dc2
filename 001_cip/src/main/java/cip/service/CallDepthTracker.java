/*
 * Keeps a depth counter per tracker between 1 and MAX_DEPTH and relays model events to a
 * downstream XsiOverview. Each new tracker registers itself in a static table by model id, which
 * is how findById reaches it. At the cap, incrementDepth leaves the depth unchanged and tells the
 * downstream to release its soft key, while decrementDepth stops at 1. setDownstream must run
 * before any forward method or a capped increment, because those dereference downstream.
 */
package cip.service;

import cip.comp.ComponentModel;
import cip.logger.LogLevel;
import java.util.Hashtable;

/********************************************************************
class CallDepthTracker
Determines the current call depth and processes the signals from
the service
********************************************************************/
class CallDepthTracker
{
    // depth at which a further increment releases the soft key instead
    private static int MAX_DEPTH = 10;

    private int depth = 1;

    private XsiOverview downstream;

    // model id -> CallDepthTracker
    private static Hashtable registry = new Hashtable();

    CallDepthTracker(int modelId)
    {
	// A second tracker with the same model id replaces the first in the table.
	registry.put(new Integer(modelId), this);
    }


    static CallDepthTracker findById(int modId)
    {
	return (CallDepthTracker)registry.get(new Integer(modId));
    }


    void incrementDepth()
    {
	// The lock is the class object, so depth changes on all trackers are serialized together.
	synchronized(CallDepthTracker.class)
	{
	    if (depth == MAX_DEPTH)
	    {
		if (Log.isEnabled(LogLevel.INFO))
		    Log.logger.write(getClass().getName(), "?",
				     "Reached max depth");
		this.downstream.releaseSoftKey();
	    }
	    else
	    {
		depth++;
	    }
	}
    }


    void decrementDepth()
    {
	synchronized(CallDepthTracker.class)
	{
	    if (depth > 1)
		depth--;
	}
    }


    void setDownstream(XsiOverview downstream)
    {
	this.downstream = downstream;
    }


    void resetDepth()
    {
	synchronized(CallDepthTracker.class)
	{
	    depth = 1;
	}
    }

    void drainDownstream()
    {
	downstream.markActivity();
    }


    void forwardFirst(ComponentModel parentModel)
    {
	this.downstream.setStringHandler(parentModel);
    }


    void forwardSecond(ComponentModel model)
    {
	this.downstream.onModelDeactivated(model);
    }


    void forwardThird(ComponentModel model)
    {
	this.downstream.onChildAdded(model);
    }


    void forwardFourth(ComponentModel model)
    {
	this.downstream.onChildActivated(model);
    }


    void forwardFifth(ComponentModel model)
    {
	this.downstream.onChildUpdated(model);
    }
}
