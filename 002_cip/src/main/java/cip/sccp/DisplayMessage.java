/*
 * Reads a line id, a call id, a mode and a text of width 96, and passes them unchanged to the
 * event listener's onTextEvent when a listener is set.
 */
package cip.sccp;

import java.io.IOException;

class DisplayMessage extends CcMessage
{
    protected int lineId;
    protected int callId;
    protected int mode;
    protected String text;

    @Override
    void decode(MessageReader reader) throws IOException
    {
        lineId= reader.readInt();
        callId= reader.readInt();
        mode= reader.readInt();
        text= reader.readString(96);
    }
    @Override
    void execute()
    {
		if(getEventListener() != null)
			getEventListener().onTextEvent(lineId, callId, mode, text);
    }
}
