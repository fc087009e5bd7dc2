/*
 * Implements IMediaManagerMultiMedia by turning each call into a message. Int arguments are boxed
 * and everything is packed by position into a MediaInterfaceMultiMediaMessage tagged with an id.
 * The message goes to the sink supplied at construction, and the int result or the exception is
 * read back from that same message. The ids must match the dispatcher's switch cases, which decode
 * the parameters from the same positions. No method here sends ids 6, 8 or 9.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

public final class IMediaManagerMultiMedia$Proxy extends MessageHandler
  implements IMediaManagerMultiMedia
{
  /**
   * Named ids for the message kinds; the methods pass the same values as literals, so changing a
   * constant here does not change what is sent.
   */
  private static final short ID_OPEN_MULTI_MEDIA_EGRESS = 1;
  private static final short ID_CLOSE_MULTI_MEDIA_EGRESS = 2;
  private static final short ID_OPEN_MULTI_MEDIA_INGRESS = 3;
  private static final short ID_CLOSE_MULTI_MEDIA_INGRESS = 4;
  private static final short ID_MISC_COMMAND = 5;
  private static final short ID_CLEAR_CONFERENCE = 6;
  private static final short ID_FLOW_CONTROL = 7;
  private static final short ID_CALL_INFO_UPDATE = 8;
  private static final short ID_CALL_STATE_UPDATE = 9;
  private static final short ID_FLOW_NOTIFY = 10;

  public IMediaManagerMultiMedia$Proxy(MessageSink stack)
  {
    super(stack);
  }

  public int openMultiMediaEgress(int chan_id, int channelOffset, int conf_number, int nEgressDirectionMask, int[] ulEgressGEntityId, int noChannel, int[] remote, CallAgentId ccId, OpenChannelAckIF ack, VideoCommandIF command)
    throws MediaManagerException
  {
    // Order matters: remote, ccId and ack go into secondArray, secondCall and thirdArray, which
    // the dispatcher's id 1 case casts back to int[], CallAgentId and OpenChannelAckIF.
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)1, new Integer(chan_id), new Integer(channelOffset), new Integer(conf_number), new Integer(nEgressDirectionMask), ulEgressGEntityId, new Integer(noChannel), remote, ccId, ack, command);

    getSink().sinkMessage(m);
    // Reads the outcome written into m during sinkMessage; a MediaManagerException stored by the
    // dispatcher is thrown from here.
    return m.getIntResult();
  }

  public int closeMultiMediaEgress(int chan_id, int conf_number, CallAgentId ccId)
    throws MediaManagerException
  {
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)2, new Integer(chan_id), new Integer(conf_number), ccId);

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int openMultiMediaIngress(int chan_id, int directionMask, int channelOffset, int tos, int channelGain, CallAgentId ccId, int[] ulIngressSEntityIds, int noChannel, int[] local, VideoCommandIF command)
    throws MediaManagerException
  {
    // Unlike egress, ccId sits in param 6 and the boxed noChannel in secondCall, matching the
    // dispatcher's id 3 case, which casts it to Integer.
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)3, new Integer(chan_id), new Integer(directionMask), new Integer(channelOffset), new Integer(tos), new Integer(channelGain), ccId, ulIngressSEntityIds, new Integer(noChannel), local, command);

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int closeMultiMediaIngress(int chan_id, int conf_number, CallAgentId ccId)
    throws MediaManagerException
  {
    // Closing ingress uses the same three-parameter layout as closing egress; only the id differs.
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)4, new Integer(chan_id), new Integer(conf_number), ccId);

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int miscCommand(int chan_id, int conf_number, CallAgentId ccId, int mediaChannel, int[] command)
    throws MediaManagerException
  {
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)5, new Integer(chan_id), new Integer(conf_number), ccId, new Integer(mediaChannel), command);

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int flowNotify(int mode, int channelType, int chan_id, int conf_number)
    throws MediaManagerException
  {
    // flowNotify carries four ints and no CallAgentId, so the dispatcher unboxes all four
    // parameters as Integer.
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)10, new Integer(mode), new Integer(channelType), new Integer(chan_id), new Integer(conf_number));

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int flowControl(int chan_id, int conf_number, CallAgentId ccId, int source)
    throws MediaManagerException
  {
    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = new IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(this, (short)7, new Integer(chan_id), new Integer(conf_number), ccId, new Integer(source));

    getSink().sinkMessage(m);
    return m.getIntResult();
  }
}
