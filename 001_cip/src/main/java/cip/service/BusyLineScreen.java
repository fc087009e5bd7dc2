/*
 * Shows a list screen for a call that met a busy line, with four entries (retry, quit, hold,
 * redial) and two soft keys. onSetup fills the list, subscribes a RingerSinkAdapter wrapping this
 * screen to call-state events, and registers the returned request with the call agent service.
 * onTerminate undoes both registrations. Call-state results arrive through onStateChanged, and an
 * OK result gives focus away. onRestore turns a numeric result into a CallMode and asks the call
 * agent to apply it to the stored caller name and number.
 */
package cip.service;

import cip.app.Feature;
import callagent.CallAgentRequest;
import callagent.CallAgentSessionListener;
import callagent.CallIdentity;
import callagent.CallMode;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.CtiResult;
import callagent.RingerSinkAdapter;
import cip.comp.ComponentEvents;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.sys.SystemManager;

/**
 * Screen presented to the user for a busy line.
 */
public class BusyLineScreen extends cip.menu.ListScreen
implements CallStateListener
{

	private final boolean incoming; //is it an incoming or outgoing call

	private final String number;

	private final String callerName;

	/**
	 * Handle returned by subscribe in onSetup; the same object is registered with, and later
	 * removed from, both the call agent and the application proxy.
	 */
	private CallAgentRequest callListener;

	private CallAgentSessionListener callAgent;

	BusyLineScreen(String appName, ComponentEvents context, String appId, Feature rootFeature, String number, String newCallerName, boolean incomingCall)
	{
		super(appName, new cip.menu.NamedList("BusyLine"), appId, context, rootFeature, 3015, 3018);
		setTitle(cip.l10n.Phrases.PHRASE_783.format(newCallerName));
		callerName = newCallerName;
		this.number = number;
		incoming = incomingCall;
	}

	@Override
	protected void onSetup()
	{
		// Clearing first means a repeated setup does not duplicate the four entries.
		menuSource.items.clear();
		ViewComponent retry = new cip.menu.ViewComponent(
				Phrases.getPhrase(786), null, cip.menu.ListFeature.class, "",
				getApplicationProxy().getAppContext(), 3040);
		menuSource.items.add(retry);

		ViewComponent quit = new cip.menu.ViewComponent(
				Phrases.getPhrase(785), null, cip.menu.ListFeature.class, "",
				getApplicationProxy().getAppContext(), 3041);
		menuSource.items.add(quit);

		ViewComponent hold = new cip.menu.ViewComponent(
				Phrases.getPhrase(152), null, cip.menu.ListFeature.class, "",
				getApplicationProxy().getAppContext(), 3042);
		menuSource.items.add(hold);

		ViewComponent redial = new cip.menu.ViewComponent(
				Phrases.getPhrase(787), null, cip.menu.ListFeature.class, "",
				getApplicationProxy().getAppContext(), 3043);
		menuSource.items.add(redial);


		//register for asynch call events--
		this.callListener=(CallAgentRequest)this.getApplicationProxy().subscribe(CallStateListener.FAMILY,
				new RingerSinkAdapter(this));

		// callAgent stays null until onSetup runs, and onRestore and onTerminate dereference it,
		// so they depend on setup having happened first.
		callAgent=(CallAgentSessionListener)SystemManager.getService(CallAgentSessionListener.class).getInterface(CallAgentSessionListener.class);
		callAgent.addExternalAppListener(this.callListener);
		super.onSetup();
	}

	@Override
	protected void onRestore(int result)
	{
		CallMode mode=null;
		// Maps 0 to alerting, 1 to connected, 2 to held and 3 to idle; any other result leaves
		// mode null, and that null is still passed to the call agent.
		if(result==0)mode=CallMode.alerting;
		else if(result==1)mode=CallMode.connected;
		else if(result==2)mode=CallMode.held;
		else if(result==3)mode=CallMode.idle;

		callAgent.applyCallAction(callerName, number, mode);
	}

	@Override
	public void onStateChanged(CtiResult result, CallIdentity identity, CallState state, String number)
	{
		if(result.equals(CtiResult.OK))
		{
			this.getApplicationProxy().giveFocusTo(false, cip.app.ApplicationStatus.FEATURE_INACTIVE);
		}
		else if(result.equals(CtiResult.BUSY) || result.equals(CtiResult.BUSY_CODE))
		{
			
		}

	}

	@Override
	protected void onItemSelected(Feature feature, int key)
	{
		// The KEY_5 soft key closes this screen directly instead of going through the list's
		// default item handling.
		if(feature.getData().equals(SoftKey.KEY_5))
		{
			removeMe();
			return;
		}

		super.onItemSelected(feature, key);
	}

	@Override
	protected void onTerminate()
	{
		this.callAgent.removeExternalAppListener(this.callListener);
		this.getApplicationProxy().unsubscribe(this.callListener);
		super.onTerminate();
	}

	@Override
	protected Feature[] buildFeatures()
	{
		Feature[] feature = new Feature[3];

		// Slot 1 is left null, so only the first and third soft-key positions get buttons.
		feature[0] = SoftKey.createButton(SoftKey.KEY_0,3015);
		feature[2] = SoftKey.createButton(SoftKey.KEY_5,3016);

		return feature;
	}

}
