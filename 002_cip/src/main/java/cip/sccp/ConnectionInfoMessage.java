/*
 * Decodes server details into ServerInfoRecord fields: a name read with readString(16), one
 * discarded int, then port, weight, priority, domain and address.
 */
package cip.sccp;

import java.io.IOException;

final class ConnectionInfoMessage extends ServerInfoRecord{
    
    
    
    void decode(MessageReader r)throws IOException{
        serverName = r.readString(16);
        r.readInt();
        serverPort = r.readInt();
        weight = r.readInt();
        priority = r.readInt();
        serverDomain = r.readString();
        serverAddress = r.readString();
        
    }
    
}
