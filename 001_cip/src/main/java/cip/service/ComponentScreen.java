package cip.service;

import cip.app.ApplicationStatus;
import cip.app.Feature;
import cip.comp.ComponentEvents;
import cip.comp.ComponentModel;
import cip.menu.BlankTitleAction;
import cip.menu.Indicator;
import cip.menu.LineItem;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import cip.pool.ItemQueue;
import cip.pool.ResultHandle;
import codec.xml.XmlDocument;

/**
 * Model of a service screen. Its content comes from an XSI response: the data given to the
 * constructor is either a response already made, a document pushed to the phone, or the address
 * (URL) that is loaded when the screen starts. The response talks to the screen through a ComponentBridge; the screen passes
 * its lifecycle and its soft keys on to the response. The screen's state follows the external
 * application that the response belongs to (0 inactive, 1 active, 2 minimized, 3 closed), as
 * set by XsiOverview.
 */
public class ComponentScreen extends ComponentModel
{
	/** states of the screen's external application */
	private static final int STATE_INACTIVE = 0;
	private static final int STATE_ACTIVE = 1;
	private static final int STATE_MINIMIZED = 2;

	/** receiver of the list items' events */
	protected final ComponentEvents events;

	/** the same receiver, under the name the directory screens use */
	protected final ComponentEvents itemListener;

	/** the same receiver, handed to the response */
	final ComponentEvents pageContext;

	/** the items shown; the response fills it */
	protected final ItemQueue listModel;

	/** name of the item highlighted last, the response's request string */
	String caption = "";

	/** the response shown now; null until the screen is set up */
	XsiResponse viewState;

	/** tells the overview of the screen tree about changes of the external application */
	final ScreenListener listener = new ScreenListener();

	/** name of the item that was opened last */
	protected String currentItem = "";

	/** the external application id of the child screen, "" for none */
	private String childAppId = "";

	/** whether the response shown has been started */
	private boolean started = false;

	/** the response, or the address of the content, given at construction */
	private final Object data;

	/** the soft keys the response set for itself, null until it sets any */
	private Feature[] responseFeatures;

	/** whether a response given at construction has been shown */
	private boolean responseUsed = false;

	/**
	 * The bridge is the only way the response reaches this screen; it is bound when the response
	 * is attached in onSetup.
	 */
	private final ComponentBridge bridge = new ComponentBridge(this);

	/** rows the screen set itself before its response (the directories root's call lists) */
	final Object[] fixedRows()
	{
		return fixedRows;
	}

	/**
	 * Empty until the first onSetup, which copies the rows present before any response adds its
	 * own.
	 */
	private Object[] fixedRows = new Object[0];

	public ComponentScreen(String name, Object data, ComponentEvents events, Feature feature)
	{
		super(name, feature);
		this.events = events;
		this.itemListener = events;
		this.pageContext = events;
		// listModel is the inherited list itself, so rows the response adds show up in findItem
		// and fixedRows.
		this.listModel = list;
		this.data = data;
	}

	/**
	 * Makes the response the screen starts with; a given response serves only once, a given
	 * document (pushed) gets the response of its type.
	 */
	private XsiResponse createResponse()
	{
		// responseUsed lets a given response serve only once; after onTerminate the next setup
		// falls through and, with no other data type matching, gets an empty XsiResponse.
		if (data instanceof XsiResponse && !responseUsed)
		{
			responseUsed = true;
			return (XsiResponse) data;
		}
		if (data instanceof ServiceAddress)
			return new XsiResponse((ServiceAddress) data);
		// a pushed document is made into its response as a fetched one is
		if (data instanceof XmlDocument)
			return new XsiResponse().createResponseFor((XmlDocument) data);
		// Data of any other type, or null, gives an empty response.
		return new XsiResponse();
	}

	// ---- lifecycle, passed on to the response ----

	@Override
	protected void onSetup()
	{
		setTitle(getTitle());
		// A response is made only when none is shown; onTerminate clears viewState, so a screen
		// set up again gets a fresh one.
		if (viewState == null)
		{
			// rows set by the screen itself stay before the rows of its response
			fixedRows = list.getElements().toArray();
			// the first change only stores the response; attaching it binds its requestor
			XsiResponse response = createResponse();
			bridge.changeView(response);
			response.attach(bridge);
		}
	}

