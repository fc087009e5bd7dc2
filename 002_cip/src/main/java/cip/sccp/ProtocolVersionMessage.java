/*
 * Settles the protocol version for a connection. decode reads the connection id, config name and
 * sequence id, then reads a flags word when the stored version is 4 or more. That word sets reader
 * options, the debug flag and call agent features, and it can lower the version. execute either
 * steps versions 13 and 14 down to 12 and stops registration, or restores the stored default and
 * acknowledges through the stream handle.
 */
package cip.sccp;

import callagent.CallAgentListener2;
import callagent.ForwardProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.sys.ModuleControl;
import cip.sys.SystemManager;

import java.io.IOException;

final class ProtocolVersionMessage extends CcMessage {

    private int connId;
    private String configName;
    private int sequenceId;
    
    private int protocolVersion;

    void execute() {
        // Versions 13 and 14 are stepped down: 12 is committed and the rest of the message is
        // skipped before registration stops, so the next decode starts from 12.
        if (protocolVersion == 14 || protocolVersion == 13) {
            PropertyHelper.commitIntegerProperty("device.settings.config.sccpprotocolversion", 12);
            ModuleControl src = (ModuleControl) SystemManager.getProvider(ModuleControl.class).getInterface(ModuleControl.class);
            skipAvailableBytes();
            src.stopRegistration();
        } else {
            ((IntegerProperty) Property.getProperty("device.settings.config.sccpprotocolversion")).getDefaultableIF().revertToDefault();
            getStreamHandle().regAck(getMessageId(),connId, sequenceId, configName);
        }
    }

    void decode(MessageReader dis) throws IOException {
        connId = dis.readInt();
        configName = dis.readString(6);
        dis.readShort();
        sequenceId = dis.readInt();
        // Starts from the stored version, or from 0x0F when no property exists, so by default the
        // flags word is read.
        if (Property.propertyExists("device.settings.config.sccpprotocolversion")) {
            protocolVersion = ((IntegerProperty) Property.getProperty("device.settings.config.sccpprotocolversion")).getValue();
        }else
            protocolVersion = 0x0000000F;

        // The flags word exists only from revision 4 onward (the version this phone offers). Before
        // that, none of these settings change and the negotiated version is not set.
        if (protocolVersion >= 0x00000004) {
            int flags = dis.readInt();
            // The low byte is the version the server sent; for example, 0x81000007 gives version
            // 7, with tracing on and the debug flag on.
            int version = flags & 0x000000FF;

            dis.setTraced((flags & 0x80000000) != 0);
            SccpMessageFactory.debugFlag = (flags & 0x01000000) != 0;
            

            // UTF-8 reading and streaming follow the same bit as the debug flag.
            dis.setUtf8(SccpMessageFactory.debugFlag);
            CallAgentListener2 cp = getCallAgentConfig();
            if (cp != null){
                cp.setStreamingEnabled(SccpMessageFactory.debugFlag);
            }
            dis.setAccepting((flags & 0x00400000) != 0);
            dis.setSkipping((flags & 0x00100000) != 0);
            dis.setReady((flags & 0x00200000) != 0);

            // Keeps the lower of the stored and sent versions; for example, stored 15 with sent 7
            // gives 7, and stored 15 with sent 20 keeps 15.
            if (protocolVersion != version) {
                protocolVersion = version > protocolVersion ? protocolVersion : version;
            }else
                protocolVersion = version;
            dis.setProtocolVersion(protocolVersion);


            if (cp != null){
                // These switches use the version the server sent, not the lowered one: at 4 or
                // below, abbreviated dialing is on and Unicode is off, and call features stay
                // enabled up to 6.
                boolean legacy = version <= 4;
                boolean modern = version > 4;

                

                cp.setAbbreviatedDial(legacy);
                cp.setUnicodeSupported(modern);

                cp.setCallFeaturesEnabled(version <= 6 ? true : false);
            }

            
            // At version 4 or below, the forward, busy and no-answer numbers of index 1 are
            // cleared; a PropertyException is printed to standard output and otherwise ignored.
            if (version <= 4) {
                try {
                    ForwardProperty forward = (ForwardProperty) SystemManager.getPropertyRegistry().getProperty(ForwardProperty.keyForIndex(1));
                    forward.setForwardNumber("");
                    forward.setBusyNumber("");
                    forward.setNoAnswerNumber("");
                } catch (PropertyException ex) {
                    System.out.println(ex.getMessage());
                }
            }

            
        } 
    }
}
