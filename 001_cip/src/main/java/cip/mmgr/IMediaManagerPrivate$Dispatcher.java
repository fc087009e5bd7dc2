/*
 * Routes IMediaManagerPrivate request messages to a listener under the same MediaTermination.class
 * lock that the multimedia dispatcher takes, and stores each result back in the message. The
 * capability queries store the returned object itself, while the other calls store a boxed int.
 */
package cip.mmgr;

import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.SystemException;

public final class IMediaManagerPrivate$Dispatcher
  implements MessageSink
{
  private final IMediaManagerPrivate listener;

  public IMediaManagerPrivate$Dispatcher(IMediaManagerPrivate listener)
  {
    this.listener = listener;
  }

  public void sinkMessage(Message msg)
  {
    synchronized (MediaTermination.class)
    {
      sinkMessage(this.listener, msg);
    }
  }

  public static void sinkMessage(IMediaManagerPrivate o, Message msg)
  {
    // 2561 is the same value as 0xa01, the family id that both interfaces declare.
    if (msg.getFamily().getId() != 2561) {
      return;
    }

    IMediaManagerPrivate$MediaInterfaceMessage qm = (IMediaManagerPrivate$MediaInterfaceMessage)msg;
    try
    {
      IMediaManagerPrivate$MediaInterfaceMessage m = (IMediaManagerPrivate$MediaInterfaceMessage)msg;

      switch (msg.getID())
      {
      case 1:
        m.result.set(o.getCapabilityList());

        break;
      case 5:
        m
          .result
          .set(o
          .getVideoCapabilityList());

        break;
      case 2:
        m.setIntResult(o.getIcmpUnreachable());

        break;
      case 3:
        m.setIntResult(o.getDspStarted());

        break;
      case 4:
        m.setIntResult(o.notifyRingerDone(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue()));

        break;
      default:
        // Unknown ids store no value; the catch below releases the result instead.
        throw new SystemException();
      }
    }
    catch (MediaManagerException ex)
    {
      qm.setError(ex);
    }
    catch (SystemException ex)
    {
      qm.result.release();
    }
  }
}
