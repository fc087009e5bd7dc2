/*
 * Reads a text of width 24 and a call id pair, then asks the call agent to show that text as
 * caller id for the call. The extra value it passes is always empty.
 */
package cip.sccp;

import java.io.IOException;

final class StringValueMessage extends CcMessage
{
    private String text;
    private String extra= "";

    @Override
    void decode(MessageReader reader) throws IOException
    {
        text= reader.readString(24);
        callHandle= reader.readIdPair();
    }
    @Override
    void execute()
    {
        getCallAgent().showCallerId(callHandle, text, extra);
    }
}
