/*
 * Exposes a fixed list of nine Ethernet counters as strings, refreshed from native statistics slot
 * 0 and written out as XML. update copies the value array from the object the native layer returns
 * for slot 0, clear resets that slot natively, and toXml emits a version header followed by one
 * tag per counter name.
 */
package cip.props;

import cip.io.DeviceFileWriter;
import codec.xml.XmlSerializable;
import codec.xml.XmlTagListElement;
import codec.xml.XmlVersionString;

public class NativeEthernetInfoProperty extends StringListProperty implements XmlSerializable
{
    /**
     * Names are paired by position with the value rows, so their count must stay equal to the nine
     * slots the constructor allocates.
     */
    final String[] statNames = 
    {
    	"TxFrames",
    	"TxBroadcasts",
    	"TxMulticasts",
    	"TxUnicasts",
    	"RxFrames",
    	"RxMulticasts",
    	"RxBroadcasts",
    	"RxUnicasts",
    	"RxPacketNoDes"	 
    };

    public NativeEthernetInfoProperty()
    {
        super(new String[9]);
    }

	public void clear() 
	{
		NativePropertyManager.clearNativeStatProperty(0);
	}
	
	public void update() 
	{
		NativeEthernetInfoProperty derivedProp = (NativeEthernetInfoProperty)NativePropertyManager.getNativeStatProperty(0);
		this.setValue(derivedProp.getValue());
	}
	
	public void checkPropertyStore() 
	{
		this.setPropertyChanged();	
	}
	
    public void initItem(int row, String value) 
	{
		this.setValue(row, value);
	}
    
    @Override
    public void toXml(final DeviceFileWriter writer) 
	{
		XmlTagListElement xmlObjIF = new XmlTagListElement()
    	{
    		protected String[] getTagNames()
    		{
    			return statNames;
    		}
    		
    		protected void writeItem(DeviceFileWriter writer,int item) 
    		{
    			writer.writeText(NativeEthernetInfoProperty.this.getValue(item));
    		}
    		
    		protected void writeTagName(DeviceFileWriter writer)
    		{
    			writer.writeText("EthernetInformation");
    		}
    	};
    	
    	writer.writeText((new XmlVersionString()).xmlToString());
    	xmlObjIF.toXml(writer);    	
     }
}
