/*
 * Queues URIs to be played on the ringer and plays them one at a time. invokeUri enqueues a
 * request and calls playNext, which peeks at the head of the queue and, unless something is
 * already playing, either opens a local file or fetches the URI over TFTP into the scratchpad,
 * after which the TFTP callback opens the downloaded file. Opening a file asks for the ringer
 * reservation, and once it is granted requestRinger sends the ringer request. The completion
 * callback answers the responder, clears the queue and calls playNext again. The queue, the
 * playing flag and the reservation are shared with the three listener objects built in the
 * constructor.
 */
package cip.mmgr;

import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.pool.CallHandleArrayList;
import cip.pool.ObjectList;
import cip.pool.ResultHandle;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.SystemManager;
import cip.tftp.TftpResponseListener;
import cip.tftp.TftpServiceApi;

import java.io.FileInputStream;
import java.io.IOException;

class MediaManagerModel$PlayUriListener implements UriListener
{
    private FileInputStream inputStream;
    private String currentPath;

    // ObjectList and corresponding iterator used for the play request queue
    final ObjectList playReqList;
    private final ResultHandle playIterator;
    /**
     * Shared with the reservation and ringer listeners, which compare against it, cancel it and
     * toggle its requested state.
     */
    final Reservation ringerReservation;
    private final TftpServiceApi tftpInterface;

    private final TftpResponseListener tftpListener;

    /**
     * Set when the reservation's request changes while a file is playing; the ringer completion
     * then cancels the reservation and clears this flag.
     */
    boolean ringerHeld;
    /**
     * True from the moment playNext starts a request until the ringer completes or an error path
     * resets it; while true, playNext leaves the queue alone, so only one request is in flight.
     */
    boolean playing;
    private boolean localPlayback;

	final MediaManagerModel outer;
	MediaManagerModel$PlayUriListener(final MediaManagerModel outer)
	{
		this.outer = outer;
        inputStream = null;
        ringerHeld = false;
        playing = false;
        localPlayback = false;

		// Each listener receives this object so it can reach the queue, the flags and the
		// reservation directly.
		theRingerCompleteListener = new MediaManagerModelPlayUriRingerListener(this);
		ringerReservationListener = new MediaManagerModelPlayUriReservationListener(this);
		tftpListener = new MediaManagerModelPlayUriTftpListener(this);

        playReqList = new CallHandleArrayList();
        playIterator = playReqList.iterator();
        tftpInterface = (TftpServiceApi)SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);

		/* reserve the ringer resource */
		ringerReservation = SystemManager.getComponent("mediamanager.ringer.resource").reserve(ringerReservationListener,
											30);

