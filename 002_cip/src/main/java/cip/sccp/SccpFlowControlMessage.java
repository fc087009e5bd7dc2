/*
 * Decodes a flow-control message made of a call reference, an index, an id and a value, and passes
 * them to the multimedia service's flowControl, logging media and system exceptions at info level
 * instead of rethrowing them.
 */
package cip.sccp;

import callagent.CallAgentId;
import cip.mmgr.MediaManagerException;
import cip.sys.SystemException;

import java.io.IOException;

/**
 * Message handler for flow control command messages.
 */
final class SccpFlowControlMessage extends CcMessage {
  private int callRef;
  private int flowIndex;
  private int flowValue;
  private CallAgentId flag;

  @Override
  void decode(MessageReader theReader) throws IOException {
    // Fields are read in wire order (int, int, id, int), which is also the argument order
    // flowControl receives.
    callRef = theReader.readInt();
    flowIndex = theReader.readInt();
    flag = theReader.readSingleId();
    flowValue = theReader.readInt();
  }

  @Override
  void execute() {
    try {
      getMultiMedia().flowControl(callRef, flowIndex, flag,
          flowValue);

    } catch (MediaManagerException mme) {
      SccpMessageFactory.logInfo(getClass().
                                  getName(),
                                  mme.toString());

    } catch (SystemException se) {
      SccpMessageFactory.logInfo(getClass().
                                  getName(),
                                  " FlowControlCommandMessage" +
                                  se.toString());

    }
  }

 }
