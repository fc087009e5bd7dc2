package cip.service;

import cip.app.AppUri;
import cip.app.Application;
import cip.app.ApplicationStatus;
import cip.comp.Binding;
import cip.comp.ComponentModel;
import cip.comp.IndexedValue;
import cip.menu.PushApplication;
import cip.menu.ViewComponent;
import cip.logger.LogLevel;
import cip.sys.SystemManager;
import cip.sys.SystemTimer;
import cip.sys.TimerDispatcher;
import cip.sys.TimerEventSource;
import cip.sys.TimerListener;

import java.util.Enumeration;

/**
 * The XsiOverview tracks requests from external applications for focus,
 * release of focus, minimize and close, and manages the ComponentScreen
 * models in its binding tree.
 */
public final class XsiOverview extends PushApplication {

	CallDepthTracker appRegistry;

	/*
	 * Timers for the request focus, release focus, minimize and close
	 * requests.
	 */
	SystemTimer requestFocusTimer = SystemTimer.NULL;
	SystemTimer releaseFocusTimer = SystemTimer.NULL;
	SystemTimer minimizeTimer = SystemTimer.NULL;
	SystemTimer closeTimer = SystemTimer.NULL;

	// Timeouts from RequestFocus, ReleaseFocus, Minimize, and AppClose
	private long requestFocusTimeout;
	private long releaseFocusTimeout;
	private long minimizeTimeout;
	private long closeTimeout;

	private final TimerEventSource timerListener;

	// Updated on lifecycle calls. It is used to determine if servicing a
	// request is timed out or not.
	private long lastActivityTime = System.currentTimeMillis();

	// The following are workspace variables used by the ComponentScreen
	// handlers. Access is synchronized on lock.
	boolean inactiveAppFound = false;
	boolean ourModelFound = false;
	boolean updatingModel = false;
	final Object lock = new Object();

	/**
	 * Constructor for new XsiOverview instances. Note, hungryMonitor is set to
	 * true by this constructor.
	 * 
	 * @param app
	 *            The owning application.
	 * @param selector
	 *            The selector passed to the superclass.
	 * @param owner
	 *            The owner of the overview model.
	 */
	public XsiOverview(Application app, IndexedValue selector,
			ViewComponent owner) {
		this(app, selector, owner, true);
	}

	/**
	 * Constructor for new XsiOverview instances.
	 * 
	 * @param app
	 *            The owning application.
	 * @param selector
	 *            The selector passed to the superclass.
	 * @param owner
	 *            The owner of the overview model.
	 * @param hungryMonitor
	 *            Boolean to indicate if this is a "hungry monitor".
	 */
	public XsiOverview(Application app, IndexedValue selector,
			ViewComponent owner, boolean hungryMonitor) {
		super(app, selector, hungryMonitor,
				new OverviewModel(owner, hungryMonitor));
		appRegistry = new CallDepthTracker(app.getAppId());
		appRegistry.setDownstream(this);

		timerListener = (TimerEventSource) getApplicationProxy().subscribe(
				TimerListener.timerFamily,
				new TimerDispatcher(new ServiceTimerListener(this)));
	}

	/**
	 * Replaces the root binding by its first child and prunes the old root.
	 */
	final void releaseSoftKey() {
		// The root must already have at least one child; its first child becomes the new root. The
		// whole swap holds the lock, so handlers on other threads never see a half-replaced root.
		// Java monitors are reentrant, so the nested handler call below can take the lock again.
		synchronized (lock) {
			Binding oldRoot = ((OverviewModel) getModel()).rootBinding;
			Binding parent = (Binding) ((OverviewModel) getModel()).rootBinding
					.getModel().getChildren().nextElement();

			// Add the new root to our model before the old one is removed.
			getModel().addChild(parent);

			// This will cause the ui of the old root's view to be disposed.
			oldRoot.getView().setDisposeAll(true);

			// The "updatingModel" flag is for the benefit of onModelDeactivated
			updatingModel = true;
			// The old root is handled as a pruned node before it is removed, while it is still
			// part of the tree being searched.
			onNodePruned((ComponentScreen) oldRoot.getModel());
			getModel().removeChild(oldRoot);

			// Make our parent the root
			parent.getController().setParent(getController());
			((OverviewModel) getModel()).rootBinding = parent;
			updatingModel = false;
		}
	}

	/**
	 * Utility to remember the time of some activity. It is used to evaluate
	 * the timing of some requests from the XSI.
	 */
	void markActivity() {
		// Request handlers with priority 1 or 2 for release, minimize and close measure idle time
		// from this value, so every lifecycle entry point refreshes it.
		lastActivityTime = System.currentTimeMillis();
	}

	/**
	 * Marks activity and passes on to the superclass.
	 */
	@Override
	public void clearFocusPending() {
		markActivity();
		super.clearFocusPending();
	}

