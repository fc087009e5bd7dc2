/*
 * Abstract line that finds the event handler for a CallAgentId, sets per-call flags, requests an
 * action and writes itself as XML.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlSerializable;

// The line base
abstract class CallAgentLineBase implements XmlSerializable
{
    abstract CallAgentEventHandler2 handlerFor(CallAgentId id);

    abstract void setFlag(CallAgentId id, boolean flag);

    abstract void requestAction();

 	// serialization
    @Override
    public abstract void toXml(DeviceFileWriter writer);

}
