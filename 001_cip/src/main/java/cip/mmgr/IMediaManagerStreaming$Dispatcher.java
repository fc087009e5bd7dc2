/*
 * Unpacks a streaming-family message and runs the matching IMediaManagerStreaming call on a
 * listener, then stores the return value or exception in the message so the sender can read it
 * back. The instance form locks MediaTermination.class and hands off to the static form. The
 * static form checks the family id, picks the method by a message id from 1 to 16, unboxes each
 * parameter from the message and writes the result through setResult or setResultObject. A
 * MediaManagerException from the listener goes into the message through setError, and an unknown
 * id ends in result.stop().
 */
package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.SystemException;

/**
 * Binds one listener to the MessageSink interface so that streaming-family messages delivered to
 * this sink reach it.
 */
public final class IMediaManagerStreaming$Dispatcher implements MessageSink {

    public IMediaManagerStreaming$Dispatcher(IMediaManagerStreaming listener) {
        m_listener = listener;
    }

    @Override
    public void sinkMessage(Message message) {
        // Holding the MediaTermination.class lock puts every call made through this instance in
        // sequence with the user-input dispatcher's instance form, which takes the same lock, and
        // with any other code synchronized on that class. The static overload takes no lock, so
        // callers that use it directly get no such ordering.
        synchronized (MediaTermination.class) {
            sinkMessage(m_listener, message);
        }
    }

