/*
 * Holds one private-interface request and its outcome: either no parameters or two, plus a result
 * holder. The dispatcher fills that holder with an Integer, a CapabilityList, an int[] or a
 * MediaManagerException. Each typed getter casts the stored value to its own type, so the caller
 * must use the getter that matches the id it sent.
 */
package cip.mmgr;

import cip.sys.MessageWithParams;
import cip.sys.ThreadStopper;

public final class IMediaManagerPrivate$MediaInterfaceMessage extends MessageWithParams
{
  public final ThreadStopper result = new ThreadStopper();

  /**
   * Package-private; used for id 4, whose two parameters are the boxed on_off and remoteAddress.
   */
  IMediaManagerPrivate$MediaInterfaceMessage(Object replyTo, short id, Object p1, Object p2)
  {
    super(IMediaManagerPrivate.FAMILY, replyTo, id, p1, p2);
  }

  public IMediaManagerPrivate$MediaInterfaceMessage(Object replyTo, short id)
  {
    super(IMediaManagerPrivate.FAMILY, replyTo, id);
  }

  public void setError(MediaManagerException x)
  {
    this.result.set(x);
  }

  public void setIntResult(int value)
  {
    this.result.set(new Integer(value));
  }

  public int getIntResult()
    throws MediaManagerException
  {
    if (this.result.hasValue())
      return ((Integer)this.result.get()).intValue();
    throw ((MediaManagerException)this.result.get());
  }

  public MediaCapabilities.CapabilityList getCapabilityListResult()
    throws MediaManagerException
  {
    if (this.result.hasValue())
    {
      return (MediaCapabilities.CapabilityList)this.result.get();
    }
    throw ((MediaManagerException)this.result.get());
  }

  public int[] getIntArrayResult()
    throws MediaManagerException
  {
    if (this.result.hasValue())
    {
      return (int[])this.result.get();
    }
    throw ((MediaManagerException)this.result.get());
  }
}
