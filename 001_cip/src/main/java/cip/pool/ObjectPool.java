/*
 * Keeps a Vector of PooledObject instances created by reflection and hands them out from the
 * front. When the Vector is empty, getObject first grows the pool by doubling its capacity up to
 * maxSize. If the pool cannot grow, it waits on the pool's monitor for up to waitTimeout ms for a
 * release. If nothing has come back by then, it creates an object outside the pool. getObject,
 * release and close all synchronize on the pool, so the notify in release wakes a thread waiting
 * in getObject.
 */
package cip.pool;

import cip.logger.LogLevel;
import java.util.Vector;

public class ObjectPool {
	private final boolean growable = false;
	private final Class itemClass;
	private boolean closed=false;
	private final Vector available;
	private final int initialSize;
	private final int maxSize;
	private final String name;
	private int capacity;
	private final int DEFAULT_TIMEOUT = 10000;
	// set the default timeout to DEFAULT MS
	private int waitTimeout = DEFAULT_TIMEOUT;

	public ObjectPool( String name, Class itemClass, int start, int max ) {
		this.name = name;
		this.itemClass = itemClass;
		
		available = new Vector(start);
		for ( int i=0; i<start; i++ ) {
			PooledObject pObj = (PooledObject)ObjectFactory.createChecked( itemClass, PooledObject.class);
			pObj.setOwner(this);
			available.addElement( pObj );
		}
		initialSize = start;
		// A Vector created for start elements and then filled with exactly start elements does not
		// grow, so this equals start, for example 4.
		capacity = available.capacity();
		maxSize = max;
		
		if (Log.isLoggable(LogLevel.DEBUG))  {
			Log.traceService.logInfo(this.getClass().getName(), "?", "ObjectPool created: " + toString() );
		}
	}
	
	/**
	 * True only when nothing is available and capacity has reached maxSize, so that grow can add
	 * no more objects.
	 */
	public boolean isExhausted() {
		if ( available.size() == 0 ) {
			if (  capacity >= maxSize )
				return true;
			else 
				return false;			
		}
        else 
			return false;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "Name: " );
		sb.append( name );
		sb.append( " Size: " );
		sb.append( available.size() );
		sb.append( " CurrentCapacity: ");
		sb.append( capacity );
		sb.append( " StartSize: " );
		sb.append( initialSize );
		sb.append( " MaxSize: " );
		sb.append( maxSize );
		sb.append( " isEmpty: " );
		sb.append( available.isEmpty() );
		return sb.toString();
	}
	/**
	 * Worked cases with maxSize 10: capacity 0 gives max(0,1)=1; capacity 3 gives 6; capacity 6
	 * gives 12, which is over the limit, so the result falls to 10. Once capacity is at or above
	 * maxSize it returns 0, and grow treats that as failure.
	 */
	private int computeNewCapacity() {
		int newCapacity = 0;
		if ( capacity >= maxSize )
			return newCapacity;
		newCapacity = Math.max( capacity*2, 1 );
		if ( newCapacity <= maxSize )
			return newCapacity;
		// This sum equals maxSize, so the last step of growth stops exactly at the limit.
		newCapacity = capacity+(maxSize-capacity);
		if ( newCapacity <= maxSize )
			return newCapacity;
		return 0;
		
	}
	
	/**
	 * capacity counts every object the pool has created, including those handed out, so only the
	 * difference is newly created and added.
	 */
	private boolean grow( ) {
		int newCapacity = computeNewCapacity();
		if ( newCapacity <= 0 )
			return false;
		int addAmount = newCapacity - capacity;
		available.ensureCapacity(newCapacity);
		for ( int i=0; i<addAmount; i++ ) {
			PooledObject pObj = (PooledObject)ObjectFactory.createChecked( itemClass, PooledObject.class);
			pObj.setOwner(this);
			available.addElement( pObj );

		}
		capacity = newCapacity;
		if (Log.isLoggable(LogLevel.DEBUG)) {
			Log.traceService.logInfo(this.getClass().getName(), "?", "Finished Resize: " + toString() );
		}
		return true;
		
	}
	synchronized public PooledObject getObject(int timeout) {
		// The timeout is stored in the shared waitTimeout field, and only the pooled hand-out at
		// the end of getObject resets it to DEFAULT_TIMEOUT.
		this.waitTimeout = timeout;
		PooledObject pooledObject = getObject();
		return pooledObject;
		
	}
	synchronized public PooledObject getObject() {
		PooledObject pooledObject = null;
		if ( available.isEmpty() ) {
			if (!grow() ) {
				// if the wait Timeout is not positive
				if ( waitTimeout <= 0 ) {
					// create without pooling
		 			pooledObject = (PooledObject)ObjectFactory.createChecked( itemClass, PooledObject.class);
					return pooledObject;
				}
				try {
					// wait gives up the pool's monitor, which lets release add an object and call
					// notify.
					wait( waitTimeout );
				}
		  		catch (InterruptedException e) {
					if (Log.isLoggable(LogLevel.DEBUG)) {
			  			Log.traceService.logInfo(this.getClass().getName(), "?", "Exception waiting for a free object: " + toString());
			  			Log.traceService.logException(e);
					}
	  			}
				// An interrupt is logged at DEBUG and then treated like a timeout, so an empty
				// list still leads to an unpooled object.
				if ( available.isEmpty() ) {
					if (Log.isLoggable(LogLevel.DEBUG)) {
				  		Log.traceService.logInfo(this.getClass().getName(), "?", "Stopped waiting for an object to be released. Create a new one! " + toString() + "\n" );
					}
		 			pooledObject = (PooledObject)ObjectFactory.createChecked( itemClass, PooledObject.class);
				return pooledObject;
				}
			}
			// Retries after growth or after a release has refilled the list; the next pass takes
			// the hand-out branch.
			return getObject(); // try again
		}
		pooledObject = (PooledObject) available.elementAt(0);
		// Raises the use count so that PooledObject.release must count back down to zero before
		// the object returns here.
		pooledObject.incrementUsage();
		available.removeElementAt(0);
		waitTimeout = DEFAULT_TIMEOUT;
		return pooledObject;
	}
	synchronized public void close() {
		if (!closed) {
			available.removeAllElements();
			closed=true;
		}
	}
	/**
	 * All pooled objects must call this when no longer used!
	 */
	synchronized public void release( PooledObject pooledObject ) {
		if (!closed) {
			// Objects beyond the current capacity are not kept, and notify wakes at most one
			// waiting getObject.
			if ( available.size() < capacity ) {
				available.addElement( pooledObject );
				notify();
			}
		}
	}    
	
	
}
