/*
 * Handles RTPRx and RTPMRx URI requests that start or stop receive-side RTP media in the shared
 * MediaManagerModel. invokeUri splits the message on colons into command, address or "Stop", then
 * optional port and volume, and checks each part in turn. Every check that fails adds an entry
 * with result code 1 and returns. A request that passes opens a multicast route or a unicast
 * stream on the model, sets its open flag and moves the model's state machine to 23. The listener
 * also keeps the next port to hand out when a request gives no port, and it keeps that value
 * across calls.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.io.NetUtil;
import cip.logger.LogLevel;
import cip.pool.Tokenizer;
import cip.push.PendingRequest;
import cip.push.UriListener;

class MediaManagerModel$RTPRxUriListener implements UriListener {

   /**
    * Shared model whose flags, session id and state machine this listener reads and writes.
    */
   final MediaManagerModel model;

   private String command;
   private short streamId;
   private short port;
   private int ipAddress;
   /**
    * Next automatic port, starting at 20480 and advanced by 2 each time it is used.
    */
   private short nextPort;

   MediaManagerModel$RTPRxUriListener(final MediaManagerModel model) {
      this.model = model;
      nextPort = 20480;
   }

   // Requests with a priority are not handled.
   @Override
   public void invokeUriWithPriority(final String message, final int priority, final PendingRequest request) {
   }

   @Override
   public void invokeUri(final String message, final PendingRequest request) {

      // Initial values.
      streamId = 0;
      // Per-request fields are reset at the start of each call, because the same listener instance
      // serves every request.
      port = 0;
      ipAddress = 0;

      final Tokenizer t = new Tokenizer(message, ":");

      // Need at least the command and one argument.
      if (t.countTokens() < 2) {
         request.addEntry(message, "Invalid Syntax", 1);
         return;
      }

      // Are we of the right command?
      if (t.hasMoreElements()) {
         command = (String) t.nextToken();
         if (! command.equals("RTPRx") && ! command.equals("RTPMRx")) {
            request.addEntry(message, "Invalid Command", 1);
            return;
         }
      }

      // Get the IP (or Stop).
      String ip = "";
      if (t.hasMoreElements()) {
         ip = (String) t.nextToken();

         // Remove leading //
         if (ip.startsWith("//")) {
            ip = ip.substring(2);
         }

         // Are we stopping?
         if (ip.equals("Stop")) {
            // Stop succeeds only if a unicast or multicast receive is open; resetCallState(true,
            // false) clears it and the state machine goes to 24.
            if (model.ingressOpen || model.ingressHootOpen) {
               model.resetCallState(true, false);
               request.addEntry(message, "Success", 0);
               model.mediaMgrSm.setState(24);
            } else {
               request.addEntry(message, "Rx Not active", 1);
            }

            return;
         }


         // Build the address.
         final String address = NetUtil.getHostByName(ip, true);
         // An address that cannot be resolved or parsed comes back as 0, which is taken as
         // invalid.
         ipAddress = NetUtil.parseAddress(address);

         if (ipAddress == 0) {
            request.addEntry(message, "IP Address is invalid", 1);
            return;
         }

         // Multicast needs a port after the address.
         if (! t.hasMoreElements() && command.equals("RTPMRx")) {
            request.addEntry(message, "Port is required for Multicast", 1);
            return;
         }
      }

      // Are we already active?
      if (model.ingressOpen || model.ingressHootOpen) {
         request.addEntry(message, "Rx already active", 1);
         return;
      }

      // Port and volume are both optional.
      String sTxPort = "";
      String sessionID = "";
      if (t.hasMoreElements()) {

         // Parse the rest of the string after the address.
         final String subsubstring = message.substring(message.indexOf(ip) + ip.length() + 1).trim();

         final Tokenizer nt = new Tokenizer(subsubstring, ":", true);
         sTxPort = (String) nt.nextToken();	// Needed in any case.

         switch (nt.countTokens()-1) {
         case 0: // RTPRx://1.2.3.4:port
            break;
         case 1: // RTPRx://1.2.3.4::volume
            // If the first token does not start with a digit, as when the port is left empty
            // before "::", there is no port and the next token is read as the volume.
            if (! Character.isDigit(sTxPort.charAt(0))) {
               sTxPort = "";
               sessionID = (String) nt.nextToken();
            }
            break;
         case 2: // RTPRx://1.2.3.4:port:volume
            nt.nextToken(); // Skip over.
            sessionID = (String) nt.nextToken();
            break;
         default: // we have too many parameters.
            request.addEntry(message, "Invalid Syntax", 1);
            return;
         }
      }

      // Validate!

      if (! sTxPort.equals("")) {
         boolean failure = false;

         try {
            port = Short.parseShort(sTxPort);
            // Port 0 is allowed here and means that a port is assigned automatically below. Any
            // other port must be even and at least 20480.
            if ((port >= 20480
                  && port <= 32768)
                  || port == 0) {

               // Check if it is an even number.
               if (port % 2 != 0) {
                  failure = true;
                  request.addEntry(message, "Port not even", 1);
               }
            } else {
               failure = true;
               request.addEntry(message, "Port is out of range (20480 to 32768)", 1);
            }
         } catch (final NumberFormatException nfe) {
            // 32768 does not fit a short; it is kept as -32768.
            try {
               // 32768 overflows Short.parseShort, so it is parsed again as an int and stored as
               // the short value -32768.
               final int nTxPort = Integer.parseInt(sTxPort);
               if (nTxPort == 32768) {
                  port = -32768;
               } else {
                  failure = true;
                  request.addEntry(message, "Port is out of range (20480 to 32768)", 1);
               }
            } catch (final NumberFormatException nfe2) {
               failure = true;
               request.addEntry(message, "Port invalid", 1);
            }
         }

         if (failure) {
            return;
         }
      }

      // Validate volume 
      if (! sessionID.equals("")) {
         try {
            // The volume is kept in model.sessionId and must be between 0 and 100. On any failure
            // it is set back to -1.
            model.sessionId = Short.parseShort(sessionID);

            if (model.sessionId < 0 || model.sessionId > 100) {
               model.sessionId = -1;

               request.addEntry(message, "Volume invalid", 1);
               return;
            }

            // During an active call the volume is dropped (set to -1) and only logged, and the
            // request still goes ahead.
            if (model.sideToneOn) {
               // Cancel volume update
               model.sessionId = -1;

               if (TraceDefaults.checkLevel(LogLevel.INFO)) {
                  TraceDefaults.traceInterface.info(getClass().getName(), "?", "RTPRx/RTPMRx volume ignored (active call underway)");
               }
            }
         } catch (final NumberFormatException nfe) {
            request.addEntry(message, "Volume invalid", 1);

            return;
         }
      }

      // Assign the next port when none was given.
      if (port == 0) {
         port = nextPort;
         // The short wraps on overflow. For example, nextPort 32766 gives port 32766, then 32766 +
         // 2 becomes -32768, which is below 20480, so nextPort goes back to 20480.
         nextPort += 2;

         if (nextPort >= 32767 || nextPort < 20480) {
            nextPort = 20480;
         }
      }

      try {
         if (command.equals("RTPMRx")) {
            model.setRoute(
                  1,	// srcDomainId
                  -1,	// srcGroupId
                  4,	// packetInterval
                  20,	// sampleSize
                  ipAddress,
                  port,
                  3);
            model.ingressHootOpen = true;
            request.addEntry(message, "Success", 0);
         } else {
            streamId = model.openEgress(
                  1,	// srcDomainId
                  -1,	// srcGroupId
                  CallAgentId.DEFAULT,	// srcCaId
                  4,	// packetInterval
                  20,	// sampleSize
                  port,
                  ipAddress,
                  new int[1],
                  0,	// codecType
                  0,	// flags - no DTMF
                  (short) 0,	// wpqSize
                  (short) 0,	// stPctWatermark
                  new byte[0],	// srcSignature
                  new byte[0],	// signatureKey
                  0,	// mmrDomainId
                  MixingMode.MIXING_NONE,	// mix
                  MixingParty.MIXING_PARTY_NONE);	// mixingParty
            model.ingressOpen = true;
            // The stream id is returned as the result text, and -32768 is shown as "32768" to
            // match how port 32768 is stored.
            request.addEntry(message,
                  streamId == -32768 ? "32768" : String.valueOf(streamId),
                  0);
         }

         // The state only changes after the open call returns without a MediaManagerException.
         model.mediaMgrSm.setState(23);
      } catch (final MediaManagerException mme) {
         request.addEntry(message, "Create Stream Failed", 1);
      }

      return;
   }
}
