/*
 * Builds a line-info XML document from a fixed number of per-line slots. Each slot is an
 * XmlElementInfo whose fields hold line values: maxLength is the line type, defaultText the
 * directory number, pattern message waiting, format the ringer name, description the line label,
 * repeat the call type and label the icon state. Setters fill slots by index, and toXmlString
 * writes the prompt, notify and status text followed by one block per slot.
 */
package codec.xml;

import callagent.CallAgentKeyGroup;
import callagent.CallAgentLineItem;
import callagent.CallState;
import cip.sink.BlfStates;

import java.util.Vector;

/**
* Builds the CiscoIPPhoneLineInfo XML document.
*/
public final class XmlLineInfoObject extends XmlEncodedObject 
{
	/**
	 * The size is fixed in initLines and no setter grows it, so every index passed to a setter
	 * must be below the count given to the constructor; otherwise elementAt throws.
	 */
	private Vector lines;
	private String prompt = "";
	private String notify = "";
	private String status = "";	
    /**
     * Shared by all instances; its output is written first in every document.
     */
    private static XmlVersionString xmlVersion = new XmlVersionString();

    /**
     * Allocates 32 line slots.
     */
    public XmlLineInfoObject()
    {
        super();
        initLines(32);
    }

    public XmlLineInfoObject(int lineInfoCount)
    {
        super();
        initLines(lineInfoCount);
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

    public void setLineType(int index, int lineType)
    {
      ((XmlElementInfo)lines.elementAt(index)).maxLength = lineType;
    }

    public void setLineLabel(int index, String lineLabel)
    {
      ((XmlElementInfo)lines.elementAt(index)).defaultText = lineLabel;
    }

    public void setLineMessageWaiting(int index, String messageWaiting)
    {
      ((XmlElementInfo)lines.elementAt(index)).pattern = messageWaiting;
    }

    public void setLineRinger(int index, String RingerName)
    {
      ((XmlElementInfo)lines.elementAt(index)).format = RingerName;
    }

    public void setTextLineLabel(int index, String lineLabel)
    {
      ((XmlElementInfo)lines.elementAt(index)).description = lineLabel;
    }

    
    /**
     * Stores type first, because toXmlString uses it to decide whether to write a ringer name. It
     * then maps the numeric state to a label by testing constants in order, so the first match
     * wins and a value that matches none falls through to ON. For example, the CONNECTED value
     * with type 2 gives INTERCOM_CONNECTED, while with type 1 it gives CONNECTED's string form.
     */
    public void setLineIconState(int index, int lineIconState, int type)
    {
      ((XmlElementInfo)lines.elementAt(index)).repeat = type;
      if(lineIconState == CallState.INACTIVE.getValue())
      {
		  // Only the INACTIVE and CONNECTED states depend on type: type 1 uses the state's own
		  // name, and any other type uses an intercom label.
		  if(type == 1)
	      ((XmlElementInfo)lines.elementAt(index)).label = CallState.INACTIVE.toString();
		  else
		  ((XmlElementInfo)lines.elementAt(index)).label = "INTERCOM_IDLE";
      }
	  else
      if(lineIconState == CallState.OFFHOOK_STATE.getValue())
      {
      	  ((XmlElementInfo)lines.elementAt(index)).label = CallState.OFFHOOK_STATE.toString();
      }
	  else
      if(lineIconState == CallState.DIALING.getValue())
      {
      	 ((XmlElementInfo)lines.elementAt(index)).label = CallState.DIALING.toString();
      }
	  else
      if(lineIconState == CallState.PROCEEDING.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.PROCEEDING.toString();
      }
	  else
      if(lineIconState == CallState.RINGOUT.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.RINGOUT.toString();
      }
      else
      if(lineIconState == CallState.RINGIN.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.RINGIN.toString();
      }
	  else
      if(lineIconState == CallState.CONNECTED.getValue())
      {
		  if(type == 1)
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.CONNECTED.toString();
		  else
         ((XmlElementInfo)lines.elementAt(index)).label = "INTERCOM_CONNECTED";
      }
	  else
      if(lineIconState == CallState.REMOTE_IN_USE.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.REMOTE_IN_USE.toString();
      }
	  else
      if(lineIconState == CallState.LOCAL_HOLD.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.LOCAL_HOLD.toString();
      }
	  else
      if(lineIconState == CallState.REMOTE_HOLD.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.REMOTE_HOLD.toString();
      }
	  else
      if(lineIconState == CallState.CLAIMED.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.CLAIMED.toString();
      }
	  else
      if(lineIconState == CallState.HOLD_REVERTED.getValue())
      {
         ((XmlElementInfo)lines.elementAt(index)).label = CallState.HOLD_REVERTED.toString();
      }
	  else	  
      if(lineIconState == CallState.WHISPER.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "INTERCOM_WHISPER";
      }
	  else
      if(lineIconState == CallAgentLineItem.OFF.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "OFF";
      }
	  else
      if(lineIconState == CallAgentLineItem.ON.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "ON";
      }

	  else
      if(lineIconState == BlfStates.idleState.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "BLF_IDLE";
      }
	  else
      if(lineIconState == BlfStates.busyState.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "BLF_BUSY";
      }
	  else
      if(lineIconState == BlfStates.unknownState.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "BLF_UNKNOWN";
      }
	  else
      if(lineIconState == BlfStates.dndState.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "BLF_DND";
      }
	  else
      if(lineIconState == BlfStates.expiredState.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "BLF_ALERTING";
      }
	  else
      if(lineIconState == CallAgentKeyGroup.KEY_1.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "PLK_GENERIC_NO_STATE";
      }
	  else
      if(lineIconState == CallAgentKeyGroup.KEY_2.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "PLK_MOBILITY_NO_STATE";
      }
	  else
      if(lineIconState == CallAgentKeyGroup.KEY_3.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "PLK_HOLD_NO_STATE";
      }
	  else
      if(lineIconState == CallAgentKeyGroup.KEY_4.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "PLK_CONFERENCE_NO_STATE";
      }
	  else
      if(lineIconState == CallAgentKeyGroup.KEY_5.getValue())
      {
		  ((XmlElementInfo)lines.elementAt(index)).label = "PLK_TRANSFER_NO_STATE";
      }
	  else
	  {
		  ((XmlElementInfo)lines.elementAt(index)).label = "ON";
      }

    }
    

	/**
	 * Fills the vector with one new slot per line, so every later elementAt call finds an object.
	 * A count of 0 leaves it empty, and every setter then throws.
	 */
	private void initLines(int lineInfoCount)
    {
        lines = new Vector(lineInfoCount);
			
        for(int i = 0; i < lineInfoCount; i++)
        {
           lines.addElement(new XmlElementInfo(this));
        }
    }

    /**
     * Assembles the document by string concatenation, with the elements in a fixed order.
     */
    public String toXmlString()
    {
        StringBuffer ret = new StringBuffer();

		ret.append(xmlVersion.xmlToString());
        ret.append("<CiscoIPPhoneLineInfo>\n");                    
        ret.append("\t<Prompt>" + prompt + "</Prompt>\n");
        ret.append("\t<Notify>" + notify + "</Notify>\n");
        ret.append("\t<Status>" + status + "</Status>\n");
        
		// Writes every allocated slot, including slots that were never set.
		for(int i = 0; i < lines.size(); i++)
        {
			ret.append("\t<CiscoIPPhoneLines>\n");
			ret.append("\t\t<LineType>" + ((XmlElementInfo)lines.elementAt(i)).maxLength + "</LineType>\n");
			ret.append("\t\t<lineDirNum>" + ((XmlElementInfo)lines.elementAt(i)).defaultText + "</lineDirNum>\n");
			ret.append("\t\t<MessageWaiting>" + ((XmlElementInfo)lines.elementAt(i)).pattern + "</MessageWaiting>\n");
			// RingerName is written only for slots whose type was set to 1 through
			// setLineIconState.
			if (((XmlElementInfo)lines.elementAt(i)).repeat == 1) {
				ret.append("\t\t<RingerName>" + ((XmlElementInfo)lines.elementAt(i)).format + "</RingerName>\n");
			}
			ret.append("\t\t<LineLabel>" + ((XmlElementInfo)lines.elementAt(i)).description + "</LineLabel>\n");
			ret.append("\t\t<LineIconState>" + ((XmlElementInfo)lines.elementAt(i)).label + "</LineIconState>\n");
			ret.append("\t</CiscoIPPhoneLines>\n");
		}
        ret.append("</CiscoIPPhoneLineInfo>\n");

        return ret.toString();
    }
}
