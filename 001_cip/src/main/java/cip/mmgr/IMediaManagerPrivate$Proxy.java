/*
 * Implements IMediaManagerPrivate by sending each call as a MediaInterfaceMessage with a fixed id
 * to the sink given at construction. It then reads the result with the getter for that id's type.
 * Ids 1 and 5 read a CapabilityList and an int[], and the rest read an int.
 */
package cip.mmgr;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;

public final class IMediaManagerPrivate$Proxy extends MessageHandler
  implements IMediaManagerPrivate
{
  /**
   * These values must agree with the case labels in IMediaManagerPrivate$Dispatcher; the methods
   * below repeat them as literals.
   */
  private static final short ID_GET_MEDIA_CAPABILITY_LIST = 1;
  private static final short ID_ICMP_UNREACHABLE = 2;
  private static final short ID_DSP_STARTED = 3;
  private static final short ID_RINGER_DONE = 4;
  private static final short ID_GET_VIDEO_CAPABILITY_LIST = 5;

  public IMediaManagerPrivate$Proxy(MessageSink stack)
  {
    super(stack);
  }

  public MediaCapabilities.CapabilityList getCapabilityList()
    throws MediaManagerException
  {
    IMediaManagerPrivate$MediaInterfaceMessage m = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)1);

    getSink().sinkMessage(m);
    return m.getCapabilityListResult();
  }

  public int[] getVideoCapabilityList()
    throws MediaManagerException
  {
    IMediaManagerPrivate$MediaInterfaceMessage m = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)5);

    getSink().sinkMessage(m);
    return m.getIntArrayResult();
  }

  public int getIcmpUnreachable()
    throws MediaManagerException
  {
    IMediaManagerPrivate$MediaInterfaceMessage m = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)2);

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int notifyRingerDone(int on_off, int remoteAddress)
    throws MediaManagerException
  {
    // on_off and remoteAddress are boxed into params 1 and 2, which the dispatcher unboxes in that
    // order.
    IMediaManagerPrivate$MediaInterfaceMessage m = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)4, new Integer(on_off), new Integer(remoteAddress));

    getSink().sinkMessage(m);
    return m.getIntResult();
  }

  public int getDspStarted()
    throws MediaManagerException
  {
    IMediaManagerPrivate$MediaInterfaceMessage m = new IMediaManagerPrivate$MediaInterfaceMessage(this, (short)3);

    getSink().sinkMessage(m);

    return m.getIntResult();
  }
}