		// Ringer completions travel through this dispatcher and proxy, so requests started in
		// requestRinger report back to theRingerCompleteListener.
		ringerDispatcher = new IMediaRingerRequestListener$Dispatcher(theRingerCompleteListener);
		ringerProxy = (IMediaRingerRequestListener$Proxy) outer.mediaManager.getQueueManager().createProxy(ringerDispatcher,
                			IMediaRingerRequestListener.FAMILY);
	}

    /**
     * Sets localPlayback to true or false. If true, the play request will
     * play a local file, otherwise it's a URL on tftp server.
     *
     * @param value  true or false
     */
    public void setLocalPlayback(boolean value)
    {
        // The flag is read at play time and on every error path; when set, error results are not
        // sent to the responder.
        localPlayback = value;
    }

	private IMediaRingerRequestListener$Dispatcher ringerDispatcher;
	private IMediaRingerRequestListener$Proxy ringerProxy;
	/* Called when a ringer request completes */
	private final IMediaRingerRequestListener theRingerCompleteListener;

	/*
	 * Listener for the ringer reservation
	 */
	private ReservationListener ringerReservationListener;

	/**
	 * Undoes the reservation and proxy registration made in the constructor.
	 */
	final void unregisterRinger()
	{
        /* Release the ringer resource */
        ringerReservation.release();
        /* remove the ringer proxy */
		outer.mediaManager.getQueueManager().removeProxy(ringerProxy);
	}

 	/**
 	 * Close a play stream
 	 */
	final void closeStream()
	{
		// Does nothing when no file has been opened; the field keeps its value after closing.
		if (inputStream != null)
		{
			try {
				inputStream.close();
			}
			catch (IOException err)
			{
				if (TraceDefaults.checkLevel(LogLevel.ERROR))
					TraceDefaults.traceInterface.traceException(err);
			}
		}
	}

	final void requestRinger()
	{
		// Builds the request from currentPath, so playLocalFile must set the path before this
		// runs; the proxy routes its completion back to the ringer listener.
		MediaRingerRequest ringerRequest =  new MediaRingerRequest(
											ringerProxy,
											2,
											2,
											2,
                							currentPath,
											0);

        ringerRequest.start();
	}

    void playLocalFile(String localFile)
    {
    	// The head is read before opening so that the error path can answer the request that
    	// failed.
    	MediaManagerModel$PlayUriListener$PlayRequest item = (MediaManagerModel$PlayUriListener$PlayRequest)playReqList.peekFirst();
    	try
    	{
    		// Any stream from a previous play is closed before the new one replaces it.
    		closeStream();
			// Opening the file checks that it exists and can be read; a FileNotFoundException is
			// an IOException and lands in the catch below.
			inputStream = new FileInputStream(localFile);

			currentPath = localFile;
			// With the reservation already active the ringer is requested at once; otherwise
			// marking it requested leads to onGranted, which calls requestRinger.
			if (ringerReservation.isActive())
				requestRinger();
			else
				ringerReservation.setRequested(true);
    	}
    	catch(IOException err)
        {
			closeStream();

            // if local play file, don't expect file created
            if (item != null && !localPlayback)
            {
                /* send result */
                item.responder.addEntry(item.requestName,
                    "TFTP Error", 3);
            }
            // The whole queue is dropped, not just the failed head; with playing reset, playNext
            // then finds the queue empty and withdraws the reservation request.
            clearQueue();
            playing = false;
            playNext();
        }
    }

    final void playNext()
    {
        MediaManagerModel$PlayUriListener$PlayRequest item;

        // Nothing is played unless the constructor obtained a reservation.
        if (ringerReservation != null)
        {
            synchronized (playReqList)
            {
                /*
                 * get the current request without actually
                 * deleting it from the queue; it is deleted
                 * once it has been played or has failed
                 */
                item = (MediaManagerModel$PlayUriListener$PlayRequest)playReqList.peekFirst();

                if (item != null)
                {
                    // Each invokeUri calls playNext; this check makes those calls return while a
                    // request is playing, leaving new items queued behind it.
                    if (!playing)
                    {
                        playing = true;

			            if(localPlayback)
			            {
			                playLocalFile(item.uri);
			            } 
			            else
			            {
				            // The full URI is passed to TFTP as the remote name; only the local
				            // scratchpad name is shortened below.
				            String remoteUrl = item.uri;

				            String fileName = item.uri;
				            // The local name is the text before the first separator joined
				            // directly to the text after the last one, so any middle path is
				            // dropped: segments A, B and C.wav give A followed by C.wav. Only the
				            // first character of the separator is used for the last match, and a
				            // URI with no separator is used whole.
				            if (item.uri.indexOf(FilePaths.getSeparator()) != -1)
				            {
					            String serverInfo = item.uri.substring(0, item.uri.indexOf(FilePaths.getSeparator()));
					            int position = item.uri.lastIndexOf(FilePaths.getSeparator().charAt(0));
					            String remoteFile =  item.uri.substring(position+1);
					            fileName = serverInfo+remoteFile;
				            }
				            // Completion arrives at the TFTP listener, which opens the downloaded
				            // file through playLocalFile or takes the error path.
				            tftpInterface.getFile(remoteUrl,
								    		  FilePaths.scratchpadPrefix +
					    			  fileName,
					    			  tftpListener);
			            }
                    }
                }
                else
                {
                    /* no more requests queued up */
                     ringerReservation.setRequested(false);
                }
            }
        }
    }

    /**
     * Only builds and appends the item under the queue lock; starting playback is left to the
     * caller.
     */
    private void enqueuePlayRequest(String request,
        PendingRequest responder, String uri)
    {
    	MediaManagerModel$PlayUriListener$PlayRequest item = null;
        synchronized (playReqList)
        {
        	item = new MediaManagerModel$PlayUriListener$PlayRequest(this);
           	item.requestName = request;
           	item.responder = responder;
           	item.uri = uri;
           	playReqList.add(item);
        }

    }

    /**
     * Drops every pending request, including the head that playNext peeked at.
     */
    final void clearQueue()
    {
        synchronized (playReqList)
        {
        	playReqList.clear();
        }
    }

	/**
	 * @see cip.push.UriListener#invokeUriWithPriority(String, int, PendingRequest)
	 */
	@Override
	public void invokeUriWithPriority(String name, int priority,
											  PendingRequest responder) { }

	@Override
	public void invokeUri(String name, PendingRequest responder)
    {
        // The URI is everything after the first colon: for X:ring.raw the colon is at index 1 and
        // the URI is ring.raw. X: yields an empty URI, and a name with no colon is rejected too.
        int firstColon = name.indexOf(':');

        if (firstColon != -1)
        {
            String uri = name.substring(firstColon+1, name.length());

			// Empty URIs are answered with code 1 only in remote mode; in local mode nothing is
			// sent.
			if (!uri.equals(""))
			{
	            /* enqueue this play request */
        	    enqueuePlayRequest(name, responder, uri);

                /* kickstart the queue */
                playNext();
            }
			else
			{
				// invalid URI
				closeStream();

				// only give response when playing remote files
				if (!localPlayback)
					responder.addEntry(name, "Bad Ringer name", 1);
			}
		}
		else
		{
			// invalid URI
			closeStream();

			// only give response when playing remote files
			if (!localPlayback)
				responder.addEntry(name, "Bad Ringer name", 1);
			else if (TraceDefaults.checkLevel(LogLevel.INFO))
                TraceDefaults.traceInterface.traceInfo(getClass().getName(), "?", "Invalid PlayInternal URI " + name);
        }
    }
}
