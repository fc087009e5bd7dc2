/*
 * Maps changes in named device properties to actions on the media manager model. Each branch
 * compares the property name exactly and then reloads settings, updates tables, posts a state
 * machine event, sets the ring path, recomputes bandwidth or codec, sets the restriction flag or
 * stops transmit streams. Names that match no branch are ignored, and so are property additions
 * and removals.
 */
package cip.mmgr;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.push.UriRegistry;

class MediaManagerModelPropertyListener
	implements IPropertyListener
{
	final MediaManagerModel outer;
	MediaManagerModelPropertyListener(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	public void propertyAdded(Property prop) { }

	@Override
	public void propertyChanged(Property prop)
	{
	    String propName = prop.getName();
        // The first match wins, and names are compared exactly, so a child of
        // device.settings.mediamanager with no branch of its own reaches no action.
        if (propName.equals("device.settings.mediamanager")) {
            if (TraceDefaults.checkLevel(LogLevel.INFO))
                TraceDefaults.traceInterface.traceInfo(getClass().getName(), "?", propName + " Changed");
            outer.createProperties();
        } else if (propName.equals("device.localization.tones")) {
            if (TraceDefaults.checkLevel(LogLevel.INFO))
                TraceDefaults.traceInterface.traceInfo(getClass().getName(), "?", propName + " Changed");
            outer.updateToneTable();
        } else if (propName.equals("device.settings.rings.lines")
            || propName.equals("device.settings.rings.info")) {

            // Either ring setting triggers the same rebuild of the ringer request.
            outer.updateRingerRequest();

        } else if (propName.equals("device.settings.mediamanager.audiopath.speaker")) {

            // Speaker and microphone audio path changes are passed to the state machine as events
            // 28 and 29 rather than handled here.
            outer.mediaMgrSm.postEvent(28);

        } else if (propName.equals("device.settings.mediamanager.audiopath.mic")) {

            outer.mediaMgrSm.postEvent(29);

        } else if (propName.equals("device.settings.mediamanager.audiopath.ringer")) {

            IntegerProperty ringerPath = (IntegerProperty)prop;
            int mode = ringerPath.getValue();

            // The ring path changes only in full power mode, and only modes 1 and 3 map to ring
            // paths 0 and 1; any other mode leaves the path unchanged.
            if (outer.fullPowerMode) {
                if (mode == 1) {
                    MediaTermination.setRingPath(0);
                } else if (mode == 3) {
                    MediaTermination.setRingPath(1);
                }
            }

        } else if (propName.equals("device.settings.config.vendorconfig.headsetwidebanduicontrol")
                || propName.equals("device.settings.config.vendorconfig.headsetwidebandenable")
                || propName.equals("device.settings.mediamanager.widebandheadset")) {

        	// All three headset names recompute bandwidth with the widebandheadset key, and the
        	// handset group below does the same with widebandhandset.
        	outer.setDeviceBandwidth("device.settings.mediamanager.widebandheadset");

        } else if (propName.equals("device.settings.config.vendorconfig.handsetwidebanduicontrol")
                || propName.equals("device.settings.config.vendorconfig.handsetwidebandenable")
                || propName.equals("device.settings.mediamanager.widebandhandset")) {

            outer.setDeviceBandwidth("device.settings.mediamanager.widebandhandset");

        } else if(propName.equals("device.settings.mediamanager.systemg722")
        		|| propName.equals("device.settings.mediamanager.deviceg722")) {

			if (TraceDefaults.checkLevel(LogLevel.INFO))
				TraceDefaults.traceInterface.traceInfo(getClass().getName(), "?", "G722Codec" + " PROPERTY CHANGED--()\n");
        	outer.setDeviceG722Codec();

        } else if (propName.equals("device.settings.config.vendorconfig.settingsrestriction")) {

        	// Zero clears the restriction; any other value, including a negative one, sets it.
        	IntegerProperty int_prop = (IntegerProperty)prop;
        	if(int_prop.getValue() == 0) {
        		outer.settingsRestricted = false;
        	}
        	else {
        		outer.settingsRestricted = true;
        	}
        } else if (propName.equals("device.settings.config.vendorconfig.recordingtonelocalvolume")
        		|| propName.equals("device.settings.config.vendorconfig.recordingtoneremotevolume")
        		|| propName.equals("device.settings.config.vendorconfig.recordingtoneduration")) {

            outer.updateRecordingTone();

        } else if (propName.equals("device.settings.config.vendorconfig.recordingtone")) {

            int status = outer.getRecordingToneStatus();
            // A status of -1 or below is treated as failure and logged with the termination's last
            // error; other values need no action.
            if (status <= -1) {
                if (TraceDefaults.checkLevel(LogLevel.WARN))
                    TraceDefaults.traceInterface.traceWarning(getClass().getName(), "?", "propertyChanged--RECORDINGTONE Update Error, ("+MediaTermination.getLastError()+")");
            }

		} else if (propName.equals("device.settings.fullyregistered")){

			// Only a change to true acts, by executing the RTPTx:Stop URI; a change to false does
			// nothing.
			boolean fullReg = ((BooleanProperty)prop).getValue();
			if(fullReg){
				if (TraceDefaults.checkLevel(LogLevel.INFO)){
					TraceDefaults.traceInterface.traceInfo(getClass().getName(), "?",
							"FullyRegistered [TRUE], Closing RTPTx streams");
				}
				UriRegistry.executeUri("RTPTx:Stop");
			}
        }
	}

	@Override
	public void propertyRemoved(Property prop) { }

}
