package cip.mmgr;

import callagent.CallAgentId;
import cip.io.NetUtil;
import cip.logger.LogLevel;
import cip.pool.Tokenizer;
import cip.push.PendingRequest;
import cip.push.UriListener;

/**
 * Handles "RTPTx" and "RTPMTx" URIs, which open or stop transmit streams to a remote address and
 * port.
 */
class MediaManagerModel$RTPTxUriListener implements UriListener {
   final MediaManagerModel model;

   private String command;
   private short port;
   private int ipAddress;

   MediaManagerModel$RTPTxUriListener(final MediaManagerModel model) {
      this.model = model;
   }

   // Requests with a priority are not handled.
   @Override
   public void invokeUriWithPriority(final String message, final int priority, final PendingRequest request) {
   }

   @Override
   public void invokeUri(final String message, final PendingRequest request) {
      // Initial values.
      port = 0;
      // Resets the per-call fields before parsing. The fields are shared, so calls must not
      // overlap.
      ipAddress = 0;

      if (TraceDefaults.checkLevel(LogLevel.INFO)) {
         TraceDefaults.traceInterface.info(getClass().getName(), "?", "Got: " + message);
      }

      final Tokenizer t = new Tokenizer(message, ":");

      // Command, address and optionally a port.
      if (t.countTokens() != 2 && t.countTokens() != 3) {
         request.addEntry(message, "Invalid Syntax", 1);

         return;
      }

      // Are we of the right command?
      command = (String) t.nextToken();
      if (! command.equals("RTPTx") && ! command.equals("RTPMTx")) {
         request.addEntry(message, "Invalid Command", 1);
         return;
      }

      // Not allowed during an active call.
      if (model.sideToneOn) {
         request.addEntry(message, "RTPTx and RTPMTx are rejected during an active call", 7);
         return;
      }

      // Get the IP (or Stop).
      String ip = (String) t.nextToken();

      // Remove leading //
      if (ip.startsWith("//")) {
         ip = ip.substring(2);
      }

      // Are we stopping?
      if (ip.equals("Stop")) {
         // Stop always succeeds, even when no transmit stream is open.
         model.resetCallState(false, true);
         request.addEntry(message, "Success", 0);
         model.mediaMgrSm.setState(22);

         return;
      }

      // Build the address.
      final String address = NetUtil.getHostByName(ip, true);
      ipAddress = NetUtil.parseAddress(address);

      if (ipAddress == 0) {
         request.addEntry(message, "IP Address is invalid", 1);
         return;
      }

      // A port must follow the address.
      if (! t.hasMoreElements()) {
         request.addEntry(message, "Port is required for TX", 1);
         return;
      }

      // Check for MT - if it is, it must be multicast address range.
      if (command.equals("RTPMTx")) {
         // 224.0.0.0 to 239.255.255.255 as a signed int.
         if (! ((ipAddress >= -536870912) && (ipAddress <= -268435457))) {
            // Fail!
            request.addEntry(message, "IP is outside multicast range (224.0.0.0 to 239.255.255.255)", 1);
            return;
         }
      }

      boolean failure = false;
      final String sTxPort = (String) t.nextToken();
      try {
         port = Short.parseShort(sTxPort);
         // Unlike receive, port 0 is not allowed here. A transmit destination must be given
         // explicitly.
         if (port >= 20480
               && port <= 32768) {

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
            final int nTxPort = Integer.parseInt(sTxPort);
            if (nTxPort == 32768) {
               // 32768 does not fit in a short, so it is stored as the wrapped value -32768.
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

      try {
         // Only one transmit stream, unicast or multicast, may be open at a time.
         if (! model.egressOpen && ! model.egressHootOpen) {
            if (command.equals("RTPMTx")) {
               model.startRecording(
                     1, //srcDomainId
                     -1,	// srcGroupId
                     4,	// packetInterval
                     20,	// sampleSize
                     ipAddress,
                     port,
                     false	// bind
               );

               model.egressHootOpen = true;
            } else {
               model.openIngress(
                     1,	// srcDomainId
                     -1,	// srcGroupId
                     CallAgentId.DEFAULT,	// srcCa
                     ipAddress,
                     port,
                     4,	// packetInterval
                     20,	// sampleSize
                     false,	// transcode
                     184,	// codecType
                     0,	// flags - no DTMF
                     (short) 0,	// wpqSize
                     (short) 0,	// stPctWatermark
                     new byte[0],	// srcSignature
                     new byte[0],	// signatureKey
                     0,	// mmrDomainId
                     MixingMode.MIXING_NONE,	// mix
                     MixingParty.MIXING_PARTY_NONE	// mixingParty
               );

               model.egressOpen = true;
            }

            request.addEntry(message, "Success", 0);
            // Only reached after a stream has actually been opened.
            model.mediaMgrSm.setState(21);
         } else {
            request.addEntry(message, "Tx already active", 1);
         }
      } catch (final MediaManagerException mme) {
         request.addEntry(message, "Create Stream Failed", 1);
      }

      return;
   }
}
