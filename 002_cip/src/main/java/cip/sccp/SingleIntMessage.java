/*
 * Decodes one int and passes it with the connection id to the stream handle's resetRequest.
 */
package cip.sccp;

import java.io.IOException;

final class SingleIntMessage extends CcMessage{
    
    private int value;
    
    
    
    void execute(){
        getStreamHandle().resetRequest(getMessageId(),value);
    }
    
    
    
    void decode(MessageReader r)throws IOException{
        value = r.readInt();
        
    }
}