	/**
	 * The view sends this when it is suspended (its application goes to the background): the
	 * response suspends its dialer.
	 */
	@Override
	public void onPause()
	{
		// started is true only while viewState is set (onResume sets it, onTerminate clears both),
		// so no null check is needed here.
		if (started)
			viewState.suspend();
	}

	/** The view sends this when it is resumed: the response takes its dialer back. */
	@Override
	public void onUnpause()
	{
		if (started)
			viewState.restore();
	}

	@Override
	protected void onTerminate()
	{
		// The bridge reports a removal only for a response that was started, matching the start in
		// onResume.
		if (viewState != null)
		{
			if (started)
				bridge.notifyRemoved();
			viewState.release();
		}
		// Both are cleared so the next onSetup and onResume make and start a new response.
		started = false;
		viewState = null;
	}

	/** The screen is closed: the response disconnects its dialer. */
	@Override
	public void onSuspend()
	{
		super.onSuspend();
		if (started)
			viewState.pause();
	}

	@Override
	protected final void onResume(int index)
	{
		super.onResume(index);
		// Runs the response's start or resume before the empty-list check below.
		onResume();
		// no list item takes the focus on a screen without items (text, image), which binds the
		// others (onOpen): bind it here, so that its title, prompt and soft keys are published
		if (!isAttached() && list.getElements().size() == 0)
			super.onOpen("");
	}

	/**
	 * The screen is opened: the first time the response starts (an address is loaded then),
	 * later it resumes.
	 */
	public void onResume()
	{
		if (viewState == null)
			return;
		if (!started)
		{
			started = true;
			viewState.start();
		}
		else
		{
			viewState.resume();
			// While a request is pending its own keys (such as Cancel) are shown; the response's
			// keys come back only once it is done.
			if (responseFeatures != null && !viewState.isRequestPending())
				setDynamicFeatures(responseFeatures);
		}
	}

	@Override
	protected final void onOpen(String childName)
	{
		super.onOpen(childName);
		// A null or empty name is not a highlight; only the inherited open and onOpen() run.
		if (childName != null && childName.length() > 0)
		{
			currentItem = childName;
			caption = childName;
			// a highlighted list item of a list response (menu, directory) tells the response
			if (viewState instanceof FormCallback && findItem(childName) != null)
				((FormCallback) viewState).highlight(childName);
		}
		onOpen();
	}

	/**
	 * The view sends the list position of the item chosen (select key): a list response (menu,
	 * icon or graphic menu, directory) runs that item.
	 */
	@Override
	protected void onRestore(int index)
	{
		if (viewState instanceof FormCallback)
			((FormCallback) viewState).activate(index);
		else
			super.onRestore(index);
	}

	/** The screen is opened. */
	protected void onOpen()
	{
	}

	/** Text edited in a list item (an input field) goes to the input response shown. */
	@Override
	protected void onDataChanged(Object item, int index)
	{
		if (viewState instanceof HttpInputPage)
			((HttpInputPage) viewState).updateValue(item, index);
	}

	@Override
	protected void onItemSelected(Feature selected, int index)
	{
		handleSoftKey(selected, index);
	}

	/**
	 * A soft key of the screen: the close key closes the screen (or the application, where the
	 * screen may not be closed); any other goes to the response.
	 */
	protected void handleSoftKey(Feature feature, int index)
	{
		// equals is called on the constant, so a feature with null data goes on to the response.
		if (SoftKey.CLOSE.equals(feature.getData()))
		{
			if (isCloseAllowed())
				removeMe();
			else
				getApplicationProxy().requestToClose(ApplicationStatus.FEATURE_INACTIVE);
		}
		else if (viewState != null)
		{
			// a list response first merges the key's URL with the highlighted item's
			if (!(viewState instanceof FormCallback && ((FormCallback) viewState).onSoftKey(feature, index)))
				viewState.onFeatureInvoked(feature, index);
		}
	}

