/*
 * Decodes a call id pair, a button-cache index and a bit mask. It then enables or disables each
 * cached button of that index by its mask bit and gives the resulting array to the call agent for
 * that call.
 */
package cip.sccp;

import cip.app.Feature;
import cip.app.ListenerMenuItem;

import java.io.IOException;

final class ChannelMaskMessage extends CcMessage
{
    private int index;
    private int mask;
    @Override
    void decode(MessageReader reader) throws IOException
    {
        callHandle= reader.readIdPair();
        index= reader.readInt();
        mask= reader.readInt();
    }
    @Override
    void execute()
    {
        // one mask bit per button, lowest bit first
        final Feature[] buttons= LineButtonCache.getInstance().get(index);
        // An index the cache does not hold yields an empty array, so setFeatures gets zero
        // channels.
        final ListenerMenuItem[] channels = new ListenerMenuItem[buttons.length];
        for(int n=0;n<buttons.length;++n,mask>>=1)
        {
           if(buttons[n]!=null)
           {
               // Every non-null cached button must be a ListenerMenuItem, or this cast fails. For
               // example, mask 5 (binary 101) over three buttons enables the first and third and
               // disables the second.
               channels[n]= (ListenerMenuItem)buttons[n];
               channels[n].setEnabled((mask & 0x01)==0x01);
             }
             else
               channels[n]= null;
        }
        getCallAgent().setFeatures(callHandle,channels);
    }
}
