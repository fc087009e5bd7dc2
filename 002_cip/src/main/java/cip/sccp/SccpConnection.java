/*
 * Runs one thread that holds a single client connection to a remote call agent and carries
 * messages both ways. connect stores the target and signals the thread, which leaves awaitWork,
 * opens the socket with its writer and reader, and runs an initial factory message. It then reads
 * and executes incoming messages until the reader is gone or a read fails, calls closeConnection,
 * and waits again. The synchronized send methods turn call-control requests into writer calls
 * while a writer exists, and a write failure closes the connection through reportError. onShutdown
 * closes the socket and sets the interrupt flag that stops awaitWork.
 */
package cip.sccp;

import callagent.CallAgentListener;
import callagent.CallAgentId;
import cip.app.Feature;
import cip.logger.LogLevel;
import cip.mmgr.MediaCapabilities;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sec.SecurityModeProperty;
import cip.sys.SystemThread;
import cip.sys.SystemManager;
import cip.trace.TraceDispatcher;

final class SccpConnection extends SystemThread {
  /**
   * Post-incremented in the constructor to build the thread name, so the first instance is named
   * SccpConnection0; runLoop decrements it when it returns.
   */
  private static int instanceCount = 0;
  /**
   * Its refreshIpAddress runs before each device-info message in sendOpenChannel.
   */
  private IpAddressUpdater sequencer = new IpAddressUpdater();

  /**
   * Starts at 0 and changes only through setProtocolVersion; several senders compare it against 5,
   * 9 or 15 to choose a message layout, so until it is set they use the lowest-version layouts.
   */
  private int protocolVersion = 0;
  private String remoteAddress;
  private int remotePort;
  /**
   * Identifies this connection in log lines, and is the value passed with the close or timeout
   * message when closeConnection finds no reader.
   */
  private int connectionId;

  /**
   * Set only by a socket timeout in the read loop; it makes closeConnection send the timeout event
   * instead of the close message, and closeConnection clears it.
   */
  private boolean timedOut = false;

  /**
   * Types 1 and 2 make open pass 1 as the last ClientSocket.create argument, and together with the
   * security mode they add extra bits to the flag word in sendOpenChannel.
   */
  private int endpointType;

  /**
   * socket, writer and reader are set together by open, and cleared together by a failed open,
   * close2 and closeConnection; senders test only writer, isOpen tests only socket.
   */
  private cip.io.ClientSocket socket = null;
  private SccpMessageWriter writer = null;
  private MessageReader reader = null;

  /**
   * Stays null when the property lookup in the constructor throws; sendOpenChannel reads its mode.
   */
  private SecurityModeProperty securityModeProperty;

  /**
   * Set by signalWork and consumed by awaitWork, so one connect request leads to one open attempt.
   */
  private boolean workPending;
  /**
   * Set by signalInterrupt or by an InterruptedException in awaitWork and never cleared, so once
   * set, awaitWork returns false on every later call.
   */
  private boolean interrupted;

  /**
   * Source of the hostname, host IP, device type, counts and MAC address written into outgoing
   * messages.
   */
  private CcApi ccApi;

  /**
   * Fetches the security-mode property once; a failed lookup is only logged as a warning, and
   * construction still completes.
   */
  protected SccpConnection(CcApi theCcApi, int theEndpointType) {
    super(null, "SccpConnection" + instanceCount++);

    endpointType = theEndpointType;
    ccApi = theCcApi;

    try {
      securityModeProperty = (SecurityModeProperty)
          SystemManager.getInstance().
          getProperty("device.settings.security.securityMode2");

    } catch (PropertyException e) {
      if (LogHelper.isLoggable(LogLevel.WARNING)) {
        LogHelper.logger.warning(getClass().
                                               getName(),
                                               "?",
                                               "PropertyException: " +
                                               e.getMessage());

      }
    }
  }

