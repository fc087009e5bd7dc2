/*
 * Virtual channel type codes 1 to 4; the private constructor blocks instantiation.
 */
package cip.mmgr;

public class ChannelType {
    // Virtual channel types
    public static final int AUDIO                  = 1;
    public static final int VIDEO                  = 2;
    public static final int CAMERA                 = 3;
    public static final int DIM                    = 4;
    
    private ChannelType() {
    }

}
