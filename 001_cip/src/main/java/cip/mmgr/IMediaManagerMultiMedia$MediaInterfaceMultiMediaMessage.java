/*
 * Carries one multimedia request from proxy to dispatcher and its outcome back. Up to six
 * positional parameters go to MessageWithParams. The widest constructor also fills four extra
 * fields, which the other constructors leave null. The result holder receives either a boxed int
 * or a MediaManagerException, and getIntResult turns that back into a return value or a throw.
 */
package cip.mmgr;

import cip.sys.MessageWithParams;
import cip.sys.ThreadStopper;

public final class IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage extends MessageWithParams
{
  public final ThreadStopper result = new ThreadStopper();

  /**
   * Package-private, so only cip.mmgr code can fill or read them; what each one holds depends on
   * the message id.
   */
  Object secondArray;
  Object secondCall;
  Object thirdArray;
  Object commandCallback;

  public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object replyTo, short id, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object secondArrayPrm, Object secondCallPrm, Object thirdArrayPrm, Object commandCallbackPrm)
  {
    super(IMediaManagerMultiMedia.FAMILY, replyTo, id, p1, p2, p3, p4, p5, p6);

    this.secondArray = secondArrayPrm;
    this.secondCall = secondCallPrm;
    this.thirdArray = thirdArrayPrm;
    this.commandCallback = commandCallbackPrm;
  }

  public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object replyTo, short id, Object p1, Object p2, Object p3)
  {
    super(IMediaManagerMultiMedia.FAMILY, replyTo, id, p1, p2, p3);
  }

  public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object replyTo, short id, Object p1, Object p2, Object p3, Object p4)
  {
    super(IMediaManagerMultiMedia.FAMILY, replyTo, id, p1, p2, p3, p4);
  }

  public IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage(Object replyTo, short id, Object p1, Object p2, Object p3, Object p4, Object p5)
  {
    super(IMediaManagerMultiMedia.FAMILY, replyTo, id, p1, p2, p3, p4, p5);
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
    // With no value present, the stored object is taken to be the listener's exception and is
    // thrown.
    if (this.result.hasValue()) {
      return ((Integer)this.result.get()).intValue();
    }
    throw ((MediaManagerException)this.result.get());
  }
}
