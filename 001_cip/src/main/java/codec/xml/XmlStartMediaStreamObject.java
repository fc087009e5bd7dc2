/*
 * Parsed mediaStream element of a start-media request. The node map declares the attributes and
 * child elements, the parser fills them, and onParseComplete then validates type, codec and mode
 * and maps the codec name to a numeric code. Getters read values back by name. The receive-volume
 * and port getters substitute fallback values when the underlying lookup throws
 * IllegalArgumentException.
 */
package codec.xml;

public final class XmlStartMediaStreamObject extends XmlElement2
{
    /**
     * Stays -1 until onParseComplete recognises the codec, so getCodec returns -1 before a
     * successful parse.
     */
    private int CODEC_VALUE = -1;
    private static final String ON_STOPPED = "onStopped";
    private static final String RECEIVE_VOLUME = "receiveVolume";
    private static final String TYPE = "type";
    private static final String CODEC = "codec";
    private static final String MODE = "mode";
    private static final String ADDRESS = "address";
    private static final String PORT = "port";

    public final String getOnStopped()
    {
        return getStringAttribute(ON_STOPPED);
    }

    public int getReceivedVolume()
    {
        try
        {
            return getIntegerAttribute(RECEIVE_VOLUME);
        }
        catch (IllegalArgumentException e)
        {
            // -1 means there is no usable receiveVolume attribute.
            return -1;
        }
    }

    public final String getMediaType()
    {
        return getStringElement(TYPE);
    }

    public int getCodec()
    {
        return CODEC_VALUE;
    }

    public String getCodecString()
    {
        return getStringElement(CODEC);
    }

    public final String getMode()
    {
        return getStringElement(MODE);
    }

    public final String getIpAddress()
    {
        return getStringElement(ADDRESS);
    }

    public final int getPort()
    {
        try
        {
            return getIntegerElement(PORT);
        }
        catch (IllegalArgumentException e)
        {
            // Same value as the 0x5000 (20480) passed in the port definition below.
            return 20480;
        }
    }

    @Override
    protected final XmlItem[] getXmlNodeMap()
    {
        XmlItem[] myNodes =
            new XmlItem[]
            {
                new XmlStringAttribute(ON_STOPPED, false, 0, 256, ""),
                new XmlIntegerAttribute(RECEIVE_VOLUME, false, 0, 100),
                new TextElementDef(TYPE, true, 0, 65),
                new TextElementDef(CODEC, true, 0, 65),
                new TextElementDef(MODE, true, 0, 65),
                new TextElementDef(ADDRESS, true, 0, 65),
                new IntegerElementDef(PORT, false, 20480, 0x8000, 0x5000)
            };

        return XmlItem.concat(super.getXmlNodeMap(), myNodes);
    }

    @Override
    protected final void onParseComplete()
        throws XmlParseException
    {
        String mediaType = getMediaType();
        String codec = getCodecString();
        String mode = getMode();
        // Only audio is accepted, compared ignoring case.
        if(!mediaType.equalsIgnoreCase("audio"))
        {
            throw new XmlParseException("InvalidResource (" + mediaType + ")");
        }
        if(codec.equals(""))
        {
            throw new XmlParseException("InvalidResource (" + codec + ")");
        }
        // These are independent checks rather than else-if, but the names are distinct, so at most
        // one matches. For example, "g.729" sets 12 and "Wideband" sets 21.
        if (codec.equalsIgnoreCase ("G.711") )
        {
            CODEC_VALUE  = 4;
        }
        if(codec.equalsIgnoreCase("G.722"))
        {
            CODEC_VALUE = 6;
        }
        if(codec.equalsIgnoreCase("G.723"))
        {
            CODEC_VALUE = 10;
        }
        if(codec.equalsIgnoreCase("G.728"))
        {
            CODEC_VALUE = 11;
        }
        if(codec.equalsIgnoreCase("G.729"))
        {
            CODEC_VALUE = 12;
        }
        if(codec.equalsIgnoreCase("GSM"))
        {
            CODEC_VALUE = 25;
        }
        if(codec.equalsIgnoreCase("Wideband"))
        {
            CODEC_VALUE = 21;
        }
        if(codec.equalsIgnoreCase("iLBC"))
        {
            CODEC_VALUE = 40;
        }
        // An unknown codec name such as "opus" leaves the value at -1 and fails the parse.
        if(CODEC_VALUE == -1)
        {
            throw new XmlParseException("InvalidResource (" + codec + ")");
        }

        // Mode must be send, receive or sendReceive, in any letter case.
        if( !(mode.equalsIgnoreCase("send") || mode.equalsIgnoreCase("receive") || mode.equalsIgnoreCase("sendReceive")))
        {
            throw new XmlParseException("InvalidResource (" + mode + ")");
        }
    }

    public XmlStartMediaStreamObject(NodePath path)
    {
        super(path);
    }
}