	/**
	 * Override of Application lifecycle method.
	 */
	@Override
	public void onSetup() {
		markActivity();
		// Pending timers are cancelled under the lock because the request handlers create and
		// reschedule them under the same lock.
		synchronized (lock) {
			clearAllTimers();
		}
		super.onSetup();
	}

	/**
	 * Override of Application lifecycle method.
	 */
	@Override
	public void activate() {
		// The superclass is activated first, so the leaf found below reflects the newly active
		// state.
		super.activate();

		markActivity();
		synchronized (lock) {
			Binding currentBinding = findLeafView();
			// Find our current active child, get it's ComponentScreen, and set
			// it's state to active if it is pending
			if ((currentBinding != null)
					&& (currentBinding.getModel() instanceof ComponentScreen)) {
				ComponentScreen cm = (ComponentScreen) currentBinding
						.getModel();
				// A pending screen is only made active here. The focus timer is cancelled first,
				// so it cannot fire a second focus request after focus has already arrived.
				if (cm.isPending()) {
					clearTimer(requestFocusTimer);
					cm.setState(1);
				}
			}
		}
	}

	/**
	 * Override of Application lifecycle method.
	 */
	@Override
	public void deactivate() {
		markActivity();
		// The release timer is cancelled and the leaf screen's state set before the superclass
		// deactivates.
		synchronized (lock) {
			clearTimer(releaseFocusTimer);
			setActiveState(0);
		}
		super.deactivate();
	}

	/**
	 * Override of Application lifecycle method.
	 */
	@Override
	public void onStop() {
		markActivity();
		// The minimize timer is cancelled before the leaf screen's state changes and before the
		// superclass stops.
		synchronized (lock) {
			clearTimer(minimizeTimer);
			setActiveState(2);
		}
		super.onStop();
	}

	/**
	 * Override of Application lifecycle method.
	 */
	@Override
	public void stop() {
		// Clear any timers that may be running.
		synchronized (lock) {
			clearAllTimers();
		}
		// Unregister the timer listener
		getApplicationProxy().unsubscribe(timerListener);
		super.stop();
	}

	/**
	 * Handles the activation of a ComponentScreen model. If the model is not
	 * in our tree nothing is done. If it is the root, it is made active when
	 * it has no child or its child is another app. Otherwise the parent's
	 * child id is updated or the model is made active, depending on its child
	 * app id.
	 */
	public void setStringHandler(ComponentModel ourModel) {

		// Handles a model activation. findViewForModel returns null both for the root and for a
		// model that is not in the tree, so ourModelFound must be checked before the null test.
		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::activatedHandler--(ourModelName:"
							+ ourModel.getName() + ",thread:"
							+ Thread.currentThread().getName() + ")\n");
		}

