/*
 * Runs a blocking loop that waits on MediaTermination for completed rings and other library
 * events, then dispatches each event by its event number to the owning MediaManager's private
 * service, to the shared capabilities property, or to the video listeners held by the static
 * MediaManagerModel. The calls follow a fixed order: shouldRun sets up the wait, runLoop blocks on
 * it for as long as the thread runs, and onShutdown cancels it. Events are dropped unless the
 * system state is 3. Event 18 carries a byte stream whose first field selects how the remaining
 * fields are parsed. The loop writes into the owner's capabilities array and its videoCommand and
 * videoCallControl fields, which MediaManager holds as well.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.logger.LogLevel;
import cip.pool.ByteOrderUtil;
import cip.sys.SystemException;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * This blocking thread waits for events from the media termination library.
 *
 */
class MediaManager$RingerDoneNotificationThread extends SystemThread {

	/**
	 * The manager whose mediaManagerPrivate, capabilities and video fields this thread reads and
	 * writes; it is kept apart from the SystemThread owner passed to super.
	 */
	final MediaManager owner;
	
    /**
     * MediaManager passes itself for both arguments. The second only reaches SystemThread together
     * with the thread name.
     */
    MediaManager$RingerDoneNotificationThread(MediaManager owner, MediaManager manager) {
        super(manager, "Media Manager");
    	this.owner = owner;
    }

    /**
     * Debug output is built and sent only when the DEBUG trace level is enabled.
     */
    protected void log(String message) {
		if (TraceDefaults.checkLevel(LogLevel.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(), "?", message);
		}
    }

