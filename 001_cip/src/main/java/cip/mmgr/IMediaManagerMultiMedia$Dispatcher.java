/*
 * Unpacks IMediaManagerMultiMedia request messages, calls the matching method on a listener, and
 * stores the outcome back in the message. The instance method wraps the static dispatch in a lock
 * on MediaTermination.class, so calls through any dispatcher that holds that lock run one at a
 * time. The static method ignores messages of another family and picks the target method by
 * message id. It then unboxes the positional parameters and records either the int return value or
 * the thrown MediaManagerException in the message's result.
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.SystemException;

public final class IMediaManagerMultiMedia$Dispatcher implements MessageSink
{
  private final IMediaManagerMultiMedia listener;

  public IMediaManagerMultiMedia$Dispatcher(IMediaManagerMultiMedia listener)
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

  public static void sinkMessage(IMediaManagerMultiMedia obj, Message msg)
  {
    // Messages of other families are ignored and their result is left untouched.
    if (msg.getFamily().getId() != IMediaManagerMultiMedia.FAMILY.getId()) {
      return;
    }

    IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage qm = (IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage)msg;
    try
    {
      IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage m = (IMediaManagerMultiMedia$MediaInterfaceMultiMediaMessage)msg;

      switch (msg.getID())
      {
      case 1:
        m.setIntResult(0);
        // For id 1 the extra fields hold remote as secondArray, ccId as secondCall and ack as
        // thirdArray, in the order the proxy packed them.
        m.setIntResult(obj.openMultiMediaEgress(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), ((Integer)m.getParam3()).intValue(), ((Integer)m.getParam4()).intValue(), (int[])m.getParam5(), ((Integer)m.getParam6()).intValue(), (int[])m.secondArray, (CallAgentId)m.secondCall, (OpenChannelAckIF)m.thirdArray, (VideoCommandIF)m.commandCallback));

        break;
      case 2:
        m.setIntResult(0);
        m.setIntResult(obj.closeMultiMediaEgress(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), (CallAgentId)m.getParam3()));

        break;
      case 3:
        m.setIntResult(0);
        // For id 3 the same fields are used differently: the CallAgentId is param 6, secondCall
        // holds the boxed channel count and thirdArray holds the int[] local, so how a field is
        // read must follow the id.
        m.setIntResult(obj.openMultiMediaIngress(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), ((Integer)m.getParam3()).intValue(), ((Integer)m.getParam4()).intValue(), ((Integer)m.getParam5()).intValue(), (CallAgentId)m.getParam6(), (int[])m.secondArray, ((Integer)m.secondCall).intValue(), (int[])m.thirdArray, (VideoCommandIF)m.commandCallback));

        break;
      case 4:
        m.setIntResult(0);
        m.setIntResult(obj.closeMultiMediaIngress(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), (CallAgentId)m.getParam3()));

        break;
      case 5:
        m.setIntResult(0);
        m.setIntResult(obj.miscCommand(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), (CallAgentId)m.getParam3(), ((Integer)m.getParam4()).intValue(), (int[])m.getParam5()));

        break;
      case 7:
        m.setIntResult(0);
        m.setIntResult(obj.flowControl(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), (CallAgentId)m.getParam3(), ((Integer)m.getParam4()).intValue()));

        break;
      case 10:
        m.setIntResult(0);
        m.setIntResult(obj.flowNotify(((Integer)m.getParam1()).intValue(), ((Integer)m.getParam2()).intValue(), ((Integer)m.getParam3()).intValue(), ((Integer)m.getParam4()).intValue()));

        break;
      case 6:
      case 8:
      case 9:
      // Ids 6, 8 and 9 have no handler and share the SystemException path with unknown ids.
      default:
        throw new SystemException();
      }
    }
    catch (MediaManagerException ex)
    {
      qm.setError(ex);
    }
    catch (SystemException ex)
    {
      // An unhandled id throws before anything is stored and lands here, so the result is released
      // instead, whereas a MediaManagerException from the listener is stored for the caller to
      // rethrow.
      qm.result.release();
    }
  }
}
