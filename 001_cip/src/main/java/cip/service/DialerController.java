/*
 * Owns at most one DialReservationProxy for the number in dialedNumber, and forwards dial, digit
 * and URI requests to it for the owning XsiResponse. A non-empty number passed to setNumber
 * creates the proxy through ensureDialer. An empty number, closeDialer or a completed call
 * releases the proxy and clears the number. As the proxy's CallHistoryHost, this class routes
 * listener registration to the owner and hands focus back through the owner's component context.
 */
package cip.service;

import cip.app.ApplicationStatus;
import cip.comp.Binding;
import cip.dir.CallHistoryHost;
import cip.dir.DialReservationProxy;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.sys.MessageFamily;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;

final class DialerController implements CallHistoryHost
{
	private DialReservationProxy dialer;
	private String dialedNumber;
	final XsiResponse owner;

	DialerController(XsiResponse owner)
	{
		this.owner = owner;
	}
	
	/**
	 * number must not be null. setAppId runs on an existing proxy before the empty check, so an
	 * empty number is passed on just before closeDialer releases the proxy.
	 */
	void setNumber(String number)
	{
        this.dialedNumber = number;
		if (dialer != null)
			dialer.setAppId(number);
		if (!number.equals(""))
			ensureDialer();
		else
			closeDialer();
	}
	
	/**
	 * Creates, initializes and tags a proxy only when none exists and the number is non-empty, so
	 * repeated calls keep a single proxy.
	 */
	void ensureDialer()
	{
		if (dialer == null && dialedNumber != null && !dialedNumber.equals(""))
		{
			dialer = new DialReservationProxy(this, owner.getComponentContext());
			dialer.initialize();
			dialer.setAppId(dialedNumber);
		}
	}
	
	void closeDialer()
	{
		if (dialer != null)
		{
			dialer.release();
			dialer = null;
		}
		dialedNumber = null;
	}
	
	void suspend()
	{
		if (dialer != null)
			dialer.suspend();
	}
	
	/**
	 * Resumes only while a number is set. After closeDialer both the number and the proxy are
	 * null.
	 */
	void resume()
	{
		if (dialedNumber != null)
		{
			
		 if (dialer != null)
			dialer.resume();
		}
	}
	
	@Override
	public MessageHandler requestDialog(MessageFamily family, MessageSink sink)
	{
		return owner.registerListener(family, sink);
	}
	
	@Override
	public void showDialog(MessageHandler handle)
	{
		owner.unregisterListener(handle);
	}
	
	void dialNumber()
	{
		if (dialer != null)
			dialer.dialNumber(dialedNumber);
	}
	
	void dialUri(String externalAppId, int useExternalAppUI)
	{
      if (Log.isEnabled(LogLevel.DEBUG))
            Log.logger.debug(getClass().getName(), "?",
            	"XsiResponse::Dialer::dialUri--(externalAppId:" + externalAppId +
            	",useExternalAppUI:" + useExternalAppUI + ")\n");
       
	  if (dialer != null)
		dialer.dialUri(dialedNumber,externalAppId,useExternalAppUI);
      
	}
	
	void sendDigitsUri(String digits, String externalAppId, int audibleFeedback)
	{
       if (Log.isEnabled(LogLevel.DEBUG))
            Log.logger.debug(getClass().getName(), "?",
                "XsiResponse::Dialer::sendDigitsUri--(externalAppId:" + externalAppId +
                ",audibleFeedback:" + audibleFeedback + ")\n");
       
		if (dialer != null)
			dialer.sendDigitsUri(digits,externalAppId,audibleFeedback);
	}
	
	/**
	 * This method and sendDigit call the proxy without a null check, so they need a live proxy
	 * from an earlier non-empty setNumber.
	 */
	void sendDigits(String label)
	{
		dialer.dialExternal(dialedNumber, label);
	}
	
	void sendDigit(int key)
	{
		dialer.dialFeature(key, dialedNumber);
	}
	
	/**
	 * Once the call is complete the proxy is released. Focus is given up as FEATURE_INACTIVE only
	 * when the owner has no external app id, whether null or empty.
	 */
	@Override
	public void clearHelp()
	{
		if (Log.isEnabled(LogLevel.INFO))
			Log.logger.info(getClass().getName(), "?", "Call complete");
		closeDialer();
		
		if (owner.externalAppId == null || owner.externalAppId.length() == 0)
        owner.getComponentContext().requestToLoseFocus(ApplicationStatus.FEATURE_INACTIVE);
	}
	
	@Override
	public void addChildScreen(Binding ctx)
	{
		owner.showComponent(ctx);
		owner.showResult(ctx.getModelName());
	}
	
	/**
	 * Shows a localized notification, then gives focus back with FEATURE_INACTIVE.
	 */
	@Override
	public void showHelp()
	{
		owner.getComponentContext().
				startNotification(Phrases.getPhrase(532), 3000, 5);
		owner.getComponentContext().giveFocusTo(false, ApplicationStatus.FEATURE_INACTIVE);
	}
       /**
        * Does nothing when no proxy exists.
        */
       public void disconnect()
	{
		if(dialer != null)
		dialer.attachCallAgent();
	}

}
