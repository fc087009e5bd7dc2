/*
 * Decodes a slot number, a template text of width 256 and a label of width 40. Each DEVICENAME
 * token of the template is replaced by the configured host name, and execute passes slot, label
 * and the resolved text to the event listener's onRemovedEvent.
 */
package cip.sccp;

import cip.sys.SystemManager;
import cip.pool.Tokenizer;

import java.io.IOException;

class DeviceNameMessage extends CcMessage
{
  protected int slot;
  /**
   * appendTemplate only appends to this field and never resets it, so each call adds to the text
   * built so far.
   */
  protected String resolvedText="";
  protected String label;
  
  @Override
  void decode(MessageReader reader) throws IOException
  {
    slot=reader.readInt();
    appendTemplate(reader.readString(256));
    label=reader.readString(40);
  }
  // replaces every "DEVICENAME" token of the '#'-separated template with the host name
  protected final void appendTemplate(String text)
  {
    Tokenizer st=new Tokenizer(text,"#");
    String tk;
    
    // The host name is read from the property manager on each call, through the property's
    // toString.
    String name=SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
    
    for(int n=0,c=st.countTokens();n<c;++n)
    {
      tk=(String)st.nextToken();
      if(tk.equals("DEVICENAME"))
        resolvedText+=name;
      else
        resolvedText+=tk;
    }
  }
  @Override
  final void execute()
  {
    if(getEventListener()!=null)
      getEventListener().onRemovedEvent(slot,label,resolvedText);
  }
}
