/*
 * Persistent property that holds a CallItem and an int port, serialized as label, calling party,
 * call id and port, in that order. readAttributes must read the fields in the same order that
 * writeAttributes writes them. The port it reads is also passed into the rebuilt CallItem.
 */
package callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class UriProperty extends Property {
    
    private CallItem uri;
    
    private int port;
    
    public UriProperty() {
    }
    
    UriProperty(int num, CallItem uri) {
        this.uri = uri;
        this.port = num;
        
        commit();
        
        setPropertyChanged();
    }
    
    
    public static String propertyName(int num) {
        // For example, num 3 gives device.callagent.uri.3.
        return "device.callagent.uri." + num;
    }
    
    
    public CallItem getUri() {
        return uri;
    }
    
    public int getPort() {
        return port;
    }
    
    
    @Override
    public void writeAttributes(DataOutput out) throws IOException {
        // writeUTF throws NullPointerException on a null string, so uri, its label and its calling
        // party must all be set before writing.
        out.writeUTF(uri.getLabel());
        out.writeUTF(uri.getCallingParty());
        
        out.writeInt(uri.getCallId());
        out.writeInt(port);
    }
    
    @Override
    public void readAttributes(DataInput in) throws IOException {
        String label = in.readUTF();
        String callingParty = in.readUTF();
        int callId = in.readInt();
        port = in.readInt();
        
        // The item is rebuilt from the stored fields and the port just read, not from any earlier
        // object.
        uri = new CallItem(label, callId, port, callingParty);
    }
    
    @Override
    public int getClassVersion() {
        return 2;
    }
    
    public void setUri(CallItem uri) {
        this.uri = uri;
        setPropertyChanged();
        commit();
    }
    
}
