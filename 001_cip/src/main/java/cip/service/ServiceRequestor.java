/*
 * Keeps one HTTP requester per index and relays the results of its client connection to one
 * registered listener. register must run first: it attaches the response and start dispatchers to
 * the message queue and opens the connection that sendRequest uses. Success and error replies
 * clear the busy flag before they are passed on. onStart closes the connection; destroy closes it
 * as well, detaches both dispatchers and forgets the instance.
 */
package cip.service;

import device.http.HttpClientConnection;
import device.http.HttpClientResponse;
import device.http.HttpListener;
import device.http.HttpMessageDispatcher;
import device.http.HttpResponseEventSender;
import device.http.HttpStartEventSender;
import device.http.HttpStartListener;
import device.http.HttpTask;
import device.http.ServletControlSink;
import cip.logger.LogLevel;
import cip.sys.MessageQueueManager;

import java.util.Hashtable;

public final class ServiceRequestor implements HttpListener, HttpStartListener
{
	private ServiceUrl serviceUrl;

	private HttpResponseEventSender responseHandler = null;

	private HttpStartEventSender httpHandler = null;

	private HttpClientConnection httpTask;

	private HttpListener callback = null;

	private MessageQueueManager registry;

	private boolean busy = false;

	/**
	 * Index-to-instance map filled by the private constructor. getInstance therefore returns the
	 * same object for an index until destroy removes it.
	 */
	private static Hashtable instances = new Hashtable();

	public static synchronized ServiceRequestor getInstance(int index)
	{
		ServiceRequestor requestor = (ServiceRequestor)instances.get(new Integer(index));
		if (requestor == null)
		{
			requestor = new ServiceRequestor(index);
		}
		return requestor;
	}

	private ServiceRequestor(int index)
	{
		serviceUrl = new ServiceUrl("");
		instances.put(new Integer(index), this);
	}

	/**
	 * Returns false if register has not run, or if a closed connection cannot be reopened. A true
	 * result means sendRequest has a connection to use.
	 */
	boolean ensureTask()
	{
		if (responseHandler == null)
		{
			if (Log.isEnabled(LogLevel.ERROR))
			{
				Log.logger.error(getClass().getName(), "?", "XsiRequestor uninitialized");
			}
			return false;
		}

		if (httpTask == null)
		{
			httpTask = HttpTask.getClientConnection2(httpHandler);

			if (httpTask == null)
			{
				return false;
			}
		}

		return true;
	}

	public void sendRequest(ServiceUrl pServiceUrl)
	{
		// Without a connection the request is dropped, and neither serviceUrl nor busy changes.
		if (httpTask != null)
		{
			serviceUrl = pServiceUrl;
			httpTask.connect(responseHandler, 0, pServiceUrl.buildUrl());
			busy = true;
		}
	}

	public void setCallback(HttpListener callback)
	{
		this.callback = callback;
	}

	public void removeCallback(HttpListener callback)
	{
		// Only the listener currently set can remove itself, and removing it also cancels any
		// request in flight.
		if (this.callback == callback)
		{
			cancelRequest();
			this.callback = null;
		}
	}

	public void register(MessageQueueManager pRegistry)
	{
		registry = pRegistry;
		responseHandler = (HttpResponseEventSender)registry.attachDevice(new HttpMessageDispatcher(this), HttpListener.FACTORY);
		httpHandler = (HttpStartEventSender)registry.attachDevice(new ServletControlSink(this), HttpStartListener.factory);
		httpTask = HttpTask.getClientConnection2(httpHandler);
	}

	@Override
	public void onStart()
	{
		// A start event cancels and closes the connection; ensureTask reopens it before the next
		// request.
		cancelRequest();

		if(httpTask != null)
    	{
			httpTask.close();
			httpTask = null;
	    }
		serviceUrl = null;
	}

	public void destroy(int index)
	{
		instances.remove(new Integer(index));
		cancelRequest();
		removeCallback(callback);

		registry.detachDevice(responseHandler);
		registry.detachDevice(httpHandler);

	    if(httpTask != null)
	    {
			httpTask.close();
			httpTask = null;
	    }
		serviceUrl = null;

		responseHandler = null;
		httpHandler = null;
	}

	void cancelRequest()
	{
		if (httpTask != null)
		{
			httpTask.cancel();
		}
		busy = false;
	}

	@Override
	public void onSuccess(HttpClientResponse xsiTask)
	{
		// Busy is cleared on success or error, but not on authentication or cancel events.
		busy = false;
		if (callback != null)
		{
			callback.onSuccess(xsiTask);
		}
	}

	@Override
	public void onError(int errorCode)
	{
		busy = false;
		if (callback != null)
		{
			callback.onError(errorCode);
		}
	}

	@Override
	public void onAuthRequired(HttpClientResponse xsiTask)
	{
		if (callback != null)
		{
			callback.onAuthRequired(xsiTask);
		}
	}

	@Override
	public void onCancelled()
	{
		if (callback != null)
		{
			callback.onCancelled();
		}
	}

	public boolean isBusy() 
	{
	    return busy;    
	}
}
