package cip.l10n;

import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.pool.TimeUtil;
import cip.props.IPropertyListener;
import cip.props.PropertyManagerServices;
import cip.setg.StatusProperty;
import cip.sys.MessageHandler;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.ServiceLocator;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

/**
 * Core module that keeps the user locale (phrases, keypad letters, fonts, skin) and the network
 * locale (tones). Both start from the built-in defaults; a locale set later by the configuration
 * is downloaded by TFTP and applied all or nothing.
 */
public final class LocalizationManager extends SystemModule {

	static final String USER_LOCALE = "device.settings.config.localization.userlocale";
	static final String NETWORK_LOCALE = "device.settings.config.localization.networklocale";
	static final String IP_VALID = "device.settings.network.ipvalid2";

	int userLocaleCode;
	int networkLocaleCode;
	UserLocaleProperty userLocale;
	NetworkLocaleProperty networkLocale;
	boolean loaded;
	boolean enabled;

	private IPropertyListener propertyListener;
	private ResetStatusSource statusListener;
	private NamedValue message;

	/**
	 * Adds both locale properties (restored ones are kept) and rebuilds from the built-in
	 * defaults any locale whose items are missing or belong to another locale.
	 */
	protected boolean onPreload() {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		// Added only when absent, so a property restored from storage keeps its value.
		if (!pm.propertyExists(USER_LOCALE))
			pm.addProperty(new UserLocaleProperty(), USER_LOCALE, true);
		if (!pm.propertyExists(NETWORK_LOCALE))
			pm.addProperty(new NetworkLocaleProperty(), NETWORK_LOCALE, true);
		// Read back from the manager, since the instance in place may be a restored one rather
		// than the one just added.
		userLocale = (UserLocaleProperty) pm.getProperty(USER_LOCALE);
		networkLocale = (NetworkLocaleProperty) pm.getProperty(NETWORK_LOCALE);

		// Transfers are set up on this module's queue before any locale is rebuilt.
		userLocale.initTransfer(getQueueManager());
		networkLocale.initTransfer(getQueueManager());

		// True when the items are missing or belong to another locale; the locale is then rebuilt
		// from the built-in defaults.
		if (userLocale.versionOffset())
			userLocale.applyLocale();
		if (networkLocale.versionOffset())
			networkLocale.applyLocale();
		// Taken after any rebuild, so the codes match the locale actually in use.
		userLocaleCode = userLocale.getState();
		networkLocaleCode = networkLocale.getState();
		return super.onPreload();
	}

	protected boolean onLoad() {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		// Property change notices reach this module through its queue, wrapped in a dispatcher.
		propertyListener = (IPropertyListener) getQueueManager().attachDevice(
				new IPropertyListener.Dispatcher(new LocalizationPropertyListener(this)), IPropertyListener.family);
		pm.addListener(propertyListener, USER_LOCALE);
		pm.addListener(propertyListener, NETWORK_LOCALE);
		// IP validity is watched along with the two locales.
		pm.addListener(propertyListener, IP_VALID);

		// Module status reaches this module through its queue as well.
		statusListener = (ResetStatusSource) getQueueManager().attachDevice(
				new StatusMessageSink(new LocalizationStatusListener(this)), StatusListener.DEFAULT_FAMILY);
		getModuleControl().addStatusListener(statusListener);

		// From here on, TimeUtil takes its text from the localized phrases.
		TimeUtil.setFormatter(new LocalizedTextProvider(this));
		return super.onLoad();
	}

	protected void onUnload() {
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		// Listeners are removed before their queue devices are detached, then pending downloads
		// are cancelled.
		pm.removeListener(propertyListener, USER_LOCALE);
		pm.removeListener(propertyListener, NETWORK_LOCALE);
		pm.removeListener(propertyListener, IP_VALID);
		getQueueManager().detachDevice((MessageHandler) propertyListener);
		getModuleControl().removeStatusListener(statusListener);
		getQueueManager().detachDevice(statusListener);
		userLocale.cancelTransfer();
		networkLocale.cancelTransfer();
		super.onUnload();
	}

	private static ModuleControl getModuleControl() {
		return (ModuleControl) SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class);
	}

	/**
	 * A locale that failed to load is listed in the status messages, as other failed downloads are.
	 */
	void showStatusMessage() {
		StatusProperty status = (StatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
		// Each failed locale gets its own timestamped line naming its remote file.
		if (userLocale.getState() == LocaleProperty.FAILED)
			status.addTimestamped(Phrases.getPhrase(469) + " : " + userLocale.getRemoteFileName());
		if (networkLocale.getState() == LocaleProperty.FAILED)
			status.addTimestamped(Phrases.getPhrase(469) + " : " + networkLocale.getRemoteFileName());
	}

	/**
	 * Removes the notification shown by displayMessage, if any.
	 */
	void clearStatusMessage() {
		NotificationManager manager = getNotificationManager();
		if (manager != null && message != null)
			manager.dismiss(message);
		// Reset even when there is no manager, so a later clear never dismisses a stale
		// notification.
		message = null;
	}

	/**
	 * Shows a notification in place of the previous one; a hold time of 0 or less shows it until
	 * it is cleared.
	 */
	void displayMessage(String text, int code, int priority, int holdTime) {
		// Only one notification is shown at a time.
		clearStatusMessage();
		NotificationManager manager = getNotificationManager();
		// With no manager yet, nothing is shown and message stays null.
		if (manager != null) {
			message = new NamedValue(text, code, priority);
			if (holdTime <= 0)
				manager.show(message);
			else
				manager.showTimed(message, holdTime);
		}
	}

	/**
	 * The notification manager is an application module loaded after this one, so it may not be
	 * there yet.
	 */
	private static NotificationManager getNotificationManager() {
		ServiceLocator locator = SystemManager.getService(NotificationManager.class);
		return locator == null ? null : (NotificationManager) locator.getInterface(NotificationManager.class);
	}
}
