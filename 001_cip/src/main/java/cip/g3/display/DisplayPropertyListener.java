/*
 * Switches the owner display task's screen on or off in response to property changes. Call-count
 * changes count only when no URI timer is set and the time is outside the active window.
 * Registration changes turn the display on when the task is unregistered or inside active time,
 * and off otherwise. Power-save and time-shift changes reset the timers. A sidecar coming online
 * while the display is off gets refreshed.
 */
package cip.g3.display;

import cip.cfg.DeviceConfig;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.setg.ScreenSaveProperty;

class DisplayPropertyListener implements IPropertyListener {
	final DisplayTask owner;
	DisplayPropertyListener(DisplayTask owner) { this.owner = owner; }

	@Override
	public void propertyChanged(Property property) {
		owner.logEvent(LogLevel.INFO,property.getName()+" changed");
		String name = property.getName();

		if(name.equals("device.callagent.callcount")) {
			if(!owner.isUriTimerSet() && !owner.isWithinActiveTime()) {
				owner.logEvent(LogLevel.DEBUG,"Active Call Count: "+((IntegerProperty)property).getValue());
				// A positive count wakes a dark display if line calls allow it, and darkens a lit
				// one only when no idle timer is pending.
				if(((IntegerProperty)property).getValue() > 0) {
					if(!owner.isDisplayOn()) {
						if(owner.canTurnOnFromLineCalls()){
							owner.displayOn();
						}
					} else if(!owner.isIdleTimerSet()) {
						if(owner.canTurnOffFromLineCalls()){
							owner.displayOff();
						}
					}
				} else if(owner.isDisplayOn() && owner.isFullyRegistered() && !owner.isIdleTimerSet()){
					if(owner.canTurnOffFromLineCalls()){
						owner.displayOff();
					}
				}
			}
		} else if(name.equals(owner.fullyRegistered.getName())) {
			if(!owner.isUriTimerSet()) {
				if(!owner.isFullyRegistered() || owner.isWithinActiveTime()) {
					owner.displayOn();
				} else {
					if(owner.canTurnOffFromLineCalls()){
						owner.displayOff();
						// The idle timer is cleared along with turning off, so it cannot fire
						// against the dark display.
						owner.clearIdleTimer2();
					}
				}
			}
		} else {
			ScreenSaveProperty saverProperty = owner.powerSave;
			if(name.equals("device.settings.powersave")
				 || name.equals("device.settings.config.timeshift")) {
				if(!owner.isUriTimerSet()) {
					owner.resetTimers();
					// After the timers reset, an unregistered task keeps the display lit.
					if(!owner.isFullyRegistered()){
						owner.displayOn();
					}
				}
			} else if((name.equals("device.settings.sidecar.online.1") || name.equals("device.settings.sidecar.online.2"))
								&& ((BooleanProperty)property).getValue() && !owner.isDisplayOn() && DeviceConfig.isSidecarEnabled()) {
				owner.sidecar.refresh();
			}
		}
	} //public void propertyChanged(Property property) {

	@Override
	public void propertyRemoved(Property property) { }

	@Override
	public void propertyAdded(Property property) { }
}