	/**
	 * A URI pushed to the services while this screen is shown (AppNotifier.publish): the response
	 * shown loads it, takes it as its soft key (SoftKey:), opens its number in the editor
	 * (EditDial:) or dials it as a line item (Dial:, DialLine:, SendDigits:); the push itself is
	 * answered by Services or PushApplication.
	 */
	@Override
	protected void onPerform(int event, Object code, Object payload)
	{
		// Only events of this code carrying an ItemPair are taken, and only while a response is
		// shown; all others are ignored.
		if (event == 0x400000 && viewState != null && payload instanceof ItemPair)
		{
			String uri = ((ItemPair) payload).label;
			if (uri.startsWith("SoftKey:"))
				viewState.handleSoftKey(uri);
			else if (uri.startsWith("EditDial:"))
				viewState.onFeatureInvoked(new BlankTitleAction(uri.substring(uri.indexOf(':') + 1)), 0);
			else if (uri.startsWith("Dial:") || uri.startsWith("DialLine:") || uri.startsWith("SendDigits:"))
				viewState.onFeatureInvoked(dialItem(uri), 0);
			else
				viewState.loadUrl(uri);
		}
	}

	/**
	 * The line item a dial URI is invoked as: its indicator carries the number, and the line
	 * (DialLine:), or the digits to send (SendDigits:), the external application and its feedback,
	 * as Services reads them from the URI.
	 */
	private static LineItem dialItem(String uri)
	{
		LineItem item = new LineItem(uri);
		Indicator indicator = (Indicator) item.getData();
		if (uri.startsWith("DialLine:"))
		{
			indicator.digits = uri.substring(uri.lastIndexOf(':') + 1);
			// For "DialLine:2:5551234" the digits are "5551234" and digitCode is 2; a line part
			// that is not a number throws NumberFormatException.
			indicator.digitCode = Integer.parseInt(uri.substring(uri.indexOf(':') + 1, uri.indexOf(':', uri.lastIndexOf(':') - 1)));
		}
		else if (uri.startsWith("SendDigits:"))
		{
			SendDigitsUri u = new SendDigitsUri(uri);
			u.parseUri();
			indicator.digits = u.getTarget();
			indicator.sendDigits = true;
			indicator.externalAppId = u.getOption();
			indicator.audibleFeedback = u.getAudibleFeedback();
		}
		else
		{
			DialUri u = new DialUri(uri);
			u.parse();
			indicator.digits = u.getTarget();
			indicator.externalAppId = u.getOption();
			indicator.useExternalAppUI = u.getAudibleFeedback();
		}
		return item;
	}

	// ---- items ----

	/** Returns the list item of that name, or null. */
	protected final ViewComponent findItem(String name)
	{
		ResultHandle items = list.getElements().iterator();
		while (items.hasNext())
		{
			Object item = items.next();
			// The first item of that name is returned; items that are not ViewComponents are
			// skipped.
			if (item instanceof ViewComponent && ((ViewComponent) item).getName().equals(name))
				return (ViewComponent) item;
		}
		return null;
	}

	protected final ViewComponent findComponent(String name)
	{
		return findItem(name);
	}

	final ViewComponent findInput(String name)
	{
		return findItem(name);
	}

	// ---- external application of the screen ----

	/** The external application id of the shown response, "" for none. */
	public String getAppId()
	{
		if (viewState == null || viewState.displayObject == null)
			return "";
		return viewState.displayObject.getAppId();
	}

	public String getChildAppId()
	{
		return childAppId;
	}

	public void setChildAppId(String appId)
	{
		// null is kept as "", so callers can compare the id without a null check.
		childAppId = (appId == null) ? "" : appId;
	}

	/** Whether the screen belongs to the external application of that (non-empty) id. */
	public boolean matchesApp(String appId)
	{
		// An empty id never matches, so screens without an external application are never taken
		// for one another.
		return appId.length() > 0 && appId.equals(getAppId());
	}

