/*
 * Decodes three ints. execute acts only when the first equals 0xF, passing the second int and 1 or
 * 0 to setMessageCount. A third int of 0 gives 1, and a third int of 1 gives 0.
 */
package cip.sccp;

import java.io.IOException;

final class ConferenceFlagMessage extends  CcMessage{
    
    private int code;
    private int raw;
    private boolean state;
    
    
    
    void execute(){
        if (code == 0xF)
                getCallAgentConfig().setMessageCount(raw, state?1:0);
    }
    

    
    
    void decode(MessageReader r)throws IOException{
        code = r.readInt();
        raw = r.readInt();
        state = r.readInt()!=1;
        
    }
}
