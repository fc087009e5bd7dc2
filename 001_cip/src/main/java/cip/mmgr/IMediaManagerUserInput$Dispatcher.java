/*
 * Delivers user-input messages to an IMediaManagerUserInput listener and records the outcome of
 * each call in the message. The instance form takes the MediaTermination.class lock, the same lock
 * the streaming dispatcher uses. The static form maps ids 5, 6 and 7 to dtmfOn, dtmfOff and
 * dtmfBurst. An int return goes into the message through setResult and a MediaManagerException
 * through setError, while an unknown id ends in result.stop().
 */
package cip.mmgr;

import cip.app.KeypadKey;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.SystemException;

public final class IMediaManagerUserInput$Dispatcher implements MessageSink {
    private final IMediaManagerUserInput m_listener;

    public IMediaManagerUserInput$Dispatcher(IMediaManagerUserInput listener) {
        m_listener = listener;
    }

    @Override
    public void sinkMessage(Message message) {
        synchronized (MediaTermination.class) {
            sinkMessage(m_listener, message);
        }
    }

    public static void sinkMessage(IMediaManagerUserInput input, Message message) {
        // FAMILY.getId() is 2561, the same value as IMediaManagerStreaming.ID_FAMILY. A message
        // that passes this test must therefore be an
        // IMediaManagerUserInput$MediaInterfaceUserInputMessage, or the cast below throws
        // ClassCastException.
        if (message.getFamily().getId() != IMediaManagerUserInput.FAMILY.getId()) {
            return;
        }

        IMediaManagerUserInput$MediaInterfaceUserInputMessage msg = (IMediaManagerUserInput$MediaInterfaceUserInputMessage) message;
        try {
            msg = (IMediaManagerUserInput$MediaInterfaceUserInputMessage) message;
            switch (message.getID()) {
                case 7: // '\007'
                    ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).setResult(
                            input.dtmfBurst(
                                    (KeypadKey) ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).getParam1(),
                                    (ToneDirection) ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).getParam2(),
                                    ((Integer) ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).getParam3()).intValue()));
                    break;

                case 6: // '\006'
                    ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).setResult(
                            input.dtmfOff());
                    break;

                case 5: // '\005'
                    ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).setResult(
                            input.dtmfOn(
                                    (KeypadKey) ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).getParam1(),
                                    (ToneDirection) ((IMediaManagerUserInput$MediaInterfaceUserInputMessage) msg).getParam2()));
                    break;

                default:
                    // Any id other than 5, 6 or 7 reaches the SystemException catch, which stops
                    // result without storing a value.
                    throw new SystemException();
            }
        } catch (MediaManagerException e) {
            msg.setError(e);
        } catch (SystemException ex) {
            msg.result.stop();
        }
    }
}
