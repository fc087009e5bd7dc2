/*
 * Carries one streaming request from sender to dispatcher and brings its outcome back. Up to six
 * arguments go to the MessageWithParams superclass and are read with getParamN. The seventh
 * argument onward, plus mixingMode and mixingParty, are kept in package-private fields that
 * IMediaManagerStreaming$Dispatcher reads directly. The dispatcher fills result through setResult,
 * setResultObject or setError, and the sender then calls getResult or getShortResult, which
 * returns the value or rethrows the stored MediaManagerException.
 */
package cip.mmgr;

import cip.sys.MessageWithParams;
import cip.sys.ThreadStopper;

public final class IMediaManagerStreaming$MediaInterfaceMessage extends MessageWithParams {

    /**
     * The constructors are package-private, so only cip.mmgr code builds these messages, and each
     * one is tagged with IMediaManagerStreaming.FAMILY.
     */
    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                 short id, Object param1) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1);
    }

    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                         short id, Object param1, Object param2) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1, param2);
    }

    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                         short id, Object param1, Object param2,
                                                         Object param3) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1, param2, param3);
    }

    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                         short id, Object param1, Object param2,
                                                         Object param3, Object param4) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1, param2, param3, param4);
    }

    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                 short id, Object param1, Object param2,
                                                 Object param3, Object param4, Object param5,
                                                 Object param6) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1, param2, param3, param4, param5, param6);
    }

    /**
     * The superclass call takes only six arguments, so param7 is kept in a field; setRoute (id 5)
     * and startRecording (id 7) are the seven-argument requests.
     */
    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                         short id, Object param1, Object param2,
                                                         Object param3, Object param4, Object param5,
                                                         Object param6, Object param7) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1, param2, param3, param4, param5, param6);
        this.param7 = param7;
    }

    /**
     * This nineteen-argument form serves openEgress (id 1) and openIngress (id 3). The fields it
     * sets stay null in messages built by the shorter constructors.
     */
    IMediaManagerStreaming$MediaInterfaceMessage(Object sender,
                                                 short id, Object param1, Object param2,
                                                 Object param3, Object param4, Object param5,
                                                 Object param6, Object param7, Object param8,
                                                 Object param9, Object param10, Object param11,
                                                 Object param12, Object param13, Object param14,
                                                 Object param15, Object mixingMode, Object mixingParty) {
        super(IMediaManagerStreaming.FAMILY, sender, id, param1, param2, param3, param4, param5, param6);
        this.param7 = param7;
        this.param8 = param8;
        this.param9 = param9;
        this.param10 = param10;
        this.param11 = param11;
        this.param12 = param12;
        this.param13 = param13;
        this.param14 = param14;
        this.param15 = param15;
        this.mixingMode = mixingMode;
        this.mixingParty = mixingParty;
    }

    public void setError(MediaManagerException e) {
        result.set(e);
    }

    /**
     * Boxes the listener's int so that getResult and getShortResult can cast it back to Integer.
     */
    public void setResult(int i) {
        result.set(new Integer(i));
    }

    public void setResultObject(Object value) {
        result.set(value);
    }

    /**
     * Returns whatever setResult or setResultObject stored when result.isSuccess() is true;
     * otherwise the stored value is cast to MediaManagerException and thrown.
     */
    public Object getResult() throws MediaManagerException {
        if (result.isSuccess())
            return result.getValue();
        else
            throw (MediaManagerException) result.getValue();
    }

    /**
     * Expects an Integer stored by setResult and narrows it with shortValue, so 70000 would come
     * back as 4464. After setResultObject with a non-Integer value it throws ClassCastException.
     */
    public short getShortResult()
            throws MediaManagerException {
        if (result.isSuccess())
            return ((Integer) result.getValue()).shortValue();
        else
            throw (MediaManagerException) result.getValue();
    }

    /**
     * The dispatcher and the sender share this slot; it is public and final, so both reach the
     * same ThreadStopper for the life of the message.
     */
    public final ThreadStopper result = new ThreadStopper();
    Object param7;
    Object param8;
    Object param9;
    Object param10;
    Object param11;
    Object param12;
    Object param13;
    Object param14;
    Object param15;
    Object mixingMode;
    Object mixingParty;

}