  /**
   * SccpConnection thread start function.
   */
  @Override
  protected void runLoop() {
    CcMessage message = null;

    // Thread.MAX_PRIORITY is 10, so the connection thread runs at priority 8.
    setPriority(Thread.MAX_PRIORITY - 2);

    try {
      // Each pass of the outer loop serves one connection: wait for connect, open, read until
      // closed, close, then wait for the next connect on the same thread.
      while (isRunning()) {

        // False means the thread was interrupted; the loop then re-tests isRunning without
        // opening.
        if (awaitWork()) {

          // A failed open has already cleared its own fields and consumed the work request, so
          // nothing is retried until connect is called again.
          if (open()) {
            while (isRunning()) {

              try {
                // close2() from another thread, or closeConnection() after a failed send, sets
                // reader to null; the connection is closed then, so the read loop ends.
                if (reader != null) {
                  // readMessage blocks on the stream; a null result carries no message and is
                  // skipped, so reading simply continues.
                  message = reader.readMessage();

                  if (message != null) {
                    // Handlers run on this thread, one at a time, in the order the messages
                    // arrive.
                    message.execute();
                  }

                } else {
                  break;
                }
              } catch (java.io.InterruptedIOException e) {
                if (LogHelper.isLoggable(LogLevel.DEBUG)) {
                  LogHelper.logger.debug(getClass().
                                               getName(),
                                               "?",
                                               "SccpConnection(" +
                                               getConnectionId() +
                                               ") interrupted : Closed Connection ");
                }
                // An interrupted read counts as a normal close: timedOut stays false, so
                // closeConnection below sends the close message rather than the timeout event.
                break;
              } catch (cip.io.SocketTimeoutException se) {
                if (LogHelper.isLoggable(LogLevel.WARNING)) {
                  LogHelper.logger.warning(getClass().
                                               getName(),
                                               "?",
                                               "Socket Timeout exception: " + se +
                                               " \n Close(d) Connection ...");

                  LogHelper.logger.logException(se);
                }

                // Let the CallControlManager know that we timed out
                timedOut = true;

                // The flag has to survive this break, because the closeConnection call after the
                // loop is where it takes effect.
                break;
              } catch (java.io.IOException ie) {
                if (LogHelper.isLoggable(LogLevel.WARNING)) {
                  LogHelper.logger.warning(getClass().
                                               getName(),
                                               "?",
                                               "Read exception: " + ie +
                                               " \n Close(d) Connection ...");

                  LogHelper.logger.logException(ie);
                }
                // Any other I/O failure leaves timedOut false, so the close message is sent.
                break;
              } catch (ProtocolException pe) {
                if (LogHelper.isLoggable(LogLevel.WARNING)) {
                  LogHelper.logger.warning(getClass().
                                               getName(),
                                               "?",
                                               "Invalid SCCP message! : " +
                                               pe.getMessage() +
                                               " - close connection and alarm in future");

                  LogHelper.logger.logException(pe);

                }
                // There is no break here: after a message that fails to parse, the loop keeps
                // reading from the same open stream.
                TraceDispatcher.publish("Invalid SCCP message! : " +
                    pe.getMessage() +
                    " - close connection and alarm in future");
              }

            }

            // Reached on every exit from the read loop; if close2 has already cleared the socket,
            // this call only resets the fields and the factory and sends nothing.
            closeConnection();

          } // Open connection

        } // if (awaitWork())
      }
    } catch (Throwable e) {
      // Any other throwable, including a runtime exception out of open or out of a message
      // handler, ends the outer loop too, so this thread serves no further connects.
      if (LogHelper.isLoggable(LogLevel.ERROR)) {
        LogHelper.logger.error(getClass().
                                      getName(),
                                      "?",
                                      "SccpConnection caught an exception! : " +
                                      e.getMessage() +
                                      " - connection closed");

        LogHelper.logger.logException(e);

      }
      closeConnection();
    }

    // Runs on both the normal exit and the throwable exit.
    instanceCount--;
  }

