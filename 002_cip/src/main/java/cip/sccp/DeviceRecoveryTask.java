/*
 * Answers connection events during device recovery, using each connection's index to reach its
 * connection through connTasks. onStart sends up to five call agent entries. onComplete rebuilds
 * the button templates into newSrstProperty for the connection's protocol version and sends them
 * in fixed 42-slot messages. onError then reads line data from newSrstProperty, so it relies on
 * onComplete having run first. onStateChange reads speed dials from the original srstProperty, and
 * both choose their message by whether the protocol version is at least 9.
 */
package cip.sccp;

import callagent.CallAgentPeer;
import callagent.CallAgentListProperty;
import cip.io.NetUtil;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.sys.SystemManager;

import java.util.ArrayList;

final class DeviceRecoveryTask implements CallbackSink {
	/**
	 * srstProperty is loaded once in the constructor and never changed; newSrstProperty is
	 * replaced on every call to sendButtonTemplates.
	 */
	private SrstProperty	srstProperty,newSrstProperty;
	final DevRecoveryThread	connections;
	public DeviceRecoveryTask(DevRecoveryThread connections) {
		this.connections = connections;
		newSrstProperty=null;
		try {
			srstProperty = (SrstProperty) SystemManager.getInstance().getProperty("device.settings.config.srstproperty");
		} catch (PropertyException pe) {
			// Without the configured property, an empty SrstProperty is used, so later lookups
			// work on empty data instead of failing on null.
			srstProperty = new SrstProperty();
			if(LogHelper.isLoggable(LogLevel.WARNING)){
				LogHelper.logger.warning(this.getClass().getName(),"?","NOT FOUND SRST PROPERTY");
			}
		}
	}

	@Override
	public void onStart(int connectionIndex) {
		SystemManager.getInstance();
		// The message always carries exactly five slots, whatever the size of the configured list.
		String callAgentName[] = new String[5];
		int callGroupId[] = new int[5];
		int ipAddress[] = new int[5];
		CallAgentListProperty list = null;
		try {
			list = (CallAgentListProperty) SystemManager.getInstance().getProperty(
					"device.settings.ccmlist");
		} catch (PropertyException pe) {
			if(LogHelper.isLoggable(LogLevel.WARNING)){
				LogHelper.logger.logException(pe);
			}
		}

		// Slots past the list's count, or all five if the property could not be read, get an empty
		// name and zero port and address. With two configured peers, slots 2 to 4 are blank.
		for (int i = 0; i < 5; i++) {
			if (list != null && i < list.getCount()) {
				CallAgentPeer e = list.getEntry(i);
				callAgentName[i] = e.getName();
				callGroupId[i] = e.getPort();
				ipAddress[i] = NetUtil.parseAddress(e.getAddress());
			}else{
				callAgentName[i] = "";
				callGroupId[i]=0;
				ipAddress[i]=0;
			}
		}
		// The list is sent even when the property lookup failed, in which case every slot is
		// blank.
		connections.connTasks[connectionIndex].getConnection().sendAddressList(callAgentName,
				callGroupId, ipAddress);
	}

	/**
	 * Copies the button template entries into a new newSrstProperty, adapted to the connection's
	 * protocol version. At most maxLines buttons are kept across all entries. With maxLines 10 and
	 * entries of 6 and 8 buttons, the first keeps 6 and the second keeps 4, and the loop stops
	 * there.
	 */
	private void sendButtonTemplates(int connectionIndex) {
		int protocolVersion = connections.connTasks[connectionIndex].getConnection()
				.getProtocolVersion();
		// newSrstProperty is replaced before the null check below, so an early return leaves it
		// with no entries added.
		newSrstProperty=new SrstProperty();
		int maxLines = srstProperty.getMaxIndex();
		ArrayList entries = srstProperty.getEntries();
		if (entries == null) {
			if(LogHelper.isLoggable(LogLevel.TRACE)){
				LogHelper.logger.trace("DevRecoveryTask","?",
				" ButtonTemplateDefs is null");
			}
			return;
		}
		// apc is not reset per entry, so renumbered buttons stay consecutive across all entries.
		int apc =1; // next index given to renumbered type 9 buttons
		int numAs = maxLines;
		for (int i = 0; i < entries.size() && numAs > 0; i++) {
			IdPair buttons[] = ((MessageBlock) entries.get(i)).idPairs;
			if (buttons == null) {
				if(LogHelper.isLoggable(LogLevel.TRACE)){
					LogHelper.logger.trace("DevRecoveryTask","?",
					" Couldn't get button template " + i);
				}
				continue;
			}
			// size is the smaller of the buttons in this entry and the budget still left.
			int size = (numAs > buttons.length) ? buttons.length : numAs;
			numAs-=size;
			IdPair changedButtons[] = new IdPair[size];
			for (int j = 0; j < changedButtons.length; j++) {
				int buttonType = buttons[j].second;
				Integer requiredMinProtocolVersion = (Integer) Log.buttonMinVersions
					.get(new Integer(buttonType));
				
				// Below version 12, type 9 buttons get new indexes 1, 2, 3 and so on, and their
				// line data moves to the new index. Buttons at indexes 3 and 7 become 1 and 2.
				if(buttonType==9&&protocolVersion<12){
					// renumber the button
					changedButtons[j]=new IdPair(apc,9);
					
					// adjust srst property for changed index
					SrstLineProperty prop=srstProperty.getLine(buttons[j].first);
					if(prop!=null){
						newSrstProperty.updateLineShort(apc,prop.getAddress() ,prop.getLineName(),prop.getLabel());
					}
					apc++;
				}else if(buttonType==23&&protocolVersion<12){
					changedButtons[j]=new IdPair(buttons[j].first,0);
				}else if (requiredMinProtocolVersion != null
						&& protocolVersion >= requiredMinProtocolVersion.intValue()) {
					// if protocol version >= min version required
					// ,add button
					changedButtons[j] = buttons[j];
					// Only types 9 and 23 carry line data into the new property, and they keep
					// their original index.
					if(buttonType==23||buttonType==9){
						// adjust button property
						SrstLineProperty prop=srstProperty.getLine(buttons[j].first);
						// As in the renumbering branch, a kept type 9 or 23 button with no line
						// entry gets no line data.
						if(prop!=null){
							newSrstProperty.updateLineShort(buttons[j].first,prop.getAddress() ,prop.getLineName(),prop.getLabel());
						}
					}
				} else {
					// protocol version < min version required or
					// no min version known
					changedButtons[j] = new IdPair(buttons[j].first,0);
				}
			}

			// The entry is stored with its kept count size and the overall maxLines.
			newSrstProperty.addEntry(((MessageBlock) entries.get(i)).codecType, size,maxLines,
					changedButtons);
		}

	}