    /**
     * The loop blocks in waitForCompletedRing. No exception from a handler escapes a case, so one
     * bad event never ends the loop.
     */
    @Override
    protected void runLoop(){
		while (isRunning()) {
			RingerDone rdone = (RingerDone)MediaTermination.waitForCompletedRing();
			
			// A null result, which can come from a cancelled wait, or any system state other than
			// 3 is logged at INFO and skipped, and the loop returns to the wait.
			if (rdone == null || SystemManager.getSystemState() != 3) {
				if (TraceDefaults.checkLevel(LogLevel.INFO))
					TraceDefaults.traceInterface.info(
						getClass().getName(),
						"?",
						"Not processing RingerDoneEvent. "
								+ ((rdone == null) ? "rdone == NULL" : "rdone.uData=" + rdone.uData)
								+ ", SystemState=" + SystemManager.getSystemState());
				continue;
			}

			log("Processing RingerDone event=0x" + Integer.toHexString(rdone.eventNumber));

			// Each case with a service call catches its own exceptions and logs them, so the
			// thread keeps running after any failure.
			switch (rdone.eventNumber) {
				case 1:
					try {
						// The ringer number and the caller's uData are handed straight to the
						// private service, which reports the ring completion.
						owner.mediaManagerPrivate.notifyRingerDone(rdone.ringerNumber, rdone.uData);
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + e.toString());
					} catch (SystemException ce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + ce.toString());
					}
					break;
				case 3:
					try {
						owner.mediaManagerPrivate.getIcmpUnreachable();
						if (TraceDefaults.checkLevel(LogLevel.INFO))
							TraceDefaults.traceInterface.info(getClass().getName(),"?", "ICMP UNREACHABLE!!!");
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + e.toString());
					} catch (SystemException ce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + ce.toString());
					}
					break;
				case 4:
					try {
						owner.mediaManagerPrivate.getDspStarted();
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + e.toString());
					} catch (SystemException ce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + ce.toString());
					}
					break;
				// Clears every capability ID in place and then republishes the property with a
				// fresh capability list, so listeners see an empty ID set.
				case 19:
					log("MM: EMPTY_CAPABILITIES");
					int i;
					// 387 matches MediaManager.videoCapSize, which is the length of
					// owner.capabilities.
					for (i = 0; i < 387; i++)
						owner.capabilities[i] = 0;

					try {
						MediaCapabilitiesProperty capProperty = (MediaCapabilitiesProperty) 
						SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
						capProperty.setCapabilities(owner.mediaManagerPrivate.getCapabilityList());
						capProperty.setCapabilityIds(owner.capabilities);
						// Listeners of the capabilities property are told of the change only
						// through this call, after both setters have run.
						capProperty.setPropertyChanged();	
					} catch (SystemException ce) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "Media Manager Exception!" + ce.toString());
					} catch (MediaManagerException e) {
						System.out.println("Media Manager Exception!" + e.toString());
					}
					break;
				case 18:
								
					// A length of -1 means the library could not supply the message bytes, so
					// nothing is parsed.
					if (rdone.byteStreamLength == -1) {
						if (TraceDefaults.checkLevel(LogLevel.ERROR))
							TraceDefaults.traceInterface.error(getClass().getName(),"?", "Could not retrieve CAST msg bytes");
					} else {
						ByteArrayInputStream bis = new ByteArrayInputStream(rdone.byteStream);
						DataInputStream dis = new DataInputStream(bis);
						try {
							// Every field except pdu goes through ByteOrderUtil.reverseByteOrder
							// after DataInputStream's readInt, and msgId is compared only after
							// that conversion.
							int msgId = ByteOrderUtil.reverseByteOrder(dis.readInt());
							log("MM: INCOMING_CAST_MSG_STREAM  msgId=0x" + Integer.toHexString(msgId));
							if (msgId == 6) {
								log("MM: MULTI_MEDIA_EGRESS_ACK rcvd");
								// The reads follow the wire order status, pdu, portId, appId and a
								// trailing int. Changing that order shifts every field that
								// follows.
								int status     = ByteOrderUtil.reverseByteOrder(dis.readInt());
								int pdu        = dis.readInt();
								Integer portId = new Integer(ByteOrderUtil.reverseByteOrder(dis.readInt()));
								int appId      = ByteOrderUtil.reverseByteOrder(dis.readInt());
								// skip the trailing field
								ByteOrderUtil.reverseByteOrder(dis.readInt());
								// call back via appId
								if ( MediaManager.theMediaManagerModel.openChannelAck != null) {
									MediaManager.theMediaManagerModel.openChannelAck.onEgressAck(status,pdu, portId.shortValue(), appId);
									// The acknowledgement callback fires once. Clearing it means a
									// later ack with no newly registered callback is ignored.
									MediaManager.theMediaManagerModel.openChannelAck = null;
								}
							} else if (msgId == 10) {
								log("MM: VIEO MISC_COMMAND rcvd");
								// The current command sink is taken from the model on every
								// message, so the value in owner.videoCommand only lasts until the
								// next message.
								owner.videoCommand = MediaManager.theMediaManagerModel.videoCommand;
								if (owner.videoCommand == null) {
									log("  ..leaving, videoCallBack == null");
								} else {
									// Nine values are read into a ten-slot array and the tenth is
									// forced to 0. valueSize is passed on as read and does not
									// limit the loop.
									int[] values = new int[10];
									int command      = ByteOrderUtil.reverseByteOrder(dis.readInt());
									int askingStation= ByteOrderUtil.reverseByteOrder(dis.readInt());
									int callHandle   = ByteOrderUtil.reverseByteOrder(dis.readInt());
									int valueSize    = ByteOrderUtil.reverseByteOrder(dis.readInt());
									for (i = 0; i < 9; i++) values[i] = ByteOrderUtil.reverseByteOrder(dis.readInt());
									values[9] = 0;
									owner.videoCommand.sendCommandWithValues( command, askingStation, new CallAgentId(callHandle), valueSize, values );
								}
							} else if (msgId == 3) {
								log("MM: CAPABILITYIES_CHANGED rcvd");
								// The stream overwrites the shared capabilities array in place. A
								// stream shorter than 387 ints throws EOFException part way
								// through, which leaves the array partly updated and the property
								// unpublished.
								for (i = 0; i < 387; i++) owner.capabilities[i] = ByteOrderUtil.reverseByteOrder(dis.readInt());								
								MediaCapabilitiesProperty cp2 = (MediaCapabilitiesProperty) 
								SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
								cp2.setCapabilities(owner.mediaManagerPrivate.getCapabilityList());
								cp2.setCapabilityIds(owner.capabilities);
								cp2.setPropertyChanged();				
							} else if (msgId == 19) {
								// The call string is a fixed 24-byte field, decoded with the
								// platform default charset, so any padding bytes stay in the
								// string. The int read after it is consumed and dropped.
								byte[] phoneBytes = new byte[24];
								dis.read(phoneBytes,0,24);
								String phone= new String(phoneBytes);
								ByteOrderUtil.reverseByteOrder(dis.readInt());
								log("MM: VIEO MAKE_CALL call string=" + phone);
								owner.videoCallControl = MediaManager.theMediaManagerModel.vieoListener;
								if (owner.videoCallControl != null) {
									if (phone != null) {
										owner.videoCallControl.traceMessage(1, phone);
									}
								}
							} else if (msgId == 20) {
								// Messages 20 and 21 each carry one call handle, which is wrapped
								// in a CallAgentId for the video listener.
								int callHandle   = ByteOrderUtil.reverseByteOrder(dis.readInt()); 
								log("MM: VIEO HANG_UP_CALL call handle=" + callHandle);
								owner.videoCallControl = MediaManager.theMediaManagerModel.vieoListener;
								if (owner.videoCallControl != null) {
									owner.videoCallControl.onCallActive(new CallAgentId(callHandle));
								}
							}else if (msgId == 21) {
								int callHandle   = ByteOrderUtil.reverseByteOrder(dis.readInt());
								log("MM: VIEO ANSWER_CALL call handle=" + callHandle);
								owner.videoCallControl = MediaManager.theMediaManagerModel.vieoListener;
								if (owner.videoCallControl != null) {
									owner.videoCallControl.onCallIdle(new CallAgentId(callHandle));
								}
							}
							else if(msgId == 11) {
								log("MM: VIEO_FLOW_CONTROL rcvd");
								// Four ints are read in the order activate, callHandle,
								// askingStation, bufferSize. sendCommand receives the call handle
								// as a plain int and the asking station wrapped in a CallAgentId.
								int activate  = ByteOrderUtil.reverseByteOrder(dis.readInt());
								int callHandle= ByteOrderUtil.reverseByteOrder(dis.readInt());
								int askingStation= ByteOrderUtil.reverseByteOrder(dis.readInt());
								int bufferSize= ByteOrderUtil.reverseByteOrder(dis.readInt());
								owner.videoCommand = MediaManager.theMediaManagerModel.videoCommand;
								if (owner.videoCommand != null) {
									owner.videoCommand.sendCommand(activate,callHandle, new CallAgentId(askingStation), bufferSize);	
								}								
							} else {
								if (TraceDefaults.checkLevel(LogLevel.ERROR))
									TraceDefaults.traceInterface.error(getClass().getName(),"?", "Unknown CAST msg rcvd, msgID=0x" + Integer.toHexString(msgId));
							}
						} catch (Exception  e) {
							// Any parse or callback failure for the stream lands here, including a
							// truncated stream or a null listener inside a callback, and is logged
							// with its stack trace.
							if (TraceDefaults.checkLevel(LogLevel.ERROR)) {
								TraceDefaults.traceInterface.error(getClass().getName(),"?", "Unknown RingerDone event rcvd =0x" + Integer.toHexString(rdone.eventNumber));
								TraceDefaults.traceInterface.logException(e);
							}
						} 
					}
					break;

				// Unlike event 19, this refreshes only the capability list and leaves the
				// capability IDs as they are. The property lookup sits outside the try block.
				case 20:
					MediaCapabilitiesProperty capProperty = (MediaCapabilitiesProperty) 
						SystemManager.getPropertyManager().getProperty("device.settings.mediamanager.capabilities");
					try {
						MediaCapabilities.CapabilityList capList = owner.mediaManagerPrivate.getCapabilityList();
						
						capProperty.setCapabilities(capList);
						if (TraceDefaults.checkLevel(LogLevel.INFO))
							TraceDefaults.traceInterface.info(getClass().getName(),"?", capList.toString());
						capProperty.setPropertyChanged();
					}  catch (SystemException ecp) {
						if (TraceDefaults.checkLevel(LogLevel.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(),"?", "ERROR-MeethodCanceledException!" + ecp.toString());
					} catch (MediaManagerException e) {
						if (TraceDefaults.checkLevel(LogLevel.ERROR))
							TraceDefaults.traceInterface.error(getClass().getName(),"?", "ERROR--Media Manager Exception!" + e.toString());
					}
					break;

				case 14: 
					if (TraceDefaults.checkLevel(LogLevel.INFO))
	 					 TraceDefaults.traceInterface.info(getClass().getName(), "?", "VIEO CVL_LINK_UP received");
					// Video start and the audio state restore happen only when a video listener is
					// registered with the model.
					owner.videoCallControl = MediaManager.theMediaManagerModel.vieoListener;
					if (owner.videoCallControl != null) {
						owner.videoCallControl.start();
						MediaManager.theMediaManagerModel.restoreAudioState();
					}
					break;
				case 15: 
					if (TraceDefaults.checkLevel(LogLevel.INFO))
	 					TraceDefaults.traceInterface.info(getClass().getName(), "?", "VIEO CVL_LINK_DOWN received");
					owner.videoCallControl = MediaManager.theMediaManagerModel.vieoListener;
					if (owner.videoCallControl != null) {
						owner.videoCallControl.stop();
						// Dropping the command sink here has no lasting effect, because the next
						// misc command message reloads it from the model.
						owner.videoCommand = null;
					}					
					break;
				default:
					if (TraceDefaults.checkLevel(LogLevel.ERROR))
						TraceDefaults.traceInterface.error(getClass().getName(),"?", "Unknown RingerDone event rcvd =0x" + Integer.toHexString(rdone.eventNumber));
					break;
			}
		}
	}

    /**
     * Cancelling the wait unblocks runLoop. The null result it then gets takes the skip branch
     * instead of being dispatched.
     */
    @Override
    protected void onShutdown() {
    	MediaTermination.cancelWaitForCompletedRing();
    }

    /**
     * The wait is set up before the loop first blocks on it, and the thread is always allowed to
     * run.
     */
    @Override
    public boolean shouldRun() {
		MediaTermination.initWaitForCompletedRing();
    	return true;
    }
    
}