    /**
     * Messages of another family return at once and their result is not touched; callers may pass
     * any Message here.
     */
    public static void sinkMessage(IMediaManagerStreaming streaming,
                                   Message message) {
        // ID_FAMILY is 0x0A01, the same value as the 2561 that IMediaManagerUserInput.FAMILY
        // returns. A message that passes this test must therefore also be an
        // IMediaManagerStreaming$MediaInterfaceMessage, or the cast below throws
        // ClassCastException.
        if (message.getFamily().getId() != IMediaManagerStreaming.ID_FAMILY)
            return;
        // The cast is made before the try so that the catch blocks have a reference to store the
        // outcome in.
        IMediaManagerStreaming$MediaInterfaceMessage interfaceMessage = (IMediaManagerStreaming$MediaInterfaceMessage) message;
        try {
            IMediaManagerStreaming$MediaInterfaceMessage msg = (IMediaManagerStreaming$MediaInterfaceMessage) message;
            // Each case unboxes the parameters in the order the listener method declares them. A
            // parameter of another type, or a null where a primitive is expected, throws
            // ClassCastException or NullPointerException. Neither catch handles these, so they
            // leave sinkMessage with no result set.
            switch (message.getID()) {
                case 16: // '\020'
                    msg.setResult(streaming.releaseResource(
                            ((Integer) msg.getParam1()).intValue()));
                    break;

                case 15: // '\017'
                    msg.setResult(streaming.setVolume(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            ((Integer) msg.getParam3()).intValue()));
                    break;

                case 14: // '\016'
                    msg.setResult(streaming.setSpeakerVolume(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            ((Integer) msg.getParam3()).intValue(),
                            ((Short) msg.getParam4()).shortValue()));
                    break;

                case 13: // '\r'
                    msg.setResult(streaming.setMuteDirection(
                            ((Boolean) msg.getParam1()).booleanValue(),
                            ((Boolean) msg.getParam2()).booleanValue()));
                    break;

                case 12: // '\f'
                    msg.setResult(streaming.setMute(
                            ((Boolean) msg.getParam1()).booleanValue()));
                    break;

                case 11: // '\013'
                    msg.setResult(streaming.stopTone(
                            (ToneType) msg.getParam1(),
                            ((Integer) msg.getParam2()).intValue()));
                    break;

                case 10: // '\n'
                    msg.setResult(streaming.configureMixer(
                            ((Short) msg.getParam1()).shortValue(),
                            (short[]) msg.getParam2(),
                            ((Short) msg.getParam3()).shortValue(),
                            (short[]) msg.getParam4(),
                            (short[]) msg.getParam5(),
                            (ToneDirection) msg.getParam6()));
                    break;

                case 9: // '\t'
                    msg.setResult(streaming.playTone(
                            (ToneType) msg.getParam1(),
                            (ToneDirection) msg.getParam2(),
                            ((Integer) msg.getParam3()).intValue(),
                            ((Boolean) msg.getParam4()).booleanValue()));
                    break;

                case 8: // '\b'
                    msg.setResult(streaming.stopRecording(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue()));
                    break;

                case 7: // '\007'
                    // startRecording reads param7 as a Boolean, while setRoute at id 5 reads it as
                    // an Integer, so the sender must box the seventh value to suit the id it uses.
                    msg.setResult(streaming.startRecording(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            ((Integer) msg.getParam3()).intValue(),
                            ((Integer) msg.getParam4()).intValue(),
                            ((Integer) msg.getParam5()).intValue(),
                            ((Short) msg.getParam6()).shortValue(),
                            ((Boolean) msg.param7).booleanValue()));
                    break;

                case 6: // '\006'
                    msg.setResult(streaming.queryStatus(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue()));
                    break;

                case 5: // '\005'
                    msg.setResult(streaming.setRoute(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            ((Integer) msg.getParam3()).intValue(),
                            ((Integer) msg.getParam4()).intValue(),
                            ((Integer) msg.getParam5()).intValue(),
                            ((Short) msg.getParam6()).shortValue(),
                            ((Integer) msg.param7).intValue()));
                    break;

                case 4: // '\004'
                    msg.setResult(streaming.detachSource(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            (CallAgentId) msg.getParam3(),
                            ((Integer) msg.getParam4()).intValue()));
                    break;

                case 3: // '\003'
                    // openIngress returns an int array rather than an int, so the array is copied
                    // into an IMediaManagerStreaming$OpenIngressObject and stored with
                    // setResultObject, and the sender must read it with getResult, not
                    // getShortResult. Arguments from the seventh on are read straight from the
                    // message's fields, because only six travel through getParamN. A null array
                    // makes that constructor throw NullPointerException.
                    msg.setResultObject(new IMediaManagerStreaming$OpenIngressObject(
                            streaming.openIngress(
                                    ((Integer) msg.getParam1()).intValue(),
                                    ((Integer) msg.getParam2()).intValue(),
                                    (CallAgentId) msg.getParam3(),
                                    ((Integer) msg.getParam4()).intValue(),
                                    ((Short) msg.getParam5()).shortValue(),
                                    ((Integer) msg.getParam6()).intValue(),
                                    ((Integer) msg.param7).intValue(),
                                    ((Boolean) msg.param8).booleanValue(),
                                    ((Integer) msg.param9).intValue(),
                                    ((Integer) msg.param10).intValue(),
                                    ((Short) msg.param11).shortValue(),
                                    ((Short) msg.param12).shortValue(),
                                    (byte[]) msg.param13,
                                    (byte[]) msg.param14,
                                    ((Integer) msg.param15).intValue(),
                                    (MixingMode) msg.mixingMode,
                                    (MixingParty) msg.mixingParty)));
                    break;

                case 2: // '\002'
                    msg.setResult(streaming.attachSource(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            (CallAgentId) msg.getParam3(),
                            ((Integer) msg.getParam4()).intValue()));
                    break;

                case 1: // '\001'
                    // openEgress returns a short, which setResult widens to int; getShortResult
                    // narrows it back, so a value of 300 comes back as 300.
                    msg.setResult(streaming.openEgress(
                            ((Integer) msg.getParam1()).intValue(),
                            ((Integer) msg.getParam2()).intValue(),
                            (CallAgentId) msg.getParam3(),
                            ((Integer) msg.getParam4()).intValue(),
                            ((Integer) msg.getParam5()).intValue(),
                            ((Short) msg.getParam6()).shortValue(),
                            ((Integer) msg.param7).intValue(),
                            (int[]) msg.param8,
                            ((Integer) msg.param9).intValue(),
                            ((Integer) msg.param10).intValue(),
                            ((Short) msg.param11).shortValue(),
                            ((Short) msg.param12).shortValue(),
                            (byte[]) msg.param13,
                            (byte[]) msg.param14,
                            ((Integer) msg.param15).intValue(),
                            (MixingMode) msg.mixingMode,
                            (MixingParty) msg.mixingParty));
                    break;

                default:
                    // An id outside 1 to 16 is handled as a protocol error: the SystemException is
                    // caught below and result.stop() is called in place of storing a value.
                    throw new SystemException();
            }
        } catch (MediaManagerException e) {
            // The exception object itself becomes the stored result, and getResult on the message
            // rethrows it to the sender.
            interfaceMessage.setError(e);
        } catch (SystemException ex) {
            interfaceMessage.result.stop();
        }
    }

    /**
     * Every instance-level delivery goes to this listener; it is fixed at construction.
     */
    private final IMediaManagerStreaming m_listener;
}