  /**
   * Closes the connection and wakes up the connection thread so that it can end.
   */
  @Override
  protected final void onShutdown() {
    if (LogHelper.isLoggable(LogLevel.DEBUG)) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "provokeShutdown --> ");

    }

    // stop the services.
    close2();
    // close2 above drops the socket and reader, so the read loop stops at its next null check;
    // this call wakes a thread parked in awaitWork and makes every later awaitWork return false.
    signalInterrupt();
    // closeConnection also resets the shared factory, so a shutdown can reset it twice.
    SccpMessageFactory.reset();

    if (LogHelper.isLoggable(LogLevel.DEBUG)) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "<-- provokeShutdown ");

    }

  }

  /**
   * Ignored while a socket exists, so a request made during an open connection is dropped, not
   * queued; two requests made before the thread wakes leave only the last target and a single
   * pending open.
   */
  protected synchronized void connect(String theRemoteAddress,
                                      int theRemotePort, int theConnectionId) {
    if (socket == null) {
      remoteAddress = theRemoteAddress;
      remotePort = theRemotePort;
      connectionId = theConnectionId;
      signalWork();
    }
  }

  /**
   * Callable from any thread. When the socket closes cleanly, it clears the fields without sending
   * a close or timeout message and leaves timedOut unchanged; it falls back to closeConnection
   * only when close throws or no socket exists.
   */
  protected synchronized void close2() {
    if (LogHelper.isLoggable(LogLevel.DEBUG)) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   " close() -->");

    }
    if (socket != null) {
      try {
        socket.close();
        socket = null;
        writer = null;
        reader = null;

      } catch (java.io.IOException e) {
        if (LogHelper.isLoggable(LogLevel.WARNING)) {
          LogHelper.logger.warning(getClass().
                                       getName(),
                                       "?",
                                       "CLOSE  FAILED[" + getConnectionId() +
                                       "] " + e.toString());

        }
        // The socket is still set at this point, so closeConnection retries the close and sends
        // the close or timeout message before clearing everything.
        closeConnection();

        // This can be necessary (in case of FAILED open)
        socket = null;
      }
    } else {
      // With no socket, closeConnection sends nothing; it only clears the fields and resets the
      // factory.
      closeConnection();
    }

    if (LogHelper.isLoggable(LogLevel.DEBUG)) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "<-- close() ");
    }
  }

  /**
   * Returns true only when the socket, streams and initial message have all been set up. An I/O
   * failure closes a socket that was created and drops it with its writer and reader.
   */
  private boolean open() {
    boolean connected = false;

    try {
      // Stays 0 when the property is absent, and that 0 is passed on to ClientSocket.create.
      int maxRTPPackets = 0;
      if (IntegerProperty.propertyExists(
          "device.config.io.dscp.connections")) {
        Property theProperty = IntegerProperty.getProperty(
            "device.config.io.dscp.connections");
        maxRTPPackets = ( (IntegerProperty) theProperty).getValue();

      }

      // Endpoint types 1 and 2 pass 1; all other types pass 0.
      int useTCP = (endpointType == 1 ||
                    endpointType == 2) ? 1 : 0;

      socket = cip.io.ClientSocket.create(remoteAddress, remotePort,
          maxRTPPackets,
          useTCP);

      if (LogHelper.isLoggable(LogLevel.DEBUG)) {
        LogHelper.logger.debug(getClass().
                                     getName(),
                                     "?",
                                     "OPEN [" + remoteAddress + ", " +
                                     remotePort +
                                     ", " + getConnectionId() + "]");

      }

      // Writer and reader are built only once the socket exists, and the reader is given this
      // connection.
      writer = new SccpMessageWriter(new cip.io.PacketOutputStream(socket.
          getOutputStream()));

      reader = new MessageReader(
          new java.io.BufferedInputStream(socket.getInputStream()),
          this);

      // The reader must exist before this initial message is attached and executed, and it runs on
      // the connection thread before any incoming message is read. Only IOException is caught
      // below, so a runtime exception here reaches the outer catch in runLoop.
      CcMessage message = SccpMessageFactory.getInstance().createMessage(-1);

      message.attach(reader);
      message.execute();

      connected = true;

    } catch (java.io.IOException e) {
      if (LogHelper.isLoggable(LogLevel.DEBUG)) {
        LogHelper.logger.debug(getClass().
                                     getName(),
                                     "?",
                                     "OPEN  FAILED[" + remoteAddress + ", " +
                                     remotePort +
                                     ", " + getConnectionId() + "]");

      }

      // This can be necessary (in case of FAILED open)
      if (socket != null) {
        // A socket that was already created is closed, and any failure of that close is ignored.
        try {
          socket.close();
        } catch (java.io.IOException ce) {
        }
      }
      // Cleared unconditionally, so a half-built open leaves isOpen false and every sender inert.
      socket = null;
      writer = null;
      reader = null;
    }

    return connected;
  }

  /**
   * True from the moment open creates the socket, which is before the writer and reader exist,
   * until a close clears it.
   */
  public boolean isOpen() {
    return (socket != null);
  }

  private void closeConnection() {
    if (LogHelper.isLoggable(LogLevel.DEBUG)) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "myClose() -->");

    }

    // reader is sampled before the lock is taken; when it is already null, the event below is
    // dispatched with connectionId instead of being executed through a reader.
    MessageReader localReader = reader;

    synchronized (this) {
      // Only a connection that still has its socket gets a close attempt and an outgoing event;
      // otherwise this block just clears the state.
      if (socket != null) {
        try {
          // A failed close is logged, and the event is still sent.
          socket.close();

        } catch (java.io.IOException e) {
          if (LogHelper.isLoggable(LogLevel.ERROR)) {
            LogHelper.logger.error(getClass().
                                         getName(),
                                         "?",
                                         e.toString());

          }
        }

        try {
          if (timedOut) {
            ToggleMessage eventMessage = (ToggleMessage) SccpMessageFactory.
                getInstance().
                createMessage(-3);

            eventMessage.attach(localReader);
            if (localReader != null) {
              eventMessage.execute();
            } else {
              eventMessage.dispatchWithValue(connectionId);
            }
          } else {
            SccpActionB closeMessage = (SccpActionB) SccpMessageFactory.
                getInstance().
                createMessage(-2);

            closeMessage.attach(localReader);
            if (localReader != null) {
              closeMessage.execute();
            } else {
              closeMessage.sendStart(connectionId);
            }
          }
        } catch (Exception e) {}
      }

      // Make sure these are null and will get GC'ed.
      socket = null;
      writer = null;
      reader = null;
      // Resetting the flag here means the next connection reports a close, not a timeout, unless
      // its own read times out.
      timedOut = false;
    }

    // Runs on every call, outside the lock, even when no socket was present.
    SccpMessageFactory.reset();

    if (LogHelper.isLoggable(LogLevel.DEBUG)) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "<-- myClose() ");

    }
  }

  /**
   * The listener methods below call static setters on CcMessage, so each registration applies to
   * every message handler, not to this connection alone.
   */
  public void dispatchEvent(CallAgentListener tap) {
    CcMessage.setCallAgent(tap);

  }

  public void dispatchSignal(SccpEventListener tsl) {
    CcMessage.setStreamHandle(tsl);

  }

  public void dispatchMedia(CcEventListener tml) {
    CcMessage.setEventListener(tml);

  }

  public void releaseMedia(CcEventListener tml) {
    CcMessage.clearEventListener(tml);

  }

  public void dispatchHandler(CallbackSink fl) {
    CcMessage.setRecorderListener(fl);

  }

  public void releaseHandler(CallbackSink fl) {
    CcMessage.clearRecorderListener(fl);

  }

  int getConnectionId() {
    return (connectionId);
  }

  int getProtocolVersion() {
    return (protocolVersion);
  }

  /**
   * Requires an open connection: reader is null before open and after any close.
   */
  boolean isDataReady() {
    return reader.isReady();
  }

  /**
   * Same precondition as isDataReady.
   */
  boolean hasBufferedData() {
    return reader.isAccepting();

  }

  /**
   * Read by sendSignal, sendTimedTriple, sendAvailableLines and sendPartyStatus to pick layouts,
   * and passed on by sendAddress and sendDigits.
   */
  void setProtocolVersion(int theVersion) {
    protocolVersion = theVersion;

  }
  
  /**
   * Unlike the send methods, a write failure here is only traced and does not close the
   * connection.
   */
  public synchronized void flushWriter() {
    if (writer != null) {
      try {
        writer.sendReset();
      } catch (java.io.IOException e) {
        if (LogHelper.isLoggable(LogLevel.TRACE)) {
          LogHelper.logger.trace(getClass().
                                       getName(),
                                       "?",
                                       "Write exception: " + e.getMessage());

        }
      }
    }
  }
  
  /**
   * Handles failures the same way as flushWriter: they are traced, and the connection stays open.
   */
  public synchronized void flushAll() {
    if (writer != null) {
      try {
        writer.sendResetAck();
      } catch (java.io.IOException e) {
        if (LogHelper.isLoggable(LogLevel.TRACE)) {
          LogHelper.logger.trace(getClass().
                                       getName(),
                                       "?",
                                       "Write exception: " + e.getMessage());

        }
      }
    }

  }


  public synchronized void sendOpenChannel(int thePayloadSize) {
    // get the protocol version using the property
    int pv = 15;
    // The version comes from the property, or 15 when it is absent; it goes only into the flag
    // word and does not change protocolVersion.
    if (Property.propertyExists("device.settings.config.sccpprotocolversion")) {
      Property theProperty = Property.getProperty("device.settings.config.sccpprotocolversion");
      // TODO: this could also do with some bounds checking
      pv = ( (IntegerProperty) theProperty).getValue();
    }

    if (writer != null) {
      try {
        // Runs only while a writer exists, just before the message is written.
        sequencer.refreshIpAddress();

        // SCCP Protocol Version.
        int messageFlags = pv | 0x80000000 | 0x1000000 | 0x4000000 |
            0x400000 | 0x200000 | 0x100000;

        // With version 15 the base flag word is 0x8570000F; security mode 2 on endpoint 1 makes it
        // 0x8D70000F, mode 3 on endpoint 2 makes it 0xAD70000F, and any other combination adds
        // nothing.
        if (securityModeProperty.getMode() == 2 &&
            endpointType == 1) {
          messageFlags |= 0x8000000;

        } else if (securityModeProperty.getMode() == 3 &&
                   endpointType == 2) {

          messageFlags |= 0x28000000;
        }

        // The host IP string goes through parseAddress on every call, so an address with fewer
        // than three dots is sent as 0.
        writer.sendDeviceInfo(ccApi.getHostname(), // then SKINNY station ID
                                    thePayloadSize, // then MaxPayloadSize
                                    parseAddress(ccApi.getHostIp()), // then IP address
                                    ccApi.getDeviceType(), // then RXPort
                                    ccApi.getNumberOfEgressChannels(), // the DSCP value
                                    ccApi.getConnectedCount(), // send the RTP Protocol setting on channel open
                                    messageFlags, // send the flag value
                                    1, 0,
                                    ccApi.getMacAddress() ); //BFCP support
      } catch (java.io.IOException e) {
        // Any write failure closes and reports the connection through reportError, and the same
        // holds for every sender below.
        reportError(e);
      }
    }
  }

  /**
   * Like every sender, it holds the lock while writing, so close2 and closeConnection cannot clear
   * the writer in the middle of a write, and messages from different threads do not interleave.
   */
  public synchronized void sendKeepAlive() {
    if (writer != null) {
      try {
        writer.sendUnregister();
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendCloseChannel(int relinquishedPayloadSize) {
    if (writer != null) {
      try {
        writer.sendFeatureStatus(ccApi.getHostname(),
                            relinquishedPayloadSize,
                            parseAddress(ccApi.getHostIp()),
                            ccApi.getDeviceType());

      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  /**
   * The three arrays are passed to the writer unchanged; their lengths are not compared here.
   */
  public synchronized void sendAddressList(String[] addresses, int[] ports,
                                           int[] groupIds) {

    if (writer != null) {
      try {
        writer.sendCallAgentInfo(addresses, ports, groupIds);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendCancel(int referenceNumber) {
    if (writer != null) {
      try {
        writer.sendStartTone(referenceNumber);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendConnectionInfo(int referenceNumber,
                                              String ipAddress,
                                              int portNumber, int errorNumber) {
    if (writer != null) {
      try {
        writer.sendCallPrompt(referenceNumber, ipAddress, portNumber,
                             errorNumber);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendStop() {
    if (writer != null) {
      try {
        writer.sendButtonTemplateRequest();
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendMessageArray(int referenceNumber,
                                            int messageType,
                                            int countBytes,
                                            IdPair[] messages) {
    if (writer != null) {
      try {
        writer.sendButtonTemplate(referenceNumber, messageType, countBytes,
                             messages);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendStart() {
    if (writer != null) {
      try {
        writer.sendSoftKeyTemplateRequest();
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendFinish() {
    if (writer != null) {
      try {
        writer.sendTimeServiceResponse();
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendRelease(int referenceNumber) {
    if (writer != null) {
      try {
        writer.sendCallState(referenceNumber);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendAddress(int referenceNumber,
                                       int cgpnIRepresentation,
                                       String calledAddress,
                                       String remoteAddress,
                                       String displayName) {

    if (writer != null) {
      try {
        writer.sendRemoteCallInfo(referenceNumber, cgpnIRepresentation,
                             calledAddress, remoteAddress,
                             displayName, getProtocolVersion());
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendDigits(int referenceNumber,
                                       String callingAddress,
                                       String digits, String displayName) {

    if (writer != null) {
      try {
        writer.sendReceiveCallInfo(referenceNumber, callingAddress,
                             digits, displayName, getProtocolVersion());
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendHold(int referenceNumber) {
    if (writer != null) {
      try {
        writer.sendCallInstanceInfo(referenceNumber);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendNotify(int referenceNumber, String line1,
                                      String line2) {
    if (writer != null) {
      try {
        writer.sendCalendar(referenceNumber, line1, line2);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendDisplay(int referenceNumber, String line1,
                                       String line2) {
    if (writer != null) {
      try {
        writer.sendCallName(referenceNumber, line1, line2);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendSignal(int referenceNumber, int signalCode) {
    if (writer != null) {
      try {
        // 0xf is 15: from version 15 on, the count variant carries signalCode; below it,
        // signalCode is dropped.
        if (getProtocolVersion() >= 0xf) {
          writer.sendBlinkLampCount(referenceNumber, signalCode);
        } else {
          writer.sendBlinkLamp(referenceNumber);
        }
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendResume(int referenceNumber) {
    if (writer != null) {
      try {
        writer.sendNoCodeRemoveFeedback(referenceNumber);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendEnd() {
    if (writer != null) {
      try {
        writer.sendValidVersion();
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendCapabilities(MediaCapabilities.CapabilityList capabilities) {
    if (writer != null) {
      try {
        writer.sendCapabilities(capabilities);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendCapabilitiesWithIndexes(MediaCapabilities.CapabilityList capabilities,
                                                       int[] indexes) {
    if (writer != null) {
      try {
        writer.sendMediaNegotiationResult(capabilities, indexes);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPort(int referenceNumber, short port, int ip1,
                                    int ip2) {
    if (writer != null) {
      try {
        // The local host IP is parsed on every call and written as the second field.
        writer.sendConnectionStatistics(referenceNumber, parseAddress(ccApi.getHostIp()),
                           port, ip1,
                           ip2);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPortEx(int referenceNumber, int ip2,
                                      int ip3, short port, int ip4) {
    if (writer != null) {
      try {
        // This variant puts the parsed host IP in the fourth position.
        writer.sendConnectionStatistics2(referenceNumber, ip2, ip3,
                           parseAddress(ccApi.getHostIp()), port,
                           ip4);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPortAlt(int referenceNumber, int ip2,
                                       int ip3, short port, int ip4) {
    if (writer != null) {
      try {
        // This variant passes 0 where the other port senders pass the parsed host IP.
        writer.sendConnectionStatistics1(referenceNumber, ip2, ip3, 0,
                            port, ip4);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendTriple(int referenceNumber, int ip1, int ip2) {
    if (writer != null) {
      try {
        writer.sendCallStatistics(referenceNumber, ip1, ip2);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendMedia(int referenceNumber, int afIndicator,
                                     short port, int ip3, int ip4) {
    if (writer != null) {
      try {
        writer.sendConnectionStatistics3(referenceNumber, afIndicator, port,
                            ip3, ip4);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendMediaList(int referenceNumber, int ip1,
                                         int portCount, int ip2, int[] codecs) {
    if (writer != null) {
      try {
        writer.sendDisplaySoftKeys(referenceNumber, ip1, portCount, ip2,
                              codecs);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendQuad(int referenceNumber, int afIndicator,
                                    int port, int ip3) {
    if (writer != null) {
      try {
        writer.sendFeatureStatus2(referenceNumber, afIndicator, port,
                            ip3);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendSetup(String calledAddress,
                                     int referenceNumber,
                                     boolean silentCall,
                                     int lineNumber, int ip,
                                     int isD2Presentation, int replacement,
                                     int attId, int diverNbr,
                                     int priority) {

    if (writer != null) {
      try {
        writer.sendCallForwardFeature(calledAddress, referenceNumber, silentCall, lineNumber, ip, isD2Presentation, replacement, attId,
                             diverNbr, priority);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendSetupExtended(String calledAddress,
                                             int referenceNumber,
                                             boolean silentCall,
                                             int lineNumber, int ip,
                                             int isD2Presentation, int replacement,
                                             int attId, int diverNbr,
                                             int priority, String localDisplayName) {

    if (writer != null) {
      try {
        writer.sendCallForwardFeatureWithPattern(calledAddress, referenceNumber, silentCall, lineNumber, ip, isD2Presentation, replacement, attId,
                             diverNbr, priority, localDisplayName);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendAck(int serviceW) {
    if (writer != null) {
      try {
        writer.sendBackspaceRequest(serviceW);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendReset() {
    if (writer != null) {
      try {
        writer.sendButtonTemplateRequest2();
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendFlag(boolean flag) {
    if (writer != null) {
      try {
        writer.sendPrivacy(flag);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPair(int referenceNumber, int ip1) {
    if (writer != null) {
      try {
        writer.sendStopMulticastMedia(referenceNumber, ip1);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPairAlt(int referenceNumber, int ip1) {
    if (writer != null) {
      try {
        writer.sendStartMulticastMedia(referenceNumber, ip1);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendParty(int referenceNumber,
                                     CallAgentId info) {
    if (writer != null) {
      try {
        writer.sendStartMediaTransmission(referenceNumber, info);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendTimedTriple(int referenceNumber,
                                              int time, int range) {
    if (writer != null) {
      try {
        int protocolVersion = getProtocolVersion();

        // There are three layouts by version: 15 and up adds range, 5 to 14 uses the padded form,
        // and below 5 the plain form, so version 9 sends the padded message without range.
        if (protocolVersion >= 15) {
          writer.sendStopMediaTransmissionForUser(referenceNumber, time, range);

        } else if (protocolVersion >= 5) {
          writer.sendStopMediaTransmissionPadded(referenceNumber, time);

        } else {
          writer.sendStopMediaTransmission(referenceNumber, time);

        }
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendCallState(CallAgentId info) {
    if (writer != null) {
      try {
        writer.sendMediaRxPort(info);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendCallStateAlt(CallAgentId info) {
    if (writer != null) {
      try {
        writer.sendMediaRxRtcpPort(info);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendAvailableLines(int nbrLines) {
    if (writer != null) {
      try {
        // Below version 9 the count is capped at 36: 40 lines become 36 at version 8 but stay 40
        // at version 9, and the debug log shows the value actually sent.
        if (protocolVersion < 9) {
          if (nbrLines > 36) {
            nbrLines = 36;
          }
        }
        if (LogHelper.isLoggable(LogLevel.DEBUG)) {
          LogHelper.logger.debug(getClass().
                                       getName(),
                                       "?",
                                       "SCCP : AvailableLines = " + nbrLines);

        }
        writer.sendShowDefaultText(nbrLines);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendAddressCall(Feature code,
                                                CallAgentId reference) {
    if (writer != null) {
      try {
        writer.sendMediaPortAddress(code, reference);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendStatus(int callRef, int action, int status,
                                         String data) {
    if (writer != null) {
      try {
        writer.sendCapabilityRefresh(callRef, action, status, data);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPartyStatus(CallAgentId reference,
                                           int state, int status,
                                           String data) {
    if (writer != null) {
      try {
        // Below version 5 the short form is sent; from 5 on the extended form is sent, with five
        // zero fields between status and data.
        if (protocolVersion < 5) {
          writer.sendSetLamp(reference, state, status, data);
        } else {
          writer.sendSetLamp2(reference, state, status,
                              0, 0, 0, 0, 0, data);
        }
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  public synchronized void sendPartyStatusAlt(CallAgentId reference, int status,
                                              int action, String text) {
    if (writer != null) {
      try {
        writer.sendSetLamp1(reference, status, action, text);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }

  }

  public synchronized void sendCallDetail(CallAgentId reference, int value1,
                                          int value2, int value3, int value4,
                                          int value5, int value6, int value7,
                                          String text) {
    if (writer != null) {
      try {
        // value1 is written before reference, so the argument order differs from this method's
        // parameter order.
        writer.sendForwardFeatureDetail(value1, reference, value2, value3, value4,
                             value5, value6, value7, text);
      } catch (java.io.IOException e) {
        reportError(e);
      }
    }
  }

  /**
   * Packs a dotted address into one int, first octet in the top byte: octets 1, 2, 3 and 4 give
   * 0x01020304. Octets are not range-checked, so a last octet of 300 carries into the third byte.
   */
  private int parseAddress(String ipAddress) {
    int intAddr = 0;

    int index = 0;

    try {
      // extract dotted decimal IP address
      index = ipAddress.indexOf('.');
      intAddr = Integer.valueOf(ipAddress.
                                substring(0, index)).intValue() << 24;

      int index2 = ipAddress.indexOf('.', index + 1);
      intAddr += Integer.valueOf(ipAddress.
                                 substring(index + 1, index2)).intValue() << 16;

      index = ipAddress.indexOf('.', index2 + 1);
      intAddr += Integer.valueOf(ipAddress.
                                 substring(index2 + 1, index)).intValue() << 8;

      // Only StringIndexOutOfBoundsException, raised when fewer than three dots are found, maps to
      // 0; a non-numeric octet throws NumberFormatException to the sender that called this, and a
      // first octet of 128 or more gives a negative int.
      intAddr += Integer.valueOf(ipAddress.substring(index + 1)).intValue();

    } catch (StringIndexOutOfBoundsException e) {
      // if something is wrong with IP address then set it to 0 as default
      intAddr = 0;
    }

    return intAddr;
  }

  /**
   * Every send failure ends in closeConnection, which reports the close, so later sends become
   * no-ops until the next connect.
   */
  private void reportError(Exception theException) {
    if (LogHelper.isLoggable(LogLevel.ERROR)) {
      LogHelper.logger.error(getClass().
                                    getName(),
                                    "?",
                                    "Exception: " + theException.getMessage());

      LogHelper.logger.logException(theException);

    }

    // Called with the sender's lock already held; closeConnection takes the same lock again, which
    // Java monitors allow.
    closeConnection();
  }

  // Thread control
  private synchronized boolean awaitWork() {
    // Testing the flag before waiting means a shutdown that already happened is not slept through.
    if (interrupted == true) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "INTERRUPTED");

      return false;
    }

    // workPending is checked before wait(), so a signalWork that came earlier is not lost; wait
    // releases the lock, so connect and the signal methods can run meanwhile.
    if (workPending == false) {
      try {
        LogHelper.logger.debug(getClass().
                                     getName(),
                                     "?",
                                     "WAIT");

        wait(); // wait for signalWork or signalInterrupt
      } catch (java.lang.InterruptedException e) {
        LogHelper.logger.trace(getClass().
                                     getName(),
                                     "?",
                                     "Exception: " + e.getMessage());

        // An interrupt of the Java thread counts as a shutdown and is recorded in the flag.
        interrupted = true;
        return false;
      }
    }

    // Checked again because signalInterrupt may be what woke the wait.
    if (interrupted == true) {
      LogHelper.logger.debug(getClass().
                                   getName(),
                                   "?",
                                   "INTERRUPTED");

      return false;
    } else {
      // Consuming the flag means one signal yields one open attempt.
      workPending = false;
      return true;
    }
  }

  private synchronized void signalWork() {
    workPending = true;
    // notifyAll under the same monitor wakes the thread parked in awaitWork.
    notifyAll();
  }

  private synchronized void signalInterrupt() {
    interrupted = true;
    // Wakes the waiter like signalWork does, but makes awaitWork return false.
    notifyAll();
  }

}