	/** Whether the screen waits for the focus to become active: it is inactive or minimized. */
	public boolean isPending()
	{
		int state = getState();
		// States 0 (inactive) and 2 (minimized); 1 is active and 3 closed.
		return state == STATE_INACTIVE || state == STATE_MINIMIZED;
	}

	/** Whether the screen may go inactive while its child belongs to another application. */
	public boolean canDeactivate()
	{
		return !isFocusable();
	}

	// ---- used through the bridge ----

	boolean isVisible()
	{
		return shown;
	}

	boolean isActive()
	{
		return getState() == STATE_ACTIVE;
	}

	boolean isAttached()
	{
		return bound;
	}

	boolean isRequested()
	{
		return bound || shown;
	}

	boolean canSetDynamicFeatures()
	{
		return hasSoftkeys();
	}

	boolean canShowStatus()
	{
		return isStatusBarVisible();
	}

	boolean isRetainFocus()
	{
		return keepsFocus();
	}

	/**
	 * Whether the screen shows a response of that mode in place: any where it is editable, else
	 * the modes it names (isNavigationKey, e.g. the menus of the directories root).
	 */
	boolean isFeatureEnabled(int mode)
	{
		// Mode 1 is always shown in place, whatever the screen allows.
		return mode == 1 || isEditable() || isNavigationKey(mode);
	}

	/**
	 * A response's soft keys: kept off screens that set their own (hasSoftkeys false). They are
	 * the screen's own, shown again when it is resumed; the keys of a request (Cancel) are not.
	 */
	void applyDynamicFeatures(Feature[] features)
	{
		// Keys are neither kept nor shown on screens that set their own, so onResume never
		// restores them there.
		if (canSetDynamicFeatures())
		{
			responseFeatures = features;
			setDynamicFeatures(features);
		}
	}

	void refresh()
	{
		notifyUpdateToView();
	}

	void redraw()
	{
		notifyFullResetToView();
	}

	// ---- hooks ----

	@Override
	protected String getTitle()
	{
		return super.getTitle();
	}

	public boolean isSearchable()
	{
		return true;
	}

	public boolean handlesKey(int key)
	{
		return false;
	}

	public boolean isNavigationKey(int key)
	{
		return handlesKey(key);
	}

	protected boolean isStatusBarVisible()
	{
		return true;
	}

	protected boolean isCloseAllowed()
	{
		return true;
	}

	public boolean isExitEnabled()
	{
		return true;
	}

	protected boolean isFocusable()
	{
		return false;
	}

	public boolean isModal()
	{
		return true;
	}

	public boolean isLocked()
	{
		return false;
	}

	protected boolean hasSoftkeys()
	{
		return true;
	}

	protected boolean isEditable()
	{
		return true;
	}

	public boolean isRepeatable()
	{
		return true;
	}

	protected boolean keepsFocus()
	{
		return false;
	}

	/**
	 * Passes the screen's changes to the overview that holds it (found by the application id):
	 * a new external application deepens the call depth and activates, a removed one deactivates.
	 */
	final class ScreenListener
	{
		private CallDepthTracker tracker()
		{
			return CallDepthTracker.findById(getApplicationProxy().getAppId());
		}

		void notifyAdded(ComponentScreen screen)
		{
			CallDepthTracker t = tracker();
			// When no tracker has the application's id, the change is dropped.
			if (t != null)
			{
				// The depth is raised before the screen is forwarded, and lowered in notifyRemoved
				// in the same order.
				t.incrementDepth();
				t.forwardFirst(screen);
			}
		}

		void notifyRemoved(ComponentScreen screen)
		{
			CallDepthTracker t = tracker();
			if (t != null)
			{
				t.decrementDepth();
				t.forwardSecond(screen);
			}
		}

		void notifyChanged(ComponentScreen screen)
		{
			CallDepthTracker t = tracker();
			if (t != null)
				t.forwardFifth(screen);
		}

		void notifyClosed(ComponentScreen screen)
		{
			CallDepthTracker t = tracker();
			if (t != null)
				t.forwardFourth(screen);
		}

		void refresh()
		{
			CallDepthTracker t = tracker();
			if (t != null)
				t.forwardThird(ComponentScreen.this);
		}
	}
}
