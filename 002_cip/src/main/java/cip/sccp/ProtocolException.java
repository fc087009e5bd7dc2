/*
 * Unchecked exception whose second form puts the id in hex before the message; for example, id
 * 0x91 gives "ID :91: " then the text.
 */
package cip.sccp;

final class ProtocolException extends RuntimeException {
    
    ProtocolException(String msg){
        super(msg);
    }
    ProtocolException(String msg, int messageId){
        super("ID :"+ Integer.toHexString(messageId)+": "+msg);
    }
    
}
