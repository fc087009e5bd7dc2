/*
 * Runs the help dialog as an application. Display requests arrive as queued messages that
 * InfoMessageDispatcher turns back into show calls, and state changes run showInfo. When the app
 * is inactive and out of focus, the first change sets pending, shows a timed bar message and
 * starts a 5000 ms timer; when the timer expires, InfoTimerListener asks for InfoNotice 4003. show
 * acts only while pending, and hide clears that state. showInfo and hide rely on timerQueue and
 * messageBar, which loadResources sets up.
 */
package cip.help;

import cip.app.ApplicationEnvironment;
import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.app.ListenerMenuItem;
import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.comp.DataComponent;
import cip.menu.ExitScreen;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;
import cip.l10n.Phrases;
import cip.service.XsiOverview;
import cip.sys.ListenerRegistry;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;
import cip.xsi.XsiApplication;

/**
 * Visual core of help service.
 */
public final class HelpManager extends XsiApplication implements InfoController, InfoDisplayable
{
	/**
	 * Registration result for the display family; getInterface hands this out for InfoDisplayable,
	 * so callers' show calls go through the message queue instead of reaching this object
	 * directly.
	 */
	private Service queue;

	/**
	 * True between the first inactive state change and either hide or a self-initiated focus loss;
	 * show ignores requests while it is false.
	 */
	private boolean pending = false;
	private ViewComponent infoItem = null;
	/**
	 * Time of the first state change; showInfo measures later changes against it with a 500 ms
	 * window.
	 */
	private long lastShown = 0L;
	/**
	 * Package-visible so InfoTimerListener can clear it when the timer is cancelled.
	 */
	SystemTimer timer;
	private TimerEventSource timerQueue;
	private NotificationManager messageBar;
	private NamedValue message;
	private final ListenerRegistry listeners = new ListenerRegistry(InfoSelectedListener.class);
	private ListenerMenuItem defaultCallback = new InfoTimerAction(Phrases.getPhrase(338), 2, true, 0, null);
	
	public HelpManager()
	{
	}

	@Override
	protected boolean onPreload() {
		boolean result = super.onPreload();
		// display requests are delivered through the message queue
		queue = (InfoDisplayable) getQueueManager().register(new InfoMessageDispatcher(this), InfoDisplayable.displayFamily);
		SystemManager.setHelpManager(this);
		SystemManager.registerService(InfoDisplayable.class, this);
		return result;
	}

	@Override
	protected boolean loadResources() {
		// create application view
		component = new XsiOverview(this, InfoDataProvider.instance, null, false);
		// The overview component's view becomes the exit screen and its model the focus host,
		// which show later fills with content.
		appState = (ExitScreen) component.getView();
		focusHandler = (ScreenHost) component.getModel();
		component.start();
		
		// create service for gui thread use
		InfoTimerListener listener = new InfoTimerListener(this);
		timerQueue = (TimerEventSource) getQueueManager().register(new TimerDispatcher(listener), TimerListener.timerFamily);
		messageBar = (NotificationManager) SystemManager.getService(NotificationManager.class).getInterface(NotificationManager.class);
		return true;
	}

	@Override
	protected void disposeResources()
	{
		SystemManager.setHelpManager((InfoController) null);
		SystemManager.unregisterService(InfoDisplayable.class);
		if (timer != null)
			timer.cancel();
	}

	private void showInfo()
	{
		// Three cases: out of focus but active raises the app, out of focus and inactive steps
		// through the pending states, and in focus closes the app.
		if (!isInFocus() && isActive())
			raise();
		else if (!isInFocus())
		{
			// First change arms both a 5000 ms timer and a 5000 ms bar message.
			if (!pending) {
				pending = true;
				timer = new SystemTimer(timerQueue, 5000L, "HelpManager.information");
				message = new NamedValue(Phrases.getPhrase(337), 0);
				messageBar.showTimed(message, 5000L);
				lastShown = System.currentTimeMillis();
			} else if (pending && System.currentTimeMillis() - lastShown > 500L)
			{
				// A second change more than 500 ms later, e.g. at 800 ms, shows InfoNotice 4000 at
				// once instead of waiting for the timer; one within 500 ms, e.g. at 300 ms,
				// notifies the selection listeners instead.
				show(new InfoNotice(4000));
			} else
			{
				final Service[] listeners = this.listeners.getListeners(InfoSelectedListener.class);
				for (int i = 0; i < listeners.length; i++)
				{
					final InfoSelectedListener listener = (InfoSelectedListener) listeners[i];
					if (listener != null)
						listener.selectedInfo();
				}
			}
		}
		else
			requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
	}

	@Override
	protected String getServiceKey()
	{
		return "information";
	}

	@Override
	protected ListenerMenuItem getMainView()
	{
		return defaultCallback;
	}

	@Override
	protected String getPushKey() {
		return "Init:Help";
	}

	@Override
	protected void onPrepare() {
	}

	@Override
	protected void onStateChanged(Feature selected) {
		showInfo();
	}

	@Override
	public boolean isShowing() {
		return pending;
	}

	@Override
	public void hide() {
		messageBar.dismiss(message);
		timer.cancel();
		pending = false;
	}

	@Override
	public void show(DataComponent component) {
		if (pending)
		{
			// Only an exact InfoNotice whose feature has help index 0 is swapped for InfoNotice
			// 4000; subclasses fail the class check and are kept.
			if (component.feature.getHelpIndex() == 0 && component.getClass() == InfoNotice.class)
				component = new InfoNotice(4000);
			// hide dismisses the bar message, cancels the timer and clears pending before the
			// content is set and reset.
			hide();
			focusHandler.setContent(component);
			focusHandler.onReset();
		}
	}

	@Override
	public void show(DataComponent component, boolean forceUp) {
		// With forceUp, an idle out-of-focus dialog is first taken through showInfo, which can set
		// pending so the show below takes effect immediately.
		if (forceUp && !pending)
			if (!isInFocus())
				showInfo();
		show(component);
	}

	@Override
	public Service getInterface(Class requestedType)
	{
		Service result = null;
		if (requestedType.equals(InfoDisplayable.class))
			result = queue;
		else
			result = super.getInterface(requestedType);
		return result;
	}

	@Override
	public void addListener2(InfoSelectedListener infoSelectedListener)
	{
		listeners.addListener(infoSelectedListener, InfoSelectedListener.class);
	}

	@Override
	public void removeListener2(InfoSelectedListener infoSelectedListener)
	{
		listeners.removeListener(infoSelectedListener, InfoSelectedListener.class);
	}

	@Override
	public void gotFocus(final ApplicationEnvironment previous) {
		super.gotFocus(previous);
		gainFocusComplete();
	}

	@Override
	protected void onLostFocus(ApplicationEnvironment next, boolean selfAction) {
		// Only a focus loss the app caused itself resets the pending state.
		if (selfAction)
		{
			infoItem = null;
			pending = false;
		}
		super.onLostFocus(next, selfAction);
	}

	@Override
	protected Object getFocusToken() {
		return InfoDataProvider.instance.getLabel();
	}

	@Override
	public int getDisplayId() {
		return InfoDataProvider.instance.getIndex();
	}
}
