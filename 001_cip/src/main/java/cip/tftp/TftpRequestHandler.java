/*
 * Runs queued TFTP downloads one request at a time and reports each integer result to the
 * request's ResponseListener. A TftpRequest passed to enqueueRequest goes into this handler's own
 * MessageQueue, which hands it back through sinkMessage. sinkMessage unpacks the request's
 * parameters and chooses among no server, a single server, or a primary server with a fallback.
 * makeTftpRequest checks the service's requestQueue for a matching cancellation both before and
 * after the native read. A cancelled request deletes the destination file and returns -1, which
 * suppresses the listener notification.
 */
package cip.tftp;

import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import cip.pool.ResultHandle;
import cip.sys.Message;
import cip.sys.MessageQueue;
import cip.sys.MessageSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class TftpRequestHandler implements MessageSink {
	MessageQueue queue;
	final TftpService service;

	TftpRequestHandler(TftpService theService) {
		service = theService;
		// The queue is built with this handler as its sink, so each queued request is delivered
		// back through sinkMessage.
		queue = new MessageQueue(theService,"TftpQueue",this,5,5,true);
	}

	public void sinkMessage(Message msg) {
		// The parameter slots are fixed: 1 source, 2 destination, 3 primary server, 4 secondary
		// server, 5 listener, 6 and 7 Boolean flags, 8 key file, 9 Integer read option. A missing
		// Boolean or Integer throws NullPointerException on unboxing, and a null primary server
		// throws at equals.
		TftpRequest req = (TftpRequest) msg;
		String srcFile = (String) req.getParam1();
		String dstFile = (String) req.getParam2();
		String primaryServer = (String) req.getParam3();
		String secondaryServer = (String) req.getParam4();
		ResponseListener listener = (ResponseListener) req.getParam5();
		boolean keepExisting = ((Boolean) req.getParam6()).booleanValue();
		boolean verifyKey = ((Boolean) req.getParam7()).booleanValue();
		String keyFile = (String) req.getParam8();
		int readOption = ((Integer) req.getParam9()).intValue();
		
		// With an empty primary server the secondary is ignored. For example, primary "" and
		// secondary "b" still send a single request with server "".
		if (primaryServer.equals("")) {
			sendRequest("", srcFile,dstFile,listener, keepExisting, verifyKey, keyFile,readOption);
		} else {
			if (secondaryServer.equals("")) {
			sendRequest(primaryServer,srcFile,dstFile,listener,keepExisting,verifyKey,keyFile,readOption);
			} else {
			sendRequestWithFallback(primaryServer,secondaryServer,srcFile,dstFile,listener,keepExisting,verifyKey,keyFile,readOption);
			}
		}
	}	

	public void sendRequest(String server, String srcFile, String dstFile, ResponseListener listener,
			boolean keepExisting, boolean verifyKey, String keyFile, int readOption) {
			
		// A result of -1 always comes from makeTftpRequest's cancellation path.
		int result = makeTftpRequest(server, srcFile,dstFile,listener,keepExisting,verifyKey,keyFile,readOption);
		// -1 means the request was cancelled
		if (result != -1)
			listener.notifyResult(srcFile,dstFile,result);
	}

	public void sendRequestWithFallback(String primaryServer, String secondaryServer, String srcFile, String dstFile,
			ResponseListener listener, boolean keepExisting, boolean verifyKey, String keyFile, int readOption) {
		
		// Only result 7 triggers the second attempt, and makeTftpRequest returns 7 when the
		// transport is not ready. The second attempt repeats the cancellation check, so it can
		// still end in -1.
		int result = makeTftpRequest(primaryServer,srcFile,dstFile,listener,keepExisting,verifyKey,keyFile,readOption);
		// on result 7 retry with the secondary server
		if (result == 7)
		result = makeTftpRequest(secondaryServer,srcFile,dstFile,listener,keepExisting,verifyKey,keyFile,readOption);
		if (result != -1)
			listener.notifyResult(srcFile,dstFile,result);
	}

	/**
	 * Scans the service's requestQueue for an entry with the same source file and an equal
	 * listener. The first match is removed before returning true, so one entry answers only one
	 * check.
	 */
	private boolean isCancelledRequest(String srcFile, final ResponseListener listener) {
		ResultHandle it = service.requestQueue.iterator();
		while (it.hasNext()) {
			TftpRequest tftpReq = (TftpRequest) it.next();
			String requestFile = (String) tftpReq.getParam1();
			 
			ResponseListener theResponseListener = (ResponseListener)tftpReq.getParam5();
			
			if (TftpLog.isLevelEnabled(LogLevel.INFO)){
				TftpLog.logger.logWarning(this.getClass().getName(), "?",
					"***TftpService::isCancelledRequest--(srcFile:" + requestFile + ",srcFilename:" + srcFile+ ",theResponseListener:" + theResponseListener + 
					",listener:"+  listener+")\n");
			}
			
			if (requestFile.equals(srcFile) && theResponseListener.equals(listener)) {
				boolean removed = service.requestQueue.removeRequest(tftpReq);
				if (TftpLog.isLevelEnabled(LogLevel.INFO))
					TftpLog.logger.logWarning(this.getClass().getName(), "?", "Not sending response: CANCELLED. Removed from cancelled queue = " + removed);
				return true;
			}
		}
		return false;
	}
	
   private int makeTftpRequest(String server, String srcFile, String dstFile, ResponseListener listener,
   				boolean keepExisting, boolean verifyKey, String keyFile, int readOption) {
	
	// Checking before the transfer avoids a download for a request that was already cancelled, and
	// any stale destination file is deleted.
	if(isCancelledRequest(srcFile,listener)){
		if (TftpLog.isLevelEnabled(LogLevel.INFO)) TftpLog.logger.logWarning(this.getClass().getName(), "?", "TFTP REQUEST IS FOR A CANCELLED MESSAGE: "+srcFile);
		FileUtil.deleteFile(dstFile); 	 
		return -1;	
	}	
       // 7 is returned without touching the destination file; sendRequestWithFallback retries on
       // this value.
       if (!service.transport.isReady()) return 7;
  		
      // Opening and closing a stream is the existence test. If it succeeds, 0 is reported without
      // a transfer. If it fails with IOException, the download goes ahead. Without keepExisting
      // the old file is deleted first.
      if (keepExisting) {
			try {
				// check if file is already in file system. Remember that dstFile may
				// not be just the name of the file. It may be the full path.
				(new FileInputStream(FilePaths.resolvePath(dstFile))).close(); 
				if (TftpLog.isLevelEnabled(LogLevel.INFO))
					TftpLog.logger.logWarning(this.getClass().getName(), "?", dstFile + " already in filesystem");
				return 0;
			} catch (IOException ex) {}
		} 
     else new File(FilePaths.resolvePath(dstFile)).delete();   // Delete destination file before writing
      
       	if (TftpLog.isLevelEnabled(LogLevel.INFO))
			TftpLog.logger.logWarning(this.getClass().getName(), "?", srcFile + " tftping ");
		int accesserror = 0;
		int result;
		// The key-verifying read takes the resolved key file path and does not use readOption.
		if(verifyKey)result= NativeTftpClient.readAndCommonKeyVfy(server, srcFile, FilePaths.resolvePath(dstFile),FilePaths.resolvePath(keyFile));
		else
		result = NativeTftpClient.read(server, srcFile, FilePaths.resolvePath(dstFile), readOption);
		
		// A cancellation that arrives during the native read is caught here: the new file is
		// discarded and the listener is not told.
		if(isCancelledRequest(srcFile,listener)){
			if (TftpLog.isLevelEnabled(LogLevel.INFO)) TftpLog.logger.logWarning(this.getClass().getName(), "?", "TFTP REQUEST IS FOR A CANCELLED MESSAGE: "+srcFile);
			FileUtil.deleteFile(dstFile); 	 
			return -1;	
		}
		// Any nonzero result removes the destination file, so only result 0 leaves a file behind.
		if (result != 0)  new File(FilePaths.resolvePath(dstFile)).delete();

		if (result == 5) 
			TftpLog.logger.logFatal(this.getClass().getName(), "makeTftpRequest", "!!!DISKFULL error should never come to JVM. Check JNI!!!");
		return result;  				
	}

	/**
	 * Hands the request to this handler's MessageQueue, whose sink is this handler.
	 */
	protected void enqueueRequest(TftpRequest request) {
		queue.sinkMessage(request);
	}
}
