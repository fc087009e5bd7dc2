/*
 * Builds a mode-info XML document from plane header values and a fixed array of ModeInfoHolder
 * field slots. Each holder's id, name, title, prompt and hint carry the field type, attribute,
 * help index, name and value. Setters fill slots by index, and toXmlString writes the header and
 * then every slot in array order.
 */
package codec.xml;

/**
* Builds the CiscoIPPhoneModeInfo XML document.
*/
public final class XmlModeInfoObject extends XmlEncodedObject 
{
	/**
	 * Allocated once, so indices passed to the field setters must be below its length or the array
	 * access throws.
	 */
	private ModeInfoHolder[] fields;
	private String prompt = "";
	private String notify = "";
	private String status = "";
	private String planeTitle = "";	
	private int softKeyMask = 0;
	private int fieldCount = 0;
	private int softKeyIndex = 0;
    private static XmlVersionString xmlVersion = new XmlVersionString();

    /**
     * Allocates 100 field slots.
     */
    public XmlModeInfoObject()
    {
        super();
        initFields(100);
    }

    public XmlModeInfoObject(int modeInfoCount)
    {
        super();
        initFields(modeInfoCount);
    }

    public void setPlaneTitle(String planeTitle)
    {
       this.planeTitle = planeTitle;
    }

    public void setFieldCount(int fieldCount)
    {
       this.fieldCount = fieldCount; 
    }

    public void setSoftKeyIndex(int softKeyIndex)
    {
       this.softKeyIndex = softKeyIndex; 
    }

    public void setSoftKeyMask(int softKeyMask)
    {
       this.softKeyMask = softKeyMask; 
    }

    public void setPrompt(String prompt)
    {
       this.prompt = prompt;
    }

    public void setNotifty(String notify)
    {
       this.notify = notify;
    }

    public void setStatus(String status)
    {
       this.status = status; 
    }

    public void setFieldType(int index, int fieldType)
    {
      this.fields[index].id = fieldType;
    }

    public void setFieldAttr(int index, String fieldAttr)
    {
      this.fields[index].name = fieldAttr;
    }

    public void setFieldHelpId(int index, String fieldHelpIndex)
    {
      this.fields[index].title = fieldHelpIndex;
    }

    public void setFieldName(int index, String fieldName)
    {
      this.fields[index].prompt = fieldName;
    }

    public void setFieldValue(int index, String fieldValue)
    {
      this.fields[index].hint = fieldValue;
    }


	private void initFields(int modeInfoCount)
    {
        this.fields = new ModeInfoHolder[modeInfoCount];
			
        for(int i = 0; i < modeInfoCount; i++)
        {
           this.fields[i] = new ModeInfoHolder(this);
        }
    }
    
    public String toXmlString()
    {
        StringBuffer ret = new StringBuffer();

		ret.append(xmlVersion.xmlToString());
        ret.append("<CiscoIPPhoneModeInfo>\n");                    
        ret.append("\t<PlaneTitle>" + planeTitle + "</PlaneTitle>\n");
        // fieldCount is written exactly as set and does not limit how many field blocks follow.
        ret.append("\t<PlaneFieldCount>" + fieldCount + "</PlaneFieldCount>\n");
        ret.append("\t<PlaneSoftKeyIndex>" + softKeyIndex + "</PlaneSoftKeyIndex>\n");
        ret.append("\t<PlaneSoftKeyMask>" + softKeyMask + "</PlaneSoftKeyMask>\n");
        ret.append("\t<Prompt>" + prompt + "</Prompt>\n");
        ret.append("\t<Notify>" + notify + "</Notify>\n");
        ret.append("\t<Status>" + status + "</Status>\n");
        
		// Loops over the whole array, so an object built with the default constructor always
		// writes 100 field blocks, whatever fieldCount says.
		for(int i = 0; i < fields.length; i++)
        {
			ret.append("\t<CiscoIPPhoneFields>\n");
			ret.append("\t\t<FieldType>" + fields[i].id + "</FieldType>\n");
			ret.append("\t\t<FieldAttr>" + fields[i].name + "</FieldAttr>\n");
			ret.append("\t\t<fieldHelpIndex>" + fields[i].title + "</fieldHelpIndex>\n");
			ret.append("\t\t<FieldName>" + fields[i].prompt + "</FieldName>\n");
			ret.append("\t\t<FieldValue>" + fields[i].hint + "</FieldValue>\n");
			ret.append("\t</CiscoIPPhoneFields>\n");
		}
        ret.append("</CiscoIPPhoneModeInfo>\n");

        return ret.toString();
    }
    

}