		synchronized (lock) {
			clearAllTimers();
			Binding currentParent = findViewForModel(ourModel);

			if (!ourModelFound) {
				// Something changed, but not our model, so we don't care
				return;
			}
			if (currentParent == null) {
				// Our model is the root of the tree.
				if (!(ourModel instanceof ComponentScreen)) {
					return;
				}
				ComponentScreen cm = (ComponentScreen) ourModel;
				String ourChildExternalAppId = cm.getChildAppId();
				String ourExternalAppId = cm.getAppId();

				if (Log.isEnabled(LogLevel.DEBUG)) {
					Log.logger
							.log(getClass().getName(),
									"?",
									"XsiOverview::activatedHandler--(ourChildExternalAppId:"
											+ ourChildExternalAppId
											+ ",ourExternalAppId:"
											+ ourExternalAppId + ",thread:"
											+ Thread.currentThread().getName()
											+ ")\n");
				}

				// An empty child app id means the root has no child. The root becomes active when
				// it has no child or when its child belongs to another app; if the child is the
				// same app, the state is left unchanged.
				if ((ourChildExternalAppId.equals(""))
						|| ((!ourExternalAppId.equals(ourChildExternalAppId)))) {
					cm.setState(1);
				}
				return;
			}

			if (((currentParent.getModel() instanceof ComponentScreen))
					&& ((ourModel instanceof ComponentScreen))) {
				ComponentScreen parentsModel = (ComponentScreen) currentParent
						.getModel();
				String parentsChildExternalAppId = parentsModel
						.getChildAppId();
				String parentsExternalAppId = parentsModel.getAppId();

				ComponentScreen cm = (ComponentScreen) ourModel;
				String ourChildExternalAppId = cm.getChildAppId();
				String ourExternalAppId = cm.getAppId();

				if (Log.isEnabled(LogLevel.DEBUG)) {
					Log.logger
							.log(getClass().getName(),
									"?",
									"XsiOverview::activatedHandler--(parentsChildExternalAppId:"
											+ parentsChildExternalAppId
											+ ",parentsExternalAppId:"
											+ parentsExternalAppId
											+ ",ourChildExternalAppId:"
											+ ourChildExternalAppId
											+ ",ourExternalAppId:"
											+ ourExternalAppId + ",thread:"
											+ Thread.currentThread().getName()
											+ ")\n");
				}

				// Do we have a child?
				if (ourChildExternalAppId.equals("")) {
					// No, so become our parent's child and become active
					// unless our parent is the same app
					parentsModel.setChildAppId(ourExternalAppId);
					if (!parentsExternalAppId.equals(ourExternalAppId)) {
						cm.setState(1);
					}
					return;
				}

				// Is our child another app?
				if (!ourExternalAppId.equals(ourChildExternalAppId)) {
					cm.setState(1);
				}
			}
			return;
		}
	}

	/**
	 * Handles a pruned ComponentScreen model. The tree is searched for a
	 * non-root, non-leaf screen matching the pruned model's app id. If the
	 * pruned model is not the active app and no match was found, its state
	 * is changed.
	 */
	public void onNodePruned(ComponentScreen prunedXsiModel) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::nodePrunedHandler--(ourModelName:"
							+ prunedXsiModel.getName()
							+ ",prunedXsiModel:" + prunedXsiModel
							+ ",thread:" + Thread.currentThread().getName()
							+ ")\n");
		}

		synchronized (lock) {
			clearAllTimers();

			// The walk starts at the root and follows the last child at each level, the same path
			// that findLeafView takes.
			Binding currentParent = ((OverviewModel) getModel()).rootBinding;
			Binding app = currentParent;
			Binding current = currentParent;

			inactiveAppFound = false;
			// Only screens that are neither the root nor the leaf are compared: the check runs
			// only once a further child exists and the node is not the root. The walk stops at the
			// first match.
			while (current != null) {
				Binding nextChild = null;

				if (current.getModel().hasChildren()) {
					Enumeration en = current.getModel().getChildren();

					while (en.hasMoreElements()) {
						nextChild = (Binding) en.nextElement();
					}
				}

				app = current;
				current = nextChild;
				if ((current != null) && (app != currentParent)
						&& (!inactiveAppFound)) {
					ComponentModel m = app.getModel();

					if ((m instanceof ComponentScreen)) {
						String externalAppId = ((ComponentScreen) m)
								.getAppId();
						inactiveAppFound = ((ComponentScreen) m)
								.matchesApp(prunedXsiModel.getAppId());
					}
				}

				if (inactiveAppFound) {
					break;
				}
			}

			// The active app id comes from the leaf. It is read after the walk, so during
			// releaseSoftKey it still reflects the tree that contains the old root.
			String externalId = getActiveAppId();

			if (Log.isEnabled(LogLevel.DEBUG)) {
				Log.logger
						.log(getClass().getName(),
								"?",
								"XsiOverview::nodePrunedHandler--(prunedXsiModelName:"
										+ prunedXsiModel.getName()
										+ ",prunedXsiModelAppId:"
										+ prunedXsiModel.getAppId()
										+ ",inactiveExternalAppIdFound:"
										+ inactiveAppFound
										+ ",currentActiveExternalAppId:"
										+ externalId
										+ ",thread:"
										+ Thread.currentThread().getName()
										+ ")\n");
			}

			// A deletion of our current app from the screen.
			if (prunedXsiModel.getAppId().equals(externalId)) {
				return;
			}

			// A screen is set to state 3 only when no other non-root, non-leaf screen of the same
			// app remains in the tree.
			if (!inactiveAppFound) {
				prunedXsiModel.setState(3);
			}
			return;
		}
	}

	/**
	 * Handles the deactivation of a ComponentScreen model in our tree and
	 * updates its state.
	 */
	public void onModelDeactivated(ComponentModel ourModel) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::deactivatedHandler--(ourModelName:"
							+ ourModel.getName() + ",thread:"
							+ Thread.currentThread().getName() + ")\n");
		}

		synchronized (lock) {

			// Ignored while releaseSoftKey replaces the root
			if (updatingModel) {
				return;
			}

			clearAllTimers();
			Binding currentParent = findViewForModel(ourModel);

			if (!ourModelFound) {
				// Something was deactivated, but not our model, so we don't
				// care
				return;
			}

			// A deactivated root is set to state 0 and then to 3, in that order.
			if (currentParent == null) {
				// Our model is the root of the tree.
				if ((ourModel instanceof ComponentScreen)) {
					ComponentScreen cm = (ComponentScreen) ourModel;
					cm.setState(0);
					cm.setState(3);
				}
				return;
			}

			if (((currentParent.getModel() instanceof ComponentScreen))
					&& ((ourModel instanceof ComponentScreen))) {
				ComponentScreen parentsModel = (ComponentScreen) currentParent
						.getModel();
				String parentsChildExternalAppId = parentsModel
						.getChildAppId();
				String parentsExternalAppId = parentsModel.getAppId();

				ComponentScreen cm = (ComponentScreen) ourModel;
				String ourChildExternalAppId = cm.getChildAppId();
				String ourExternalAppId = cm.getAppId();

				if (Log.isEnabled(LogLevel.DEBUG)) {
					Log.logger
							.log(getClass().getName(),
									"?",
									"XsiOverview::deactivatedHandler--(parentsChildExternalAppId:"
											+ parentsChildExternalAppId
											+ ",parentsExternalAppId:"
											+ parentsExternalAppId
											+ ",ourChildExternalAppId:"
											+ ourChildExternalAppId
											+ ",ourExternalAppId:"
											+ ourExternalAppId + ",thread:"
											+ Thread.currentThread().getName()
											+ ")\n");
				}

				// A screen below another screen of the same app is not set to state 0; otherwise
				// it changes only when canDeactivate allows it.
				if (!ourExternalAppId.equals(parentsExternalAppId)) {
					if (cm.canDeactivate()) {
						cm.setState(0);
					}
				}

				// The search is run only to refresh inactiveAppFound for this app; the binding it
				// returns is not used.
				findViewForApp(ourExternalAppId);
				if (!inactiveAppFound) {
					cm.setState(3);
				}
				return;
			}

			return;
		}
	}

	/**
	 * Handles an added child somewhere in our model.
	 */
	public void onChildAdded(ComponentModel ourModel) {
		synchronized (lock) {
			clearAllTimers();
		}
	}

	/**
	 * Handles the activation of a child in our model.
	 */
	public void onChildActivated(ComponentModel ourModel) {
		// The model is cast without a check, so a model that is not a ComponentScreen throws
		// ClassCastException.
		synchronized (lock) {
			((ComponentScreen) ourModel).setState(1);
		}
	}

	/**
	 * Handles an update of a ComponentScreen model in our tree. If its child
	 * is another app and it can be deactivated, it is deactivated.
	 */
	public void onChildUpdated(ComponentModel ourModel) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::childUpdateHandler--(ourModelName:"
							+ ourModel.getName() + ",thread:"
							+ Thread.currentThread().getName() + ")\n");
		}

		synchronized (lock) {
			// The root and non-root cases apply the same rule: a screen whose child belongs to
			// another app is set to state 0 when canDeactivate allows it.
			clearAllTimers();
			Binding currentParent = findViewForModel(ourModel);

			if (!ourModelFound) {
				// Something was updated, but not our model, so we don't
				// care
				return;
			}

			if (currentParent == null) {
				// Our model is the root of the tree.
				if (!(ourModel instanceof ComponentScreen)) {
					return;
				}

				ComponentScreen cm = (ComponentScreen) ourModel;
				String ourChildExternalAppId = cm.getChildAppId();
				String ourExternalAppId = cm.getAppId();

				if (Log.isEnabled(LogLevel.DEBUG)) {
					Log.logger
							.log(getClass().getName(),
									"?",
									"XsiOverview::childUpdateHandler--(ourChildExternalAppId:"
											+ ourChildExternalAppId
											+ ",ourExternalAppId:"
											+ ourExternalAppId + ",thread:"
											+ Thread.currentThread().getName()
											+ ")\n");
				}

				// Is our child another app?
				if (!ourExternalAppId.equals(ourChildExternalAppId)) {
					if (cm.canDeactivate()) {
						cm.setState(0);
					}
				}
				return;
			}

			if (!(ourModel instanceof ComponentScreen)) {
				return;
			}

			ComponentScreen cm = (ComponentScreen) ourModel;
			String ourChildExternalAppId = cm.getChildAppId();
			String ourExternalAppId = cm.getAppId();

			if (Log.isEnabled(LogLevel.DEBUG)) {
				Log.logger
						.log(getClass().getName(),
								"?",
								"XsiOverview::childUpdateHandler--(ourChildExternalAppId:"
										+ ourChildExternalAppId
										+ ",ourExternalAppId:"
										+ ourExternalAppId + ",thread:"
										+ Thread.currentThread().getName()
										+ ")\n");
			}

			// Is our child another app?
			if (!ourExternalAppId.equals(ourChildExternalAppId)) {
				if (cm.canDeactivate()) {
					cm.setState(0);
				}
			}
			return;
		}
	}

	/**
	 * Handles a request for focus from an external application. The priority
	 * in the uri selects immediate handling (0), a timer (1) or handling if
	 * the idle time has already passed (2).
	 * 
	 * @param uri
	 *            The request; its argument may name the targeted
	 *            externalAppId.
	 */
	public final void processRequestFocus(AppUri uri) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::processAppRequestFocus--(Name:"
							+ getModelName() + ",Uri:" + uri.toString()
							+ ",thread:" + Thread.currentThread().getName()
							+ ")\n");
		}

		synchronized (lock) {
			// An empty argument targets the active leaf app. If the tree has no ComponentScreen
			// leaf, that id is also empty and the request is answered as an unknown app.
			boolean match = false;
			String requestedAppId = uri.getArgument();
			if (requestedAppId.equals("")) {
				requestedAppId = getActiveAppId();
			}
			if (requestedAppId.equals("")) {
				uri.setUnknownAppId();
				return;
			}

			// findViewForApp returns the leaf and also sets inactiveAppFound when a non-leaf
			// screen matches. A match here therefore means the leaf itself belongs to the
			// requested app.
			Binding topLevel = findViewForApp(requestedAppId);

			if (topLevel != null) {
				ComponentModel model = topLevel.getModel();
				if (model instanceof ComponentScreen) {
					match = ((ComponentScreen) model)
							.matchesApp(requestedAppId);
				}
			}

			if (match) {
				switch (uri.getPriority()) {
				case 0:
					getApplicationProxy().raise();
					uri.setSuccess();
					return;
				case 1:
					requestFocusTimeout = uri.getIdleTime();
					checkRequestFocus();
					uri.setSuccess();
					return;
				// Unlike the release, minimize and close handlers, this one measures idle time
				// against the application manager's current time, not lastActivityTime. For
				// example, with an idle time of 5000 ms and a difference of 7000 ms, focus is
				// taken at once; with 3000 ms, nothing happens and no timer is set.
				case 2:
					requestFocusTimeout = uri.getIdleTime();
					if (System.currentTimeMillis()
							- SystemManager.getApplicationManager().getLastActivityTime() >= requestFocusTimeout) {
						getApplicationProxy().raise();
					}
					uri.setSuccess();
					return;
				default:
					if (Log.isEnabled(LogLevel.WARN)) {
						Log.logger
								.warn(getClass().getName(),
										"?",
										"XsiOverview::processAppRequestFocus--(Invalid Priority in URI-("
												+ uri.getPriority() + ")\n");
					}
					// Any priority other than 0, 1 or 2 is logged and answered as an unknown app.
					uri.setUnknownAppId();
					return;
				}
			}
			// No match at the leaf: if a non-leaf screen of that app exists, the app is reported
			// as not active; otherwise the app is unknown.
			if (inactiveAppFound) {
				uri.setAppNotActive();
			} else {
				uri.setUnknownAppId();
			}
			return;
		}
	}

	/**
	 * Handles a call-back from an external application relinquishing
	 * focus.
	 * 
	 * @param uri
	 *            The request; its argument may name the targeted
	 *            externalAppId.
	 * 
	 * @see #processRequestFocus
	 */
	public final void processReleaseFocus(AppUri uri) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::processAppReleaseFocus--(Name:"
							+ getModelName() + ",Uri:" + uri.toString()
							+ ",thread:" + Thread.currentThread().getName()
							+ ")\n");
		}

		synchronized (lock) {
			boolean match = false;
			String requestedAppId = uri.getArgument();
			if (requestedAppId.equals("")) {
				requestedAppId = getActiveAppId();
			}
			if (requestedAppId.equals("")) {
				uri.setUnknownAppId();
				return;
			}

			Binding topLevel = findViewForApp(requestedAppId);

			if (topLevel != null) {
				ComponentModel model = topLevel.getModel();
				if (model instanceof ComponentScreen) {
					match = ((ComponentScreen) model)
							.matchesApp(requestedAppId);
				}
			}

			if (match) {
				switch (uri.getPriority()) {
				case 0:
					// Focus is released by changing the status only while the application proxy is
					// suspended; in any other state the request still reports success.
					if (getApplicationProxy().hasFocus()) {
						getApplicationProxy().giveFocusTo(false,
								ApplicationStatus.FEATURE_INACTIVE);
					}
					uri.setSuccess();
					break;
				case 1:
					releaseFocusTimeout = uri.getIdleTime();
					checkReleaseFocus();
					uri.setSuccess();
					break;
				case 2:
					releaseFocusTimeout = uri.getIdleTime();
					// Both conditions must hold: the idle time has passed since the last activity
					// and the proxy is suspended.
					if (System.currentTimeMillis() - lastActivityTime >= releaseFocusTimeout
							&& getApplicationProxy().hasFocus()) {
						getApplicationProxy().giveFocusTo(false,
								ApplicationStatus.FEATURE_INACTIVE);
					}
					uri.setSuccess();
					break;
				default:
					if (Log.isEnabled(LogLevel.WARN)) {
						Log.logger
								.warn(getClass().getName(),
										"?",
										"XsiOverview::processAppReleaseFocus--(Invalid Priority in URI-("
												+ uri.getPriority() + ")\n");
					}
					uri.setUnknownAppId();
				}
			} else {
				// The target specifies a non-current app
				if (inactiveAppFound) {
					uri.setAppNotActive();
				} else {
					uri.setUnknownAppId();
				}
			}
		}
	}

	/**
	 * Handles a call-back from an external application to have us minimize.
	 * 
	 * @param uri
	 *            The request; its argument may name the targeted
	 *            externalAppId.
	 */
	public final void processMinimize(AppUri uri) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::processAppMinimize--(Name:" + getModelName()
							+ ",Uri:" + uri.toString() + ",thread:"
							+ Thread.currentThread().getName() + ")\n");
		}

		synchronized (lock) {
			boolean match = false;
			String requestedAppId = uri.getArgument();
			if (requestedAppId.equals("")) {
				requestedAppId = getActiveAppId();
			}
			if (requestedAppId.equals("")) {
				uri.setUnknownAppId();
				return;
			}

			Binding topLevel = findViewForApp(requestedAppId);

			if (topLevel != null) {
				ComponentModel model = topLevel.getModel();
				if (model instanceof ComponentScreen) {
					match = ((ComponentScreen) model)
							.matchesApp(requestedAppId);
				}
			}

			if (match) {
				switch (uri.getPriority()) {
				case 0:
					getApplicationProxy().requestToMinimize();
					uri.setSuccess();
					break;
				case 1:
					minimizeTimeout = uri.getIdleTime();
					checkMinimize();
					uri.setSuccess();
					break;
				case 2:
					minimizeTimeout = uri.getIdleTime();
					// This compares against the URI's idle time directly, which is the same value
					// just stored in minimizeTimeout.
					if (System.currentTimeMillis() - lastActivityTime >= uri
							.getIdleTime()) {
						getApplicationProxy().requestToMinimize();
					}
					uri.setSuccess();
					break;
				default:
					if (Log.isEnabled(LogLevel.WARN)) {
						Log.logger
								.warn(getClass().getName(),
										"?",
										"XsiOverview::processAppMinimize--(Invalid Priority in URI-("
												+ uri.getPriority() + ")\n");
					}
					uri.setUnknownAppId();
				}
			} else {
				if (inactiveAppFound) {
					uri.setAppNotActive();
				} else {
					uri.setUnknownAppId();
				}
			}
		}
	}

	/**
	 * Handles a call-back from an external application to have us close.
	 * 
	 * @param uri
	 *            The request; its argument may name the targeted
	 *            externalAppId.
	 */
	public final void processClose(AppUri uri) {

		if (Log.isEnabled(LogLevel.DEBUG)) {
			Log.logger.log(getClass().getName(), "?",
					"XsiOverview::processAppClose--(Name:" + getModelName()
							+ ",Uri:" + uri.toString() + ",thread:"
							+ Thread.currentThread().getName() + ")\n");
		}

		synchronized (lock) {
			boolean match = false;
			String requestedAppId = uri.getArgument();
			if (requestedAppId.equals("")) {
				requestedAppId = getActiveAppId();
			}
			if (requestedAppId.equals("")) {
				uri.setUnknownAppId();
				return;
			}

			Binding topLevel = findViewForApp(requestedAppId);

			if (topLevel != null) {
				ComponentModel model = topLevel.getModel();
				if (model instanceof ComponentScreen) {
					match = ((ComponentScreen) model)
							.matchesApp(requestedAppId);
				}
			}

			if (match) {
				switch (uri.getPriority()) {
				// Priority 0 closes at once.
				case 0:
					getApplicationProxy().requestToClose(
							ApplicationStatus.FEATURE_INACTIVE);
					uri.setSuccess();
					break;
				case 1:
					closeTimeout = uri.getIdleTime();
					checkClose();
					uri.setSuccess();
					break;
				case 2:
					closeTimeout = uri.getIdleTime();
					// Example: with lastActivityTime 10000 ms ago and a close timeout of 8000 ms,
					// the application closes now. With a timeout of 15000 ms, nothing happens and
					// no timer is set.
					if (System.currentTimeMillis() - lastActivityTime >= closeTimeout) {
						getApplicationProxy().requestToClose(
								ApplicationStatus.FEATURE_INACTIVE);
					}
					uri.setSuccess();
					break;
				default:
					if (Log.isEnabled(LogLevel.WARN)) {
						Log.logger
								.warn(getClass().getName(),
										"?",
										"XsiOverview::processAppClose--(Invalid Priority in URI-("
												+ uri.getPriority() + ")\n");
					}
					uri.setUnknownAppId();
				}
			} else {
				// The target specifies a non-current app
				if (inactiveAppFound) {
					uri.setAppNotActive();
				} else {
					uri.setUnknownAppId();
				}
			}
		}
	}

	/**
	 * This queries the active application's externalAppId
	 * 
	 * @return the app id of the leaf binding's model, or "" if there is none
	 */
	public final String getActiveAppId() {
		synchronized (lock) {
			// The empty string doubles as "no active app"; every request handler treats it as an
			// unknown app.
			String activeAppId = "";
			// Find our bottom most view and take the app id of its model.
			Binding currentBinding = findLeafView();
			if ((currentBinding != null)
					&& (currentBinding.getModel() instanceof ComponentScreen)) {
				ComponentScreen cm = (ComponentScreen) currentBinding.getModel();
				activeAppId = cm.getAppId();
			}
			return activeAppId;
		}
	}

	/**
	 * Utility method to find our leaf child binding, following the last child
	 * at each level.
	 * 
	 * @return the leaf Binding in our tree or null if there is no root.
	 */
	private Binding findLeafView() {
		Binding currentParent = ((OverviewModel) getModel()).rootBinding;
		Binding currentBinding = currentParent;
		Binding leafBinding = currentBinding;

		// Get our bottom-most view.
		while (currentBinding != null) {
			Binding nextChild = null;

			// When a node has several children, only the last one returned by the enumeration is
			// followed, so this walk sees a single path from the root to the leaf.
			if (currentBinding.getModel().hasChildren()) {
				Enumeration en = currentBinding.getModel()
						.getChildren();

				while (en.hasMoreElements()) {
					nextChild = (Binding) en.nextElement();
				}
			}
			leafBinding = currentBinding;
			currentBinding = nextChild;
		}
		return leafBinding;
	}

	/**
	 * Utility method that walks to the leaf binding and sets inactiveAppFound
	 * if a non-leaf ComponentScreen matches the given external application id.
	 * 
	 * @param appId
	 *            The externalAppId
	 * @return the leaf Binding in our tree, or null if there is no root.
	 */
	private Binding findViewForApp(String appId) {
		// Clear the externalAppId found flag
		inactiveAppFound = false;

		Binding currentParent = ((OverviewModel) getModel()).rootBinding;
		Binding currentBinding = currentParent;
		Binding leafBinding = currentBinding;

		while ((currentBinding != null)) {
			Binding nextChild = null;

			if (currentBinding.getModel().hasChildren()) {
				Enumeration en = currentBinding.getModel()
						.getChildren();

				while (en.hasMoreElements()) {
					nextChild = (Binding) en.nextElement();
				}
			}
			leafBinding = currentBinding;
			currentBinding = nextChild;
			// The root counts here as well as middle nodes; only the leaf is excluded, because the
			// check runs only when a further child exists.
			if (currentBinding != null && !inactiveAppFound) {
				ComponentModel model = leafBinding.getModel();

				if ((model instanceof ComponentScreen)) {
					String externalAppId = ((ComponentScreen) model)
							.getAppId();
					inactiveAppFound = ((ComponentScreen) model)
							.matchesApp(appId);
				}
			}
		}
		return leafBinding;
	}

	/**
	 * Utility method to find in our view the Binding that is bound to the model
	 * that changed. Sets ourModelFound if that binding exists.
	 * 
	 * @param ourModel
	 *            The model that has changed and is being queried for.
	 * @return the parent of the binding bound to ourModel, or null if that
	 *         binding is the root.
	 */
	private Binding findViewForModel(ComponentModel ourModel) {
		// The search follows only the last-child path, so a model on any other branch is reported
		// as not found.
		ourModelFound = false;
		Binding currentParent = ((OverviewModel) getModel()).rootBinding;
		Binding parentBinding = null;
		Binding child = null;

		while ((currentParent != null)) {
			if (currentParent.getModel() == ourModel) {
				ourModelFound = true;
				break;
			}
			Enumeration en = currentParent.getModel().getChildren();
			child = null;

			while (en.hasMoreElements()) {
				child = (Binding) en.nextElement();
			}

			parentBinding = currentParent;
			currentParent = child;
		}
		// After the loop ends without a match, parentBinding is the leaf, so the return value has
		// meaning only when ourModelFound is true.
		return parentBinding;
	}

	/**
	 * Utility method to set the bottom-most binding's model (if it is a
	 * ComponentScreen model) to a new state.
	 * 
	 * @param state
	 *            The new state.
	 */
	private void setActiveState(int state) {
		Binding currentBinding = findLeafView();
		if ((currentBinding != null)
				&& (currentBinding.getModel() instanceof ComponentScreen)) {
			((ComponentScreen) currentBinding.getModel()).setState(state);
		}
	}

	/**
	 * Cancel one of our timers.
	 * 
	 * @param timerToClear
	 *            The timer to clear.
	 */
	private void clearTimer(SystemTimer timerToClear) {
		SystemTimer t;

		// Timers are matched with equals against the four fields. A timer that matches none of
		// them is logged and left running.
		if (timerToClear.equals(requestFocusTimer)) {
			t = requestFocusTimer;
		} else if (timerToClear.equals(releaseFocusTimer)) {
			t = releaseFocusTimer;
		} else if (timerToClear.equals(minimizeTimer)) {
			t = minimizeTimer;
		} else if (timerToClear.equals(closeTimer)) {
			t = closeTimer;
		} else {
			if (Log.isEnabled(LogLevel.WARN)) {
				Log.logger
						.warn(getClass().getName(),
								"?",
								"XsiOverview-clearAppTimer:Request to clear Invalid Timer-("
										+ timerToClear.name + ")\n");
			}
			return;
		}
		t.cancel();
	}

	/**
	 * Requests focus if the request focus timeout has passed; otherwise
	 * establishes or adjusts the request focus timer.
	 */
	final void checkRequestFocus() {
		long currentTime = SystemManager.getApplicationManager()
				.getLastActivityTime();
		long delta = System.currentTimeMillis() - currentTime;

		// Example: with a timeout of 5000 ms and a delta of 2000 ms, the timer is set to 3000 ms.
		// A delay the timer rejects with IllegalArgumentException is replaced by 60000 ms.
		if (delta >= requestFocusTimeout) {
			getApplicationProxy().raise();
		} else {
			try {
				scheduleRequestFocusTimer(requestFocusTimeout - delta);
			} catch (IllegalArgumentException iae) {
				scheduleRequestFocusTimer(60000);
			}
		}
	}

	/**
	 * Timer helper method. This is to setup (or reset) the request focus timer.
	 * 
	 * @param delta
	 *            The time (in milliseconds) until the timer fires.
	 */
	private void scheduleRequestFocusTimer(long delta) {

		// A timer object is created only the first time; afterwards the same timer is rescheduled,
		// so clearTimer always cancels the instance that is running.
		if (requestFocusTimer.equals(SystemTimer.NULL)) {
			requestFocusTimer = new SystemTimer(timerListener, delta, 1,
					"AppRequestFocusTimer");
		} else {
			requestFocusTimer.schedule(delta);
		}
	}

	/**
	 * Releases focus if the release focus timeout has passed since the last
	 * activity; otherwise establishes or adjusts the release focus timer.
	 */
	final void checkReleaseFocus() {
		// Measured from the last lifecycle activity, so any later markActivity pushes the release
		// back the next time this is checked.
		long delta = (System.currentTimeMillis() - lastActivityTime);

		if (delta >= releaseFocusTimeout) {
			if (getApplicationProxy().hasFocus()) {
				getApplicationProxy().giveFocusTo(false,
						ApplicationStatus.FEATURE_INACTIVE);
			}
		} else {
			try {
				scheduleReleaseFocusTimer(releaseFocusTimeout - delta);
			} catch (IllegalArgumentException iae) {
				scheduleReleaseFocusTimer(60000);
			}
		}
	}

	/**
	 * Timer helper method. This is to setup (or reset) the release focus timer.
	 * 
	 * @param delta
	 *            The time (in milliseconds) until the timer fires.
	 */
	private void scheduleReleaseFocusTimer(long delta) {

		if (releaseFocusTimer.equals(SystemTimer.NULL)) {
			releaseFocusTimer = new SystemTimer(timerListener, delta, 1,
					"AppReleaseFocusTimer");
		} else {
			releaseFocusTimer.schedule(delta);
		}
	}

	/**
	 * Minimizes if the minimize timeout has passed since the last activity;
	 * otherwise establishes or adjusts the minimize timer.
	 */
	final void checkMinimize() {
		long delta = (System.currentTimeMillis() - lastActivityTime);

		// When the timer is set, the delay is minimizeTimeout minus the idle time already elapsed,
		// with 60000 ms used if that value is rejected.
		if (delta >= minimizeTimeout) {
			getApplicationProxy().requestToMinimize();
		} else {
			try {
				scheduleMinimizeTimer(minimizeTimeout - delta);
			} catch (IllegalArgumentException iae) {
				scheduleMinimizeTimer(60000);
			}
		}
	}

	/**
	 * Timer helper method. This is to setup (or reset) the minimize timer.
	 * 
	 * @param delta
	 *            The time (in milliseconds) until the timer fires.
	 */
	private void scheduleMinimizeTimer(long delta) {

		if (minimizeTimer.equals(SystemTimer.NULL)) {
			minimizeTimer = new SystemTimer(timerListener, delta, 1,
					"AppMinimizeTimer");
		} else {
			minimizeTimer.schedule(delta);
		}
	}

	/**
	 * Closes if the close timeout has passed since the last activity;
	 * otherwise establishes or adjusts the close timer.
	 */
	final void checkClose() {
		long delta = (System.currentTimeMillis() - lastActivityTime);

		// When the timer is set, the delay is closeTimeout minus the idle time already elapsed,
		// with 60000 ms used if that value is rejected.
		if (delta >= closeTimeout) {
			getApplicationProxy().requestToClose(ApplicationStatus.FEATURE_INACTIVE);
		} else {
			try {
				scheduleCloseTimer(closeTimeout - delta);
			} catch (IllegalArgumentException iae) {
				scheduleCloseTimer(60000);
			}
		}
	}

	/**
	 * Timer helper method. This is to setup (or reset) the close timer.
	 * 
	 * @param delta
	 *            The time (in milliseconds) until the timer fires.
	 */
	private void scheduleCloseTimer(long delta) {

		if (closeTimer.equals(SystemTimer.NULL)) {
			closeTimer = new SystemTimer(timerListener, delta, 1,
					"AppCloseTimer");
		} else {
			closeTimer.schedule(delta);
		}
	}

	/**
	 * Clear all the active timers.
	 */
	private final void clearAllTimers() {
		// Fields still holding SystemTimer.NULL are passed through as well, so cancel must be
		// harmless on that value.
		clearTimer(requestFocusTimer);
		clearTimer(releaseFocusTimer);
		clearTimer(minimizeTimer);
		clearTimer(closeTimer);
	}
}
