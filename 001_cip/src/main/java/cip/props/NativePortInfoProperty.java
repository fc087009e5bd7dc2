/*
 * Holds a per-port list of traffic, neighbour-discovery and speed values as strings, one row per
 * entry of statNames, mirrored from the native statistics slot chosen by index. update replaces
 * all rows with those of the port object the native layer returns, clear resets that slot
 * natively, and toXml writes a version header then the rows under their tag names.
 */
package cip.props;

import cip.io.DeviceFileWriter;
import codec.xml.XmlSerializable;
import codec.xml.XmlTagListElement;
import codec.xml.XmlVersionString;

public final class NativePortInfoProperty extends StringListProperty implements XmlSerializable
{
	/**
	 * Native statistics slot this property reads and clears; the no-argument constructor uses 4.
	 */
	private final int index;
    
    final static String[] statNames = 
    {
        "RxtotalPkt",
        "RxcrcErr",
        "RxalignErr",
        "Rxmulticast",
        "Rxbroadcast",
        "Rxunicast",
        "RxshortErr",
        "RxshortGood",
        "RxlongGood",
        "RxlongErr",
        "Rxsize64",
        "Rxsize65to127",
        "Rxsize128to255",
        "Rxsize256to511",
        "Rxsize512to1023",
        "Rxsize1024to1518",
        "RxtokenDrop",
        "TxexcessDefer",
        "TxlateCollision",
        "TxtotalGoodPkt",
        "Txcollisions",
        "TxexcessLength",
        "Txbroadcast",
        "Txmulticast",
        "lldpFramesOutTotal",
        "lldpAgeoutsTotal",
        "lldpFramesDiscardedTotal",
        "lldpFramesInErrorsTotal",
        "lldpFramesInTotal",
        "lldpTLVDiscardedTotal",
        "lldpTLVUnrecognizedTotal",
        "CDPNeighborDeviceId",
        "CDPNeighborIP",
		"CDPNeighborPort",
		"LLDPNeighborDeviceId",
		"LLDPNeighborIP",
		"LLDPNeighborPort",
		"PortSpeed"
    };

    public NativePortInfoProperty()
    {
        this(4);
    }
    
    public NativePortInfoProperty(int index)
    {
        // Sizing from statNames keeps one value row per tag name, so adding a name grows the array
        // too.
        super(new String[NativePortInfoProperty.statNames.length]);
        this.index = index;
    }

	public void clear() 
	{
		NativePropertyManager.clearNativeStatProperty(this.index);
	}
	
	public void update() 
	{
		// The native object for this slot must itself be a NativePortInfoProperty, or the cast
		// throws ClassCastException.
		NativePortInfoProperty derivedProp = (NativePortInfoProperty)NativePropertyManager.getNativeStatProperty(this.index);
		this.setValue(derivedProp.getValue());		
	}
	
    public void initItem(int row, String value) 
	{
		this.setValue(row, value);		
	}
	
	public void checkPropertyStore() 
	{
		// Marks the property changed and notifies listeners, so commit() treats it as pending.
		this.setPropertyChanged();		
	}

    @Override
    public void toXml(final DeviceFileWriter writer) 
	{
		XmlTagListElement xmlObjIF = new XmlTagListElement()
    	{
    		protected String[] getTagNames()
    		{
    			return NativePortInfoProperty.statNames;
    		}
    		
    		protected void writeItem(DeviceFileWriter writer,int item) 
    		{
    			writer.writeText(NativePortInfoProperty.this.getValue(item));
    		}
    		
    		protected void writeTagName(DeviceFileWriter writer)
    		{
    			writer.writeText("PortInformation");
    		}
    	};
    	
    	writer.writeText((new XmlVersionString()).xmlToString());
    	xmlObjIF.toXml(writer);    	
     }
}
