/*
 * Decodes a request to open an egress media channel and carries it out through the streaming
 * layer. decode reads a fixed header, then blocks gated by the reader's protocol version (5, 7,
 * 10, 12), leaving field defaults where a block is absent. execute maps the compression type to a
 * codec, may refuse the request in the barge check, otherwise opens the channel and reports the
 * outcome with sendPort.
 */
package cip.sccp;

import callagent.AuthenticationState;
import cip.logger.LogLevel;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MixingMode;
import cip.mmgr.MixingParty;
import cip.mmgr.StreamingEncryptionTypes;
import cip.sys.SystemException;
import cip.trace.TraceDispatcher;

import java.io.IOException;

final class OpenEgressChannelCommand
  extends CodecMapper
{
  private int channelId;
  private int partyId;
  private int packetSize;
  private int compressionType;
  private short keyLength;
  private short saltLength;
  private boolean qualifierFlag;
  private int bitRate;
  private int dynamicPayload;
  private short dynamicModeByte;
  private short dynamicExtraByte;
  /**
   * Stays 0 below protocol version 5; from version 5 decode replaces it with one of the two
   * StreamingEncryptionTypes values.
   */
  private int encryptionType = 0;
  /**
   * Empty unless version 5 or later supplies key and salt; decode then trims them to keyLength and
   * saltLength bytes.
   */
  private byte[] keyMaterial = new byte[0];
  private byte[] saltMaterial = new byte[0];
  private int protocolVersion;
  private int audioLevelAdjustment;
  private int latentCapsInfo;
  /**
   * These defaults stay in force when the protocol version is below the one carrying the field: 7
   * for passThroughStreamId, 12 for the mixing values.
   */
  private int passThroughStreamId = 0;
  private int addressType;
  private int requestedAddressType; 
  private MixingMode mixingMode = MixingMode.MIXING_MIX;
  private MixingParty mixingParty = MixingParty.MIXING_PARTY_BOTH;
  private int mixingParam;
  private int mixingOption;
  private int transportParam;
  
  OpenEgressChannelCommand()
  {
  }
    
  /**
   * Decode the data for this message.
   */
  @Override
  void decode(MessageReader reader) throws IOException
  {
    channelId = reader.readInt();
    partyId = reader.readInt();
    packetSize = reader.readInt();
    
    compressionType = reader.readInt();
    
    qualifierFlag = reader.readBoolean();
    // Compression type 86 carries the bit rate and payload data as single bytes.
    if (compressionType == 86)
    {
      bitRate = reader.readByte();
      dynamicPayload = reader.readByte();
      dynamicModeByte = (short)reader.readByte();
      dynamicExtraByte = (short)reader.readByte();
    }
    else
    {
      // Other types carry only an int bit rate, so dynamicPayload and the two dynamic bytes keep
      // 0.
      bitRate = reader.readInt();
    }
    
    SccpMessageFactory.logWarning(getClass().getName(), " In ORC Bit Rate is "
        + bitRate + " Dynamic Payload " + dynamicPayload + " Compression Type is " + compressionType);

    protocolVersion = reader.protocolVersion();
    if (reader.protocolVersion() >= 5)
    {
      callHandle = reader.readIdPair();

      // Any nonzero wire value becomes the encrypted type and zero the non-encrypted type; the raw
      // value is not kept.
      encryptionType = reader.readInt();
      if (encryptionType == 0)
      {
        encryptionType = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue;
      }
      else
      {
        encryptionType = StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue;
      }

      keyLength = reader.readShort();
      saltLength = reader.readShort();
      // Key and salt always take 16 bytes each on the wire, whatever the declared lengths; e.g.
      // keyLength 10 keeps the first 10 key bytes, while 17 or -1 throws IOException.
      byte[] keyBytes = reader.readBytes(16);
      byte[] saltBytes = reader.readBytes(16);
      if (keyLength < 0 || keyLength > keyBytes.length)
      {
        throw new IOException("Invalid key length " + keyLength);
      }
      if (saltLength < 0 || saltLength > saltBytes.length)
      {
        throw new IOException("Invalid salt length " + saltLength);
      }
      this.keyMaterial = new byte[this.keyLength];
      System.arraycopy(keyBytes, 0, this.keyMaterial, 0, this.keyLength);
      this.saltMaterial = new byte[this.saltLength];
      System.arraycopy(saltBytes, 0, this.saltMaterial, 0, this.saltLength);

      // Each version block nests inside the previous one, so version 10 reads the version 7 fields
      // plus transportParam but not the mixing fields.
      if (reader.protocolVersion() >= 7)
      {
        addressType = reader.readInt();
        requestedAddressType = reader.readInt();
        audioLevelAdjustment = reader.readInt();
        latentCapsInfo = reader.readInt();
        passThroughStreamId = reader.readInt();

        if (reader.protocolVersion() >= 10)
        {
          transportParam = reader.readInt();
          if (reader.protocolVersion() >= 12)
          {
            mixingMode = toMixingMode(reader.readInt());
            mixingParty = toMixingParty(reader.readInt());
            mixingParam = reader.readInt(); 
            mixingOption = reader.readInt();
          }
        }
      }
    }
  }
 
  @Override
  void execute()
  {
    // A result of 0 means no codec mapping, and the command is then dropped with no sendPort
    // reply.
    int t = mapCode(compressionType, bitRate, dynamicPayload);
    
    if (t != 0)
    {
      try
      {   
        if (false)
        {
          throw (SystemException) null;
        }
        // Only versions 5 through 11 get the refusal check; at 12 and above such a request goes
        // ahead.
        boolean isBargeRequest = 
          protocolVersion >= 5 && protocolVersion < 12;

        // The request is refused when the channel id equals streamInfo's line id and the
        // encryption type differs from streamInfo's call id.
        boolean isTypeMixed = (channelId == streamInfo.getLineId());
        boolean isEncryptedStream = (encryptionType == streamInfo.getCallId());

        if (isBargeRequest && isTypeMixed && !isEncryptedStream)
        {
          String message =
              "REJECTED ATTEMPT TO BARGE MIXED ENCRYPTION STREAMS ON " + protocolVersion;

          TraceDispatcher.publish(message);
          if (LogHelper.isLoggable(
              LogLevel.NOTICE))
            LogHelper.logger.notice(
                getClass().getName(),
                "?",
                message);

          // The refusal is reported with status 1 and 0 in place of the openEgress result, and no
          // channel is opened.
          getCcEvents().sendPort(
              1,
              (short)0,
              partyId,
              callHandle.getCallId());
          return;
        }

        short os =
            getStreaming().openEgress(
                channelId,
                partyId,
                callHandle,
                t,
                packetSize,
                (short)0,
                0,
                new int[0],
                0,
                // encryption is signalled only when the source type is 3
                getSecurityMode() == 3 ? encryptionType : StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue,
                keyLength,
                saltLength,
                keyMaterial,
                saltMaterial,
                passThroughStreamId,
                mixingMode,
                mixingParty);

        getCcEvents().sendPort(0, os, partyId, callHandle.getCallId());
        // Tests the decoded encryptionType, not the value passed to openEgress, so below version
        // 11 the call is marked encrypted even when the security mode is not 3.
        if (protocolVersion < 11
            && encryptionType != StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue)
        {
          getCallAgent().setAuthState(
              callHandle,
              AuthenticationState.ENCRYPTED);
        }
      }
      catch (MediaManagerException me)
      {
        // From version 12 the media error code is mapped into the reply through toCodecValue;
        // older peers always get cause 1.
        int causeValue = (protocolVersion >= 12) 
            ? toCodecValue(me.getErrorCode()) : 1;

        getCcEvents().sendPort(
            causeValue,
            (short)0,
            partyId,
            callHandle.getCallId());
        SccpMessageFactory.logInfo(getClass().getName(), me.toString());
      }
      catch (SystemException se)
      {
        SccpMessageFactory.logInfo(getClass().getName(), " openEgressChannel" + se.toString());
      }
    }
  }
}
