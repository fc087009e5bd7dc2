/*
 * Reacts to the expiry of a timer tied to a CertificateProperty's CAPF session. It reloads CAPF
 * status, then branches on sessionMode. Modes 1 and 0 clear the CAPF property, cancel the timer,
 * refresh the certificate type and post an "LSC:" status message, and may request a module reset
 * depending on lastReason and the security mode. Mode 2 only posts the message and cancels the
 * timer. Any other mode leaves the timer running, and every path ends by marking the certificate
 * property changed.
 */
package cip.sec;

import cip.logger.LogLevel;
import cip.setg.StatusProperty;
import cip.sys.ModuleControl;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerListener;

class LscTimerListener implements TimerListener {
	final CertificateProperty thisCertificateProperty;
	LscTimerListener (CertificateProperty certificateProperty){
		this.thisCertificateProperty=certificateProperty;
	}
	/**
	* Handle the expiration of the given timer.
	* Called when a timer expires.
	* @param timer		The timer that has expired.
	* @see cip.sys.SystemTimer
	*/
	public void timerFired(SystemTimer timer) {
		// Runs before the switch reads sessionMode, lastReason and the error message from the same
		// property.
		thisCertificateProperty.loadCapfStatus();
		switch (thisCertificateProperty.sessionMode) {
			case 1:
			{
				if (SecurityLog.isLoggable(LogLevel.DEBUG)) {
					SecurityLog.debugService.logInfo(getClass().getName(), "?", "--- CAPF_END_CERT_UPDATE ---");
				}

				((CapfProperty) SystemManager.getPropertyManager().getProperty("device.settings.capf")).clear();
				// timerCanceled below does nothing, so cancelling triggers no extra work in this
				// listener.
				timer.cancel();
				thisCertificateProperty.refreshCertType();

				// feedback
				((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped("LSC: " + thisCertificateProperty.getErrorMessage());

				// The message is written at warning level but only when INFO is loggable, since
				// isLoggable checks the given level against SecurityLog.minLevel.
				if (SecurityLog.isLoggable(LogLevel.INFO)) {
					SecurityLog.debugService.logWarning(getClass().getName(), "?", "LSC: " + thisCertificateProperty.getErrorMessage());
				}
				// The ModuleControl interface is looked up through SystemManager on each firing
				// rather than kept in a field.
				ModuleControl ctrl = (ModuleControl)cip.sys.SystemManager
						.getService(ModuleControl.class)
						.getInterface(ModuleControl.class);
				// Reasons 4, 3 and 1 request a hard reset; otherwise a soft reset is requested only when
				// security mode is no longer 1.
				if ((thisCertificateProperty.lastReason == 4 || thisCertificateProperty.lastReason == 3 || thisCertificateProperty.lastReason == 1 ) ) {
				    ctrl.requestHardReset();
				} else if  (((SecurityModeProperty) SystemManager.getPropertyManager().getProperty("device.settings.security.securityMode2")).getMode() != 1) {
				    // security mode changed: request a soft reset
				    if (SecurityLog.isLoggable(LogLevel.INFO)) {
				        SecurityLog.debugService.logWarning(getClass().getName(), "?", "CertificateProperty.ITimerListener.timerFired(): SecurityModeProperty changed, calling ResetService.softResetRequest()");
				    }
				    ctrl.requestSoftReset();
				}

				// Cleared whether a hard reset, a soft reset or no reset was requested, so a later
				// firing starts from reason 0.
				thisCertificateProperty.setLastReason(0);
			}
			break;

			// Unlike mode 1, the message is logged as fatal under CRIT, and the timer is cancelled
			// only after the CAPF clear and the feedback.
			case 0:
			{
				if (SecurityLog.isLoggable(LogLevel.DEBUG)) {
					SecurityLog.debugService.logInfo(getClass().getName(), "?", "--- CAPF_END_NO_ACTION ---");
				}

				((CapfProperty) SystemManager.getPropertyManager().getProperty("device.settings.capf")).clear();

				// feedback
				((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped("LSC: " + thisCertificateProperty.getErrorMessage());

				if (SecurityLog.isLoggable(LogLevel.CRIT)) {
					SecurityLog.debugService.logFatal(getClass().getName(), "?", "LSC: " + thisCertificateProperty.getErrorMessage());
				}

				timer.cancel();
				thisCertificateProperty.refreshCertType();

				// Only reasons 4 and 3 cause a reset here, always a hard one; for reason 1 or any
				// other value lastReason keeps its value.
				if ((thisCertificateProperty.lastReason == 4 || thisCertificateProperty.lastReason == 3)) {
					thisCertificateProperty.setLastReason(0);
					((ModuleControl) SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class)).requestHardReset();
				}
			}
			break;

			// Leaves the CAPF property and lastReason untouched and never requests a reset.
			case 2:
			{
				((StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).addTimestamped("LSC: " + thisCertificateProperty.getErrorMessage());

				if (SecurityLog.isLoggable(LogLevel.CRIT)) {
					SecurityLog.debugService.logFatal(getClass().getName(), "?", "LSC: " + thisCertificateProperty.getErrorMessage());
				}

				timer.cancel();
				thisCertificateProperty.refreshCertType();
			}
			break;
		}
		
		// Reached for every sessionMode, including values with no case, where it is the only
		// effect besides the status reload.
		thisCertificateProperty.setPropertyChanged();
	}

	/**
	* Handle the cancellation of the given timer.
	* Called when a timer is canceled.
	* @param timer		The timer that has been canceled.
	* @see cip.sys.SystemTimer
	*/
	public void timerCanceled(SystemTimer timer){

	}
}
