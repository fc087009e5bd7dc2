/*
 * Holds the call agent's feature menu items as an array and serializes them to XML through
 * FeatureListXml.
 */
package callagent;

import cip.io.DeviceFileWriter;
import codec.xml.XmlSerializable;

// Feature entries.  These are the call agent's features.
final class CallAgentEntryList implements XmlSerializable
{
    cip.app.ListenerMenuItem[] items;

    void setItems(cip.app.ListenerMenuItem[] items)
    {
        this.items = items;
    }

    cip.app.ListenerMenuItem[] getItems()
    {
        return items;
    }

    void clearItems() {}

    /**
     * Replaces the array with a new empty one, so callers see zero items rather than null.
     */
    void reset()
    {
        setItems(new cip.app.ListenerMenuItem[0]);
    }

	// serialization
    @Override
    public void toXml(DeviceFileWriter writer)
    {
        new FeatureListXml(this).toXml(writer);
    }

    CallAgentEntryList()
    {
        items = new cip.app.ListenerMenuItem[0];
    }
}
