package cip.mmgr;

import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

/**
 * Internal media manager queries answered by the same dispatcher pattern as the multi-media
 * interface.
 */
public interface IMediaManagerPrivate extends Service {
    /**
     * Value -1 marks the absence of any channel.
     */
    public final static int NO_CHANNELS = -1;

    /**
     * 0xa01 equals 2561, the literal the private dispatcher checks, and is also the multi-media
     * family id.
     */
    public final static short ID_FAMILY = 0xa01;

    public final static MessageFamily FAMILY = new MessageFamily() {

        public short getId() {
            return ID_FAMILY;
        }

        public MessageHandler createSink(MessageSink sink) {
            return new IMediaManagerPrivate$Proxy(sink);
        }
    };

    /*
     * Gets the lists of audio capabilities on that node
     */
    public MediaCapabilities.CapabilityList getCapabilityList()
        	throws MediaManagerException;

    /*
     * Gets the lists of video capabilities on that node
     */
    public int[] getVideoCapabilityList()
    		throws MediaManagerException;

    /**
     * Returns the int reported by the listener; errors surface as MediaManagerException.
     */
    public int getIcmpUnreachable()
        	throws MediaManagerException;

    /**
     * Activate Ringer device, if specified.  Block on
     * completion of on action.  the off action returns
     * immediately
     * 
     * @param on_off
     *            notification of whether on or off.
     * @param remoteAddress
     *            the device to send to.
     */
    public int notifyRingerDone(int on_off, int remoteAddress)
    	    throws MediaManagerException;
    
    public int getDspStarted()	
    		throws MediaManagerException;
}
