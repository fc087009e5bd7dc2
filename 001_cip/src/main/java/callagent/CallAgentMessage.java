/*
 * Builds a message with eleven parameters: the first six go with the MessageFamily, spec and id to
 * the MessageWithParams constructor, and the last five are kept in order in package-visible final
 * fields.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.MessageWithParams;

/**
 * A MessageWithParams that carries five additional parameters.
 */
public final class CallAgentMessage extends MessageWithParams
{
    final Object extraOne;
    final Object extraTwo;
    final Object extraThree;
    final Object extraFour;
    final Object extraFive;

    /**
     * Creates a new call agent message.
     */
    public CallAgentMessage(MessageFamily _factory, Object _messageSpec, short _id, Object _par1, Object _par2, Object _par3, Object _par4, Object _par5, Object _par6, Object _par7, Object _par8, Object _par9, Object _par10, Object _par11)
    {
        super(_factory, _messageSpec, _id, _par1, _par2, _par3, _par4, _par5, _par6);
        // Parameter seven becomes extraOne, and so on up to parameter eleven.
        this.extraOne = _par7;
        this.extraTwo = _par8;
        this.extraThree = _par9;
        this.extraFour = _par10;
        this.extraFive = _par11;
    }
}
