/*
 * Reports the installed certificate type and runs CAPF sessions. startCapfSession and checkSession
 * poll through a 3000 ms SystemTimer attached via the scheduler with LscTimerListener as callback,
 * and each also polls once immediately. loadCapfStatus copies the shared CAPF status into
 * capfStatus and sessionMode, which getErrorMessage turns into a phrase. setScheduler and onAttach
 * must run before either method builds the timer.
 */
package cip.sec;

import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.sys.MessageQueueManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.io.DataInput;
import java.io.DataOutput;

public class CertificateProperty extends Property {

	private TimerListener timerCallback;
	private SystemTimer pollTimer;
	private TimerEventSource scheduledEvent;
	private MessageQueueManager scheduler;

	/**
	 * Reason code from the last status load, or 14 after a failed native start.
	 */
	private int capfStatus;
	int sessionMode;
	private int certType;
	/**
	 * Operation type of the last session the native layer accepted.
	 */
	int lastReason = 0;

	void setLastReason( int reason ) {

		if ( SecurityLog.isLoggable( LogLevel.INFO ) )
			SecurityLog.debugService.log( getClass().getName(), "?",
			  "Setting Last CAPF Reason to " + reason );

		lastReason = reason;
	}

	public void setScheduler( MessageQueueManager scheduler ) {
		this.scheduler = scheduler;
	}

	@Override
	public void onAttach() {

		timerCallback = new LscTimerListener( this );
		super.onAttach();
		refreshCertType();

	}

	@Override
	public void dispose() {

		// The timer and its event exist only after a session was polled, so nothing is detached
		// otherwise.
		if ( pollTimer != null ) {
			pollTimer.cancel();
			scheduler.detachDevice( scheduledEvent );
		}

		super.dispose();
	}

	@Override
	public String toString() {

		String result = "";

		// Types 0, 1 and 2 map to phrases; any other value gives "".
		switch ( getCertType() ) {
		case 0:
			result = Phrases.getPhrase( 757 );
			break;
		case 1:
			result = Phrases.getPhrase( 758 );
			break;
		case 2:
			result = Phrases.getPhrase( 759 );
			break;
		}

		return result;
	}

	@Override
	public void readAttributes( DataInput in ) {}

	@Override
	public void writeAttributes( DataOutput out ) {}

	public int getCertType() {
		return certType;
	}

	final void refreshCertType() {

		int slotOrType = -1;

		// While the poll timer runs, the type is 2 whatever the name. Otherwise lscinstalled
		// queries native slot 1, micinstalled queries slot 0, and any other name gets 1.
		if ( pollTimer != null && pollTimer.isRunning() ) {
			certType = 2;
		}
		else {
			if ( getName().equals( "device.settings.security.lscinstalled" ) ) {
				certType = NativeSecurity
				  .getCertInfo( slotOrType = 1 );
			}
			else if ( getName().equals( "device.settings.security.micinstalled" ) ) {
				certType = NativeSecurity
				  .getCertInfo( slotOrType = 0 );
			}
			else {
				certType = 1;
			}
		}

		// The logged value is slotOrType, which stays -1 when no native lookup was made.
		if ( SecurityLog.isLoggable( LogLevel.INFO ) )
			SecurityLog.debugService.log( getClass().getName(), "?", "Cert Type is " + slotOrType
			  + " ---" );
	}

	public void startCapf( String key ) {

		startCapfSession( 1, key, 1 );
	}

	public void startCapfSession( int mode, String key, int type ) {

		// A nonzero native result sets status 14, notifies listeners and starts no timer, so
		// getErrorMessage gives phrase 724 outside session mode 1.
		if ( NativeSecurity.startCapf( mode, key, type ) != 0 ) {
			capfStatus = 14;
			setPropertyChanged();

			if ( SecurityLog.isLoggable( LogLevel.WARN ) )
				SecurityLog.debugService.warn( getClass().getName(), "?", "RETURNING Can't start capf!"
				  + " Capf status is " + capfStatus + "---" );
			return;
		}

		setLastReason( type );

		// The first session creates the timer and its event; later sessions reschedule the
		// existing timer for 3000 ms.
		if ( pollTimer == null ) {
			scheduledEvent = ( TimerEventSource ) scheduler.attachDevice( new TimerDispatcher(
			  timerCallback ), TimerListener.timerFamily );
			pollTimer = new SystemTimer( scheduledEvent, 3000L, "CertificateProperty" );
		}
		else
			pollTimer.schedule( 3000L );

		// Runs after the timer is set, so a running timer makes the type 2.
		refreshCertType();

		// Poll once right away instead of waiting for the first timer tick
		timerCallback.timerFired( pollTimer );
	}

	final void loadCapfStatus() {

		CapfStatusObject status = CapfStatusObject.getStatus();

		capfStatus = status.reason;
		sessionMode = status.state;

	}

	void checkSession() {

		loadCapfStatus();

		// Only in-progress reasons start polling, and an existing timer is polled but not
		// rescheduled.
		if ( !CapfStatusObject.capfSessionInProgress( capfStatus ) )
			return;

		if ( pollTimer == null ) {
			scheduledEvent = ( TimerEventSource ) scheduler.attachDevice( new TimerDispatcher(
			  timerCallback ), TimerListener.timerFamily );
			pollTimer = new SystemTimer( scheduledEvent, 3000L, "CertificateProperty" );
		}

		// Poll once right away instead of waiting for the first timer tick
		timerCallback.timerFired( pollTimer );
	}

	/**
	 * In session mode 1 a poll timer that was never created counts as not running.
	 */
	public String getErrorMessage() {

		String message = "";

		if ( sessionMode == 1 ) {
			if ( pollTimer == null || !pollTimer.isRunning() ) {
				switch ( capfStatus ) {
				case 16:
				case 17:
					message = Phrases.getPhrase( 757 );
					break;
				case 18:
					message = Phrases.getPhrase( 758 );
					break;
				}
			}
		}
		else {
			switch ( capfStatus ) {
			case 2:
				message = Phrases.getPhrase( 720 );
				break;
			case 3:
				message = Phrases.getPhrase( 725 );
				break;
			case 5:
				message = Phrases.getPhrase( 721 );
				break;
			case 6:
			case 12:
			case 14:
				message = Phrases.getPhrase( 724 );
				break;
			case 7:
				message = Phrases.getPhrase( 718 );
				break;
			case 8:
				message = Phrases.getPhrase( 726 );
				break;
			case 9:
				message = Phrases.getPhrase( 728 );
				break;
			case 10:
				message = Phrases.getPhrase( 719 );
				break;
			case 11:
				message = Phrases.getPhrase( 717 );
				break;
			case 13:
				message = Phrases.getPhrase( 723 );
				break;
			}
		}

		return message;
	}

	public void cancelCapf() {
		// Only the native session is cancelled; the poll timer is left as it is.
		NativeSecurity.cancelCapf();
	}

	@Override
	public int getClassVersion() {
		return 1;
	}

}
