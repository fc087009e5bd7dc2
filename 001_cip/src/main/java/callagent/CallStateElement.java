package callagent;

import codec.xml.XmlElement;
import cip.io.DeviceFileWriter;

/**
 Xml element holding the state of a call, written under the given tag name.
 Both hold states are written as "Hold".
 */

class CallStateElement extends XmlElement
{
    final String label;
    final CallState state;

    /**
       Creates a new instance of CallStateElement
    */

    CallStateElement(CallState state, String label)
    {
	super();

	this.state = state;
	this.label = label;
    }

    /**
       Writes the body for this element to the given writer
    */

    @Override
    protected void writeBody(DeviceFileWriter writer)
    {
	// States are compared by their string form, so any state whose text matches LOCAL_HOLD or
	// REMOTE_HOLD is written as "Hold". Every other state writes its own text.
	if (state.toString().equals(CallState.LOCAL_HOLD.toString()) ||
	    state.toString().equals(CallState.REMOTE_HOLD.toString()))
	{
	    writer.writeText("Hold");
	}
	else
	{
	    writer.writeText(state.toString());
	}
    }



    /**
       Writes the tag name for this element to the given writer
    */

    @Override
    protected void writeTagName(DeviceFileWriter writer)
    {
	writer.writeText(label);
    }
}