	@Override
	public void onComplete(int connectionIndex) {
		// This must run first, because everything below reads the newSrstProperty it builds.
		sendButtonTemplates(connectionIndex);
		
		int numLines = newSrstProperty.getMaxIndex();
		int protocolVersion = connections.connTasks[connectionIndex].getConnection()
				.getProtocolVersion();
		// Versions below 9 are capped at 36 lines. For example, 40 lines on version 8 are sent as
		// 36.
		if (protocolVersion < 9 && numLines > 36) {
			numLines = 36;
		}
		ArrayList entries = newSrstProperty.getEntries();
		if (entries == null) {
			if(LogHelper.isLoggable(LogLevel.ERROR)){
				LogHelper.logger.error("DevRecoveryTask","?",
				" Couldn't get button template defination in property");
			}
			return;
		}

		int ndl = numLines;
		// Every message carries 42 pairs. The first size pairs are copied and the rest are default
		// IdPair values.
		int mapv = 42;
		
		for (int i = 0; i < entries.size() && ndl > 0; i++) {
			IdPair buttons[] = ((MessageBlock) entries.get(i)).idPairs;
			int size = (ndl > buttons.length) ? buttons.length : ndl;
			ndl -= size;
			IdPair changedButtons[] = new IdPair[mapv];
			
			for (int j = 0; j < changedButtons.length; j++) {
				if (j < size) {
					changedButtons[j] = new IdPair(buttons[j].first,
							buttons[j].second);
				} else {
					changedButtons[j] = new IdPair();
				}
			}

			// The message gets this entry's kept count and the capped total line count.
			connections.connTasks[connectionIndex].getConnection().sendMessageArray(
					((MessageBlock) entries.get(i)).codecType,  size, 
					numLines, changedButtons);
		}

	}

	@Override
	public void onError(int connectionIndex, int line) {
		// The line must have an entry in newSrstProperty, because prop is used without a check.
		SrstLineProperty prop = newSrstProperty.getLine(line);
		// Version 9 and above get sendAddress, which also carries the port; older versions get
		// sendDigits without it.
		if(connections.connTasks[connectionIndex].getConnection().getProtocolVersion()>=9) {
			if(LogHelper.isLoggable(LogLevel.DEBUG)){
				LogHelper.logger.debug("DevRecoveryTask","?","V2 Messages are supported by Fallback Device");
			}
			connections.connTasks[connectionIndex].getConnection().sendAddress(line,
					prop.getPort(),prop.getAddress(),prop.getLineName(), prop.getLabel());
		}else{
		connections.connTasks[connectionIndex].getConnection().sendDigits(line,
				prop.getAddress(),prop.getLineName(),prop.getLabel());
		}
	}

	@Override
	public void onStateChange(int connectionIndex,int speedDialNum){
		// Speed dials come from the unchanged srstProperty, so button renumbering does not affect
		// their indexes.
		SrstSpeedDialProperty prop= srstProperty.getSpeedDial(speedDialNum);
		if(connections.connTasks[connectionIndex].getConnection().getProtocolVersion()>=9){
			connections.connTasks[connectionIndex].getConnection().sendNotify(prop.getIndex(),
					prop.getNumber(),prop.getLabel());
		}else{
			connections.connTasks[connectionIndex].getConnection().sendDisplay(prop.getIndex(),
					prop.getNumber(),prop.getLabel());
		}
	}
	/**
	 * A retry needs no action here.
	 */
	@Override
	public void onRetry(int connectionIndex) {
	}

	@Override
	public void onFail(int connectionIndex) {
		// On failure, any pending output of the connection is flushed.
		connections.connTasks[connectionIndex].getConnection()
				.flushAll();
	}
}
