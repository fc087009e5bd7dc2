/*
 * Encodes outgoing messages onto a byte sink. Each send method calls writeHeader, writes its
 * fields in a fixed order and then flushes. The declared length counts the message id plus the
 * body, not the length and reserved words: sendReset declares 4 because it has no body. Strings go
 * into fixed-width fields, either truncated or zero padded, in Latin-1 unless the user charset is
 * given. Some ints are written with their byte order reversed by writeEncodedInt.
 */
package cip.sccp;

import cip.app.Feature;
import callagent.CallAgentId;
import cip.io.ByteSink;
import cip.io.DataWriter;
import cip.logger.LogLevel;
import cip.mmgr.MediaCapabilities;
import cip.props.StringProperty;
import cip.pool.ByteOrderUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class SccpMessageWriter extends DataWriter {

	
	/**
	 * This is the default charset for every string field written without an explicit encoding.
	 */
	private final String latin1Charset = "ISO-8859-1";
	

	/**
	 * Read once when the writer is built. Only sendCallPrompt, sendCalendar and sendCallName use
	 * it.
	 */
	private final String userCharset = ((StringProperty) StringProperty
			.getProperty("device.settings.config.localization.userlocale.charset"))
			.getValue();

	public SccpMessageWriter(ByteSink out) {
		super(out);
	}

	public void sendReset() throws IOException {
		writeHeader(4, 0);
		flush();
	}

	/**
	 * Header-only messages like this declare length 4, which covers just the message id.
	 */
	public void sendResetAck() throws IOException {
		writeHeader(4, 256);
		flush();
	}

	public void sendDeviceInfo(String deviceName,int instance , int deviceType,
			int maxProtocolVersion, int id,int vendorId,int maxStreams,int activeStreams,
			int minProtocolVersion, String macAddress) throws IOException {
		// 68 = 4 for the id + 24 for the name field + 28 for seven ints + 12 for the MAC field.
		writeHeader(68,1);
		writeNameField(deviceName,instance);
		// Only deviceType is byte-reversed; the ints that follow are written as given.
		writeEncodedInt(deviceType);
		writeInt(maxProtocolVersion);
		writeInt(id);
		writeInt(vendorId);
		writeInt(maxStreams);
		writeInt(activeStreams);
		writeInt(minProtocolVersion);
		writeFixedString(macAddress, 12);
		flush();
	}

	public void sendUnregister() throws IOException {
		writeHeader(4, 39);
		flush();
	}

	public void sendFeatureStatus(String deviceName,int instance,int featureIndex,int featureStatus) throws IOException {
		writeHeader(36, 41);
		writeNameField(deviceName,instance);
		writeEncodedInt(featureIndex);
		writeInt(featureStatus);
		flush();
	}

	public void sendCallAgentInfo(String[]calLAgentName,int[] callGroupId,int[] ipAddress)throws IOException{
		// 284 bytes = the id + five 48-byte names + five port ints + five address ints.
		writeHeader(4+240+20+20,158);
		for(int k=0;k<5;k++){
			// Arrays shorter than five are padded; entries past the fifth are never written.
			if(k<calLAgentName.length){
				writeFixedString(calLAgentName[k],48);
			}else{
				writeFixedString(" ",48);
			}
		}
		for(int k=0;k<5;k++){
			if(k<callGroupId.length){
				writeInt(callGroupId[k]);
			}else{
				writeInt(0);
			}
		}
		for(int k=0;k<5;k++){
			if(k<ipAddress.length){
				// Addresses are byte-reversed, while the ports above are not.
				writeEncodedInt(ipAddress[k]);
			}else{
				writeEncodedInt(0);
			}
		}

		flush();
	}

	public void sendStartTone(int startTone) throws IOException {
		writeHeader(8, 2);
		writeInt(startTone);
		flush();
	}

	public void sendCallPrompt(int displayFormat, String priText, int secText,
			int ticker) throws IOException {
		// 96 = 4 + 4 + 80-byte text + 4 + 4.
		writeHeader(96, 32);
		writeInt(displayFormat);
		writeFixedString(priText, 80, userCharset);
		writeInt(secText);
		writeInt(ticker);

		flush();
	}

	public void sendButtonTemplateRequest() throws IOException {
		writeHeader(4, 14);
		flush();
	}

	/**
	 * Each pair takes two bytes, keeping the low 8 bits of each value. The length is 16 + 2n, so
	 * an odd number of pairs makes writeHeader throw; 42 pairs give 100.
	 */
	public void sendButtonTemplate(int callInstance,int callSelectStat,int callstate,IdPair name[])throws IOException{
		writeHeader(16+2*(name.length),151);
		writeInt(callInstance);
		writeInt(callSelectStat);
		writeInt(callstate);
		for(int i=0;i<name.length;i++){
			writeByte((byte)name[i].first);
			writeByte((byte)name[i].second);
		}
		flush();
	}

	public void sendSoftKeyTemplateRequest() throws IOException {
		writeHeader(4, 40);
		flush();
	}

	public void sendTimeServiceResponse() throws IOException {
		writeHeader(4, 37);
		flush();
	}
	
	public void sendCallState(int callState)throws IOException{
		writeHeader(8, 11);
		writeInt(callState);
		flush();
	}
	
	public void sendRemoteCallInfo(int callId, int callInstance, String remoteCallName,
			String remoteCallNumber, String calledNumber, int calltype) throws IOException {
			// Declared length 120: message id plus 116 bytes, ending with calltype.
			writeHeader(120,327);
			writeInt(callId);
			writeInt(callInstance);
			writeFixedString(remoteCallName, 24);
			writeFixedString(remoteCallNumber, 40);
			writeFixedString(calledNumber, 40);
			writeInt(calltype);
			flush();
	}

	public void sendReceiveCallInfo(int callInstance,String callingName,String callingNumber,String calledNumber,int priorityIndex)
		throws IOException{
		// 112 = 4 for the id + 4 + 24 + 40 + 40; priorityIndex is not part of the written body.
		writeHeader(112,146);
		writeInt(callInstance);
		writeFixedString(callingName,24);
		writeFixedString(callingNumber,40);
		writeFixedString(calledNumber,40);
		flush();
	}

	public void sendCallInstanceInfo(int lCallInstance)throws IOException{
	   writeHeader(8,10);
	   writeInt(lCallInstance);
	   flush();
	}
	
	public void sendBlinkLamp(int lampMode)throws IOException{
		writeHeader(8,52);
		writeInt(lampMode);
		flush();
	}
	
	public void sendBlinkLampCount(int lampCount,int lampMode)throws IOException{
		// Same message id as sendBlinkLamp, with an extra count field that raises the length to
		// 12.
		writeHeader(12,52);
		writeInt(lampCount);
		writeInt(lampMode);
		flush();
	}
	
	public void sendNoCodeRemoveFeedback(int codeRemoveFeedback)throws IOException{
		writeHeader(8,51);
		writeInt(codeRemoveFeedback);
		flush();
	}
	
	public void sendCapabilityRefresh(int capabilityCount,int tranCap,int g729Capabilities ,String g729Capability)throws IOException{
		// 80 = 4 for the id + three ints + a 64-byte field.
		writeHeader(80,72);
		writeInt(capabilityCount);
		writeInt(tranCap);
		writeInt(g729Capabilities);
		writeFixedString(g729Capability, 64);
		flush();
	}
	
	public void sendCalendar(int date,String dayName,String calendarDay)throws IOException{
		// 72 = 4 + 4 + 24 + 40. The day text uses the user charset, but the day name uses Latin-1.
		writeHeader(72, 329);
		writeInt(date);
		writeFixedString(dayName, 24);
		writeFixedString(calendarDay, 40,userCharset);
		flush();
	}
	
	public void sendCallName(int prefix,String privateName,String name)throws IOException{
 		writeHeader(72,145);
		writeInt(prefix);
		writeFixedString(privateName, 24);
		writeFixedString(name, 40,userCharset);
		
		flush();
	}
	
	public void sendValidVersion() throws IOException {
		writeHeader(4, 12);
		flush();
	}
	
	public void sendCapabilities(MediaCapabilities.CapabilityList capabilityList)   throws IOException{
		// 8 + 16 per capability: the id, the count, and four ints per record. Three capabilities
		// give 56.
		writeHeader(8+capabilityList.getCapabilities().length*16,16);
		writeInt((int)capabilityList.getCapabilities().length);
		for(int k=0;k<capabilityList.getCapabilities().length;k++){
			writeInt(CodecMapper.toCodecIndex(capabilityList.getCapabilities()[k].getCodec()));
			writeInt(capabilityList.getCapabilities()[k].getFramesPerPacket());
			writeInt(capabilityList.getCapabilities()[k].getBitRate());
			writeInt(0);
		}
		flush();
	}
	
	public void sendConnectionStatistics(int partyId,int lineInstance,short stateCode,int treatment,int source)   throws IOException{
	    // 24 = the id + 4 + 4 + 2 + 2 bytes of padding + 4 + 4. The short is padded so the ints
	    // that follow stay on 4-byte boundaries.
	    writeHeader(24,34);
	    writeInt(partyId);
	    writeEncodedInt(lineInstance);
	    writeShort(stateCode);
	    writeShort(0);//padding
	    writeInt(treatment);
	    writeInt(source);
	    flush();
	}
	
	public void sendConnectionStatistics2(int partyId,int lineInstance,int directoryNum,int other,short stateCode,int treatment)   throws IOException{
  	    // Same layout as sendConnectionStatistics1 but with a different id. Here lineInstance is
  	    // plain and other is byte-reversed.
  	    writeHeader(28,340);
  	    writeInt(partyId);
  	    writeInt(lineInstance);
  	    writeInt(directoryNum);
  	    writeEncodedInt(other);
  	    writeShort(stateCode);
  	    writeShort(0);//padding
  	    writeInt(treatment);
  	    flush();
	}
	
	public void sendConnectionStatistics1(int partyId,int lineInstance,int directoryNum,int other,short stateCode,int treatment)   throws IOException{
	  	    writeHeader(28,341);
	  	    writeInt(partyId);
	  	    writeInt(lineInstance);
	  	    writeInt(directoryNum);
	  	    writeEncodedInt(other);
	  	    writeShort(stateCode);
	  	    writeShort(0);//padding
	  	    writeInt(treatment);
	  	    flush();
	}
	
	public void sendCallStatistics(int callInstance,int callState,int seconds) throws IOException{
        writeHeader(16,33);
        writeInt(callInstance);
        writeInt(callState);
        writeInt(seconds);
        flush();
	}
	public void sendConnectionStatistics3(int partyId,int lineInstance,short stateCode,int treatment,int source) throws IOException{
        // Same layout as sendConnectionStatistics, under a different message id.
        writeHeader(24,49);
        writeInt(partyId);
        writeEncodedInt(lineInstance);
        writeShort(stateCode);
        writeShort(0);
        writeInt(treatment);
        writeInt(source);
        flush();
	}
	public void sendDisplaySoftKeys(int softKeySet,int keyCount ,int timeOut,int callState,int []softKeyLabelSet) throws IOException{
		// 56 = 4 + four ints + nine labels. softKeyLabelSet must hold at least nine values, and
		// any beyond nine are ignored.
		writeHeader(56, 308);
		writeInt(softKeySet);
		writeInt(keyCount);
		writeInt(timeOut);
		writeInt(callState);
		
		for(int i=0; i<9 ; i++){
			writeInt(softKeyLabelSet[i]);
		}
		flush();
	}
	
	
	public void sendFeatureStatus2( int featureIndex,int featureIdInt, int otherData,int lineNumber) throws IOException{
		writeHeader(20,309);
		writeInt(featureIndex);
		writeInt(featureIdInt);
		writeInt(otherData);
		writeInt(lineNumber);
		flush();
	}
	

	public void sendBackspaceRequest(int data) throws IOException{
	   writeHeader(8,9);
	   writeInt(data);
	   flush();
	}
	public void sendButtonTemplateRequest2()throws IOException{
	   writeHeader(4,13);
	   flush();
	}
	public void sendPrivacy(boolean privacyStatus)throws IOException{
	   writeHeader(8,43);
	   // true is sent as 1 and false as 2.
	   writeInt(privacyStatus ? 1 : 2);
	   flush();
	}
	
	public void sendStopMulticastMedia(int streamId,int target)throws IOException{
		writeHeader(12,73);
	    writeInt(streamId);
	    writeInt(target);
	    flush();
	}
	public void sendStartMulticastMedia(int streamId,int target)throws IOException{
		writeHeader(12,74);
	    writeInt(streamId);
	    writeInt(target);
	    flush();
	}
	public void sendStartMediaTransmission(int connectionId,CallAgentId mediaAddress) throws IOException{
		writeHeader(16,3);
		writeInt(connectionId);
		writeInt(mediaAddress.getLineId());
		writeInt(mediaAddress.getCallId());
		flush();
	}
	
	public void sendStopMediaTransmission(int connectionId,int serviceNum) throws IOException{
	    // serviceNum goes on the wire before connectionId, the reverse of the parameter order.
	    writeHeader(12, 5);
	    writeInt(serviceNum);
	    writeInt(connectionId);
	    flush();
	}
	
	public void sendStopMediaTransmissionForUser(int connectionId,int serviceNum,int userId) throws IOException{
	    // This and the 16-byte padded variant share message id 5 and differ only in length and
	    // trailing fields.
	    writeHeader(20, 5);
	    writeInt(serviceNum);
	    writeInt(connectionId);
	    writeInt(0);
	    writeInt(userId);
	    flush();
	}
	
	public void sendStopMediaTransmissionPadded(int connectionId,int serviceNum) throws IOException{
        writeHeader(16, 5);
        writeInt(serviceNum);
        writeInt(connectionId);
        writeInt(0);
        flush();
	}

	public void sendMediaRxPort(CallAgentId mediaAddress) throws IOException{
        writeHeader(12, 6);
        writeInt(mediaAddress.getLineId());
        writeInt(mediaAddress.getCallId());
        flush();
	}
	
	public void sendMediaRxRtcpPort(CallAgentId mediaAddress) throws IOException{
        writeHeader(12, 7);
        writeInt(mediaAddress.getLineId());
        writeInt(mediaAddress.getCallId());
        flush();
	}
	
	public void sendMediaPortAddress(Feature codecInfo,CallAgentId mediaAddress) throws IOException{
	    writeHeader(16, 38);
	    // getData must return an Integer, or the cast throws ClassCastException.
	    writeInt((Integer)codecInfo.getData()); // codec
	    writeInt(mediaAddress.getLineId());
	    writeInt(mediaAddress.getCallId());
	    flush();
	}
		
	public void sendSetLamp(CallAgentId activeAddress,int lineInstance,int callInstance,String displayName)throws IOException {
		writeLampMessage(46, activeAddress, lineInstance, callInstance, displayName);
	}
	
	public void sendSetLamp1(CallAgentId activeAddress,int lineInstance,int callInstance,String displayName)throws IOException {
		writeLampMessage(47, activeAddress, lineInstance, callInstance, displayName);
	}

	public void sendSetLamp2(CallAgentId activeAddress,int lineInstance,int callInstance,int lampMode,int ringType,int callState,int participationTypeRequired,
			int callPriority,String displayName)throws IOException {
		writeExtendedLampMessage(66, activeAddress, lineInstance, callInstance, lampMode, ringType ,
				callState, participationTypeRequired,callPriority ,  displayName);
	}
	
	private void writeLampMessage(int id, CallAgentId activeAddress, int lineInstance,
			int callInstance, String displayName) throws IOException {
		// Rounding (n + 4) down to a multiple of 4 always leaves at least one zero byte after the
		// name. "Bob" (3 bytes) gives 4, "Alice" (5) gives 8, and "abcd" (4) gives 8.
		int len = (encodedLength(displayName) + 4) >> 2 << 2;
		// 24 = the id + five ints before the name.
		writeHeader(24 + len, id);		
		writeInt(lineInstance);	
		writeInt(activeAddress.getLineId());
		writeInt(activeAddress.getCallId());
		writeInt(callInstance);
		writeInt(len);
		writeFixedString(displayName, len);
		flush();
	}
	
	private void writeExtendedLampMessage(int id, CallAgentId activeAddress, int lineInstance,
			int callInstance,int lampMode,int ringType,int callState,int participationTypeRequired,int callPriority ,String displayName) throws IOException {
		int len = (encodedLength(displayName) + 4) >> 2 << 2;
		// 44 = the id + ten ints before the name. The name uses the same rounding as
		// writeLampMessage.
		writeHeader(44 + len, id);		 
		writeInt(lineInstance);
		writeInt(activeAddress.getLineId());
		writeInt(activeAddress.getCallId());
		writeInt(callInstance);
		writeInt(len);
		writeInt(lampMode);
		writeInt(ringType);
		writeInt(callState);
		writeInt(participationTypeRequired);
		writeInt(callPriority);
		writeFixedString(displayName, len);
		flush();
	}

	/**
	 * Reverses the int's byte order before the normal writeInt, so these fields end up in the
	 * opposite byte order to the others.
	 */
	private void writeEncodedInt(int value) throws IOException
    {
        writeInt(ByteOrderUtil.reverseByteOrder(value));
    }
	
	private void writeFixedString(String str, int len) throws IOException {
		writeFixedString(str, len, null);
	}

	/**
	 * str must not be null. A longer string is cut at exactly len bytes, with no terminator. A
	 * shorter one is padded with zeros up to len. An unknown charset name throws
	 * UnsupportedEncodingException before anything is written.
	 */
	private void writeFixedString(String str, int len, String encoding)
			throws IOException {
		byte[] bytes=null;
		if (encoding != null) {
			bytes = str.getBytes(encoding);
		} else {
			bytes = str.getBytes(latin1Charset);
		}

		if (bytes.length > len) {
			// if str is longer than limit, truncate it at len
			for (int i = 0; i < len; i++) {
				write(bytes[i]);
			}
		} else {
			write(bytes);
			// add pading
			for (int i = bytes.length; i < len; i++) {
				write(0);
			}
		}
	}

	private int encodedLength(String str) throws UnsupportedEncodingException  {
		return encodedLength(str,null);
	}	
	
	/**
	 * Counts bytes in the same charset writeFixedString would use, so computed lengths match what
	 * is written.
	 */
	private int encodedLength(String str, String encoding) throws UnsupportedEncodingException {
		int len = 0;
		if (encoding != null) {
			len = str.getBytes(encoding).length;
		} else {
			len = str.getBytes(latin1Charset).length;
		}
		return len;
	}

	/**
	 * The length check runs before any bytes are written, so a rejected message leaves the stream
	 * untouched.
	 */
	private void writeHeader(int len, int messageId) throws IOException {
		if(LogHelper.isLoggable(LogLevel.DEBUG)){
			LogHelper.logger.debug(this.getClass().getName(),"?","Writing Sccp Length: " + len
				+ " messageType: " + Integer.toHexString(messageId));
		}
							
		if (len % 4 != 0)
			throw new IllegalArgumentException();
		writeInt(len);
		writeInt(0);
		writeInt(messageId);

	}

	/**
	 * Takes 24 bytes: a 16-byte name, a zero int and the instance.
	 */
	private void writeNameField(String deviceName,int instance) throws IOException
    {
        writeFixedString(deviceName, 16);
        writeInt(0);
        writeInt(instance);
    }

   
	public void sendMediaNegotiationResult(MediaCapabilities.CapabilityList capabilityList,int[] securityToken) throws IOException{
		// The declared length is 1844. It matches the body only when securityToken holds 387 ints:
		// 4 + 4 + 77×4 + 18×16 + 310×4 = 1844.
		writeHeader(24+120+172+288+1160+80 ,48);
		
		writeInt(capabilityList.getCapabilities().length);
		int j;
		// securityToken must hold at least 77 values, because the first 77 are written before the
		// codec records.
		for(j=0;j<77;j++){
			writeInt(securityToken[j]);	
		}
		for(j = 0; j < capabilityList.getCapabilities().length; j++)
        {
		    writeInt(CodecMapper.toCodecIndex(capabilityList.getCapabilities()[j].getCodec()));
            writeInt(capabilityList.getCapabilities()[j].getFramesPerPacket());
            writeInt(capabilityList.getCapabilities()[j].getBitRate());
            writeInt(0);
        }
		// zero-fill the remaining codec records
		for(   ; j < 18;j++){
		    writeInt(0);
            writeInt(0);
            writeInt(0);
            writeInt(0);
		}
		for(j=77   ; j < securityToken.length;j++){
			writeInt(securityToken[j]);	
		}
		flush();
	}

	public void sendCallForwardFeature(String callingParty,int instance,boolean isAbsoluteNumber,int voiceMailProfile ,int ringType,int callingPartyScreeningInd,
			int originalCalledPartyScreeningInd,int lastRedirectingPartyScreeningInd, int splitCalledPartyScreeningInd,int callGroup) throws IOException{
		// 64 = the id + a 24-byte number + nine ints.
		writeHeader(64,35);
		writeFixedString(callingParty,24);
		writeInt(instance);
		writeInt(isAbsoluteNumber? 1 : 0);
		writeInt(voiceMailProfile);
		writeInt(ringType);
		writeInt(callingPartyScreeningInd);
		writeInt(originalCalledPartyScreeningInd);
		writeInt(lastRedirectingPartyScreeningInd);
		writeInt(splitCalledPartyScreeningInd);
		writeInt(callGroup);
		flush();
	}

	public void sendCallForwardFeatureWithPattern(String callingParty, int instance, boolean isAbsoluteNumber,int voiceMailProfile, int ringType,
			int callingPartyScreeningInd, int originalCalledPartyScreeningInd,
			int lastRedirectingPartyScreeningInd,
			int splitCalledPartyScreeningInd, int callGroup,String arpPatternNumber) throws IOException {
		
		int len=encodedLength(arpPatternNumber);
		// Pads up to a multiple of 4 with no forced terminator. "1234" gives pad 0 and length 72;
		// "12345" gives pad 3 and length 76.
		int pad=(len%4 !=0)?4-(len%4):0;
		int length=68+len+pad;
					
		writeHeader(length,35);
		writeFixedString(callingParty,24);
		writeInt(instance);
		writeInt(isAbsoluteNumber? 1 : 0);
		writeInt(voiceMailProfile);
		writeInt(ringType);
		writeInt(callingPartyScreeningInd);
		writeInt(originalCalledPartyScreeningInd);
		writeInt(lastRedirectingPartyScreeningInd);
		writeInt(splitCalledPartyScreeningInd);
		writeInt(callGroup);
		// The field holds the unpadded byte count, while the padding is still written after the
		// pattern.
		writeInt(len); //len of arpTppattern
		writeFixedString(arpPatternNumber,len+pad);
		flush();
		
	}
	
	
	public void sendForwardFeatureDetail(int featureIndexId,CallAgentId address,int temp,int outboundCalltype,int privacy,int custom,int callingPartyScreeningInd
			,int extraFlags,String callingPartyDirectoryNum) throws IOException{
		// Same rounding as writeLampMessage, so at least one zero byte always follows. 44 = the id
		// + ten ints.
		int len=(encodedLength(callingPartyDirectoryNum)+4)>>2<<2;
		writeHeader(44+len,65);
		writeInt(featureIndexId);
		writeInt(address.getLineId());
		writeInt(address.getCallId());
		writeInt(temp);
		writeInt(len);
		writeInt(outboundCalltype);
		writeInt(privacy);
		writeInt(custom);
		writeInt(callingPartyScreeningInd);
		writeInt(extraFlags);
		writeFixedString(callingPartyDirectoryNum,len);
		flush();
	}

	public void sendShowDefaultText(int num) throws IOException {
		writeHeader(8,45);
		writeInt(num);
		flush();
	}
}
