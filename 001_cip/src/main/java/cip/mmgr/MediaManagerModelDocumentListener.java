/*
 * Handles pushed XML documents that start or stop media streams on the model. A StartMedia
 * document is loaded into a handler and checked against the streams already open. For each
 * requested direction it then opens either a multicast route or a unicast stream, sets the
 * matching open flag, posts a state machine event and records the stream id, and a result is sent
 * at the end. A StopMedia document resets the receive side, the send side or both, according to
 * its media id, and posts the matching events. Documents of any other class are ignored.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.push.DocumentListener;
import cip.push.PendingRequest;
import codec.xml.XmlDocument;
import codec.xml.XmlStartMediaHandler;
import codec.xml.XmlStartMediaObject;
import codec.xml.XmlStopMediaHandler;
import codec.xml.XmlStopMediaObject;

class MediaManagerModelDocumentListener
	implements DocumentListener
{
	final MediaManagerModel outer;
	MediaManagerModelDocumentListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void deliverDocument(XmlDocument doc, PendingRequest req)
	{
		int sessionId = 0;

        /*
         * Handle a StartMedia request
         */
		if (doc.getClass() == XmlStartMediaObject.class) {

	        XmlStartMediaHandler startMediaHandler = new XmlStartMediaHandler(doc, req);
	        /*
	         * Loads from the XmlStartMediaObject to the Start Media XML Handler.
	         */
	        startMediaHandler.loadFromMediaStream();

	        /*
	         * Set Active Streams to Start Media XML Handler.
	         */
	        startMediaHandler.setActiveStreams(outer.ingressHootOpen,
	    	    							   outer.ingressOpen,
	    	    							   outer.egressHootOpen,
	    	    							   outer.egressOpen);
	        // Validation sees the open flags set just above; when it fails, this method sends no
	        // result.
	        if(startMediaHandler.validateRequest()) {
				if (startMediaHandler.isReceiving()) {
					try {
					    short displayPort = -1;

						if (startMediaHandler.isMulticastAddress()) {
							// A multicast address is joined through setRoute and recorded as a
							// hoot stream; a unicast address opens a stream whose returned port is
							// placed in the response.
							outer.setRoute(1,
									-1,
									startMediaHandler.getCodec(),
									20,
									startMediaHandler.getIpAddressBits(),
									startMediaHandler.getPort(),
									3);
							outer.ingressHootOpen = true;
						}
						else {
							displayPort =
							outer.openEgress(1,
									   -1,
									   CallAgentId.DEFAULT,
									   startMediaHandler.getCodec(),
									   20,
									   startMediaHandler.getPort(),
									   startMediaHandler.getIpAddressBits(),
									   new int[1],
									   0,
									   0,
									   (short) 0,
									   (short) 0,
									   new byte[0],
									   new byte[0],
									   0,
									   MixingMode.MIXING_NONE,
									   MixingParty.MIXING_PARTY_NONE);
							outer.ingressOpen = true;
							startMediaHandler.setDisplayPort(displayPort);
						}
						// A received volume other than -1 is stored as the session id and applied
						// to terminations 0, 1 and 2; the cast to short keeps only the low 16
						// bits.
						sessionId = startMediaHandler.getReceivedVolume();
						if(((sessionId != -1))) {
							outer.sessionId = (short)sessionId;
							MediaTermination.setVolume(0, sessionId);
							MediaTermination.setVolume(1, sessionId);
							MediaTermination.setVolume(2, sessionId);
						}
						// Event 23 follows a successful receive setup, and event 24 matches the
						// receive teardown in the stop branch below.
						outer.mediaMgrSm.postEvent(23);

					}
					catch (MediaManagerException e) {
						XmlStartMediaHandler.sendError(req,
                                               "UnavailableResource",
                                               "Create Receive Stream Failed ",
                                               400);
						// Returning here skips the send side and the success result, so the error
						// is the only reply.
						return;
					}
	                /* update the stream id for the response */
	                outer.receiveStreamId = startMediaHandler.getNotifyUri();
				}
				// Sending mirrors the receive path: multicast uses startRecording, unicast uses
				// openIngress, and event 21 pairs with event 22 in the stop branch.
				if (startMediaHandler.isSending()) {
				    try {
				        if (startMediaHandler.isMulticastAddress()) {
                            outer.startRecording(1,
                                -1,
                                startMediaHandler.getCodec(),
                                20,
                                startMediaHandler.getIpAddressBits(),
                                startMediaHandler.getPort(),
                                false);
                            outer.egressHootOpen = true;
                        } else {
                            outer.openIngress(1,
                                -1,
                                CallAgentId.DEFAULT,
                                startMediaHandler.getIpAddressBits(),
                                startMediaHandler.getPort(),
                                startMediaHandler.getCodec(),
                                20,
                                false,
                                184,
                                0,
                                (short) 0,
                                (short) 0,
                                new byte[0],
                                new byte[0],
                                0,
                                MixingMode.MIXING_NONE,
                                MixingParty.MIXING_PARTY_NONE);
                            outer.egressOpen = true;
                        }
                        outer.mediaMgrSm.postEvent(21);
				    } catch (MediaManagerException e) {
			             XmlStartMediaHandler.sendError(req,
			            		 						"UnavailableResource",
                                                        "Create Send Stream Failed ",
                                                        400);
			             // Returning here skips the final result; a receive stream opened earlier
			             // for this same document stays open and its flag stays set.
			             return;
				    }
				    /* update the stream id for the response */
				    outer.sendStreamId = startMediaHandler.getNotifyUri();
				}

				// Reached only when every requested direction succeeded, just before the result
				// with code 200 is sent.
				startMediaHandler.updateStreamId(-1);

				/* Return result */
				req.sendResult(startMediaHandler,
							   3,
								200);
	        }
		}
        /*
         * Handle a StopMedia request
         */
		else if (doc.getClass() == XmlStopMediaObject.class)
		{
	        XmlStopMediaHandler stopHandler	= new XmlStopMediaHandler(doc, req);
	        String mediaObjectId = stopHandler.getMediaId();

	        // An empty id or sendReceive:-1 tears down both directions; only these four exact ids
	        // are accepted, and any other id gets a 400 error.
	        if (mediaObjectId.equals("sendReceive:-1") ||
	        	mediaObjectId.equals("")) {
				// The two flags passed to resetCallState select the receive and send sides, and
				// each branch posts only the events for the sides it reset.
				outer.resetCallState(true, true);
				req.addEntry("", "Success", 0);
		        outer.mediaMgrSm.postEvent(24);
		        outer.mediaMgrSm.postEvent(22);
	        } else if ((mediaObjectId.equals("receive:-1"))) {
	        	outer.resetCallState(true, false);
	        	req.addEntry("", "Success", 0);
				outer.mediaMgrSm.postEvent(24);
			} else if ((mediaObjectId.equals("send:-1"))) {
				outer.resetCallState(false, true);
				req.addEntry("", "Success", 0);
				outer.mediaMgrSm.postEvent(22);
	        } else {
	        	stopHandler.sendInvalidResourceError(req, "Unknown Media Stream ID: " + mediaObjectId + "", 400);
	        }
		}
	}

}
