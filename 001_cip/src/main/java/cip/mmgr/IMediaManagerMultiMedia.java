package cip.mmgr;

import callagent.CallAgentId;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.Service;

/**
 * IMediaManagerMultiMedia is the multi-media specific sink provided by the
 * Media Manager  to the RTP system an exposed   
 * representation of the Media Manager. This message sink is registered by the
 * Media Manager and used to receive the following messages /notifiers from RTP
 */
public interface IMediaManagerMultiMedia extends Service {

    /**
     * The family id 0xa01 (2561) is the same value IMediaManagerPrivate uses, so both dispatchers
     * accept each other's messages on the id check alone and then cast to their own message class.
     */
    public final MessageFamily FAMILY = new MessageFamily() {

        public short getId() {
            // Dispatchers compare against this value before casting, so a change here must match
            // every dispatcher that handles this family.
            return 0xa01;
        }

        // Callers get a proxy that turns each interface call into a message sent to the given
        // sink.
        public MessageHandler createSink(MessageSink ms) {
            return new IMediaManagerMultiMedia$Proxy(ms);
        }

    };

    /**
     * openMultiMediaEgress is used to set up egress  channels to
     * send RTP streams
     * 
     * @param chan_id
     *            a unique channel handle
     * @param channelOffset
     *            ID for the OSS channel.
     * @param conf_number
     *            the conferenceid associated with this channel
     * @param nChan
     * 			  number of channels to open
     * @param direction_mask
     *            mask that defines if this is a send or receive, audio or video
     * @param remote
     *            contains the far end IP address and port info for the stream
     * @param ccId
     *            call control ID associated with the stream
     * @param ack
     *            Object thrown back to present status and information about the
     *            open so appropriate monitorring can be started.
     * @param codec
     *            base information about he codec
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int openMultiMediaEgress(int chan_id, int channelOffset,
            int conf_number, int direction_mask, int[]ulEgressGEntityId,
            int nChan,int[] remote, CallAgentId ccId, OpenChannelAckIF ack,
            VideoCommandIF codec) 
            throws MediaManagerException;

    /**
     * closeMultiMediaEgress is used to close the channels to send RTP streams
     * 
     * @param chan_id
     *            channel id
     * @param conf_number
     *            conferenceid of the channel being closed
     * @param ccId
     *            callid of the channel system
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int closeMultiMediaEgress(int chan_id, 
    									int conf_number, CallAgentId ccId)
            throws MediaManagerException ;

    /**
     * openMultiMediaIngress is used to open the channels to get data from the 
     * final TerminationEntity to RTP streams to be sent to remote systems
     * 
     * @param chan_id
     *            channel id
     * @param channelOffset
     *            ID for the OSS channel.
     * @param directionMask
     *            mask that defines if this is a send or receive, audio or video
     * @param tos
     *            Type of service settings for the IP channel
     * @param channelGain
     *            value for the media gain setting in the epczero channel
     * @param ccId
     *            call control ID associated with the stream
     * @param ulIngressSEntityIds
     *            house array of ids the RTP manager can then handle
     * @param local
     *            contains the far end IP address and port info for the stream
     * @param command
     *            contains the codec information to be used on the stream
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int openMultiMediaIngress(int chan_id, int directionMask,
            int channelOffset, int tos, int channelGain, CallAgentId ccId,
            int []ulIngressSEntityIds,int noChannel, int[] local,
            VideoCommandIF command) throws MediaManagerException;

    /**
     * closeMultiMediaIngress is used to close the channels to get data from the 
     * final TerminationEntity o RTP streams to be sent to remote systems
     * 
     * @param chan_id
     *            channel id
     * @param conf_number
     *            conferenceid of the channel being closed
     * @param ccId
     *            callid of the channel system
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int closeMultiMediaIngress(int chan_id, int conf_number,
            CallAgentId ccId) throws MediaManagerException;

    /**
     * miscCommand is used to send misc info to device
     * 
     * @param chan_id
     *            channel id
     * @param conf_number
     *            conferenceid of the channel being closed
     * @param ccId
     *            callid of the channel system
     * @param mediaChannel
     *            Kind of media channel to send to.
     * @param command
     *            array of commands to present to the device
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int miscCommand(int chan_id, int conf_number, CallAgentId ccId,
            int mediaChannel, int[] command) throws MediaManagerException;

    /**
     * flowNotify is used by rtp to  inform higher level entities of flow
     * control information that has been received for an existing connection.
     * 
     * @param mode
     *            information on who started the flow control
     * @param channelType
     *            audio or video channel
     * @param chan_id
     *            channel id
     * @param conf_number
     *            conferenceid of the channel being closed
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int flowNotify(int mode, int channelType, int chan_id,
            int conf_number) throws MediaManagerException;

    /**
     * flowControl is used to provide information from a higher level caller
     * about flow control information that needs to be put on the network from
     * a channel.
     * 
     * @param chan_id
     *            channel id
     * @param conf_number
     *            conferenceid of the channel being closed
     * @param ccId
     *            callid of the channel system
     * @param source
     *            definition of the source
     * @exception MediaManagerException
     *                passed up due to lower layer problems
     */
    public int flowControl(int chan_id, int conf_number, CallAgentId ccId,
            int source) throws MediaManagerException;
}
