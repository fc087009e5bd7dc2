package cip.setg;

import cip.l10n.Phrases;
import cip.menu.ListPosition;
import cip.menu.MenuItemFactory;
import cip.menu.NamedList;
import cip.menu.ViewComponent;
import cip.pool.ResultHandle;
import cip.sys.SystemManager;

import java.util.Vector;

/**
 * Builds the root menu tree of the settings application. The top-level entries are the user
 * preferences, the network configuration, the device configuration (call agent), the locale
 * configuration, the status screens and the security screens. Other builders (ResultCallback
 * listeners such as SipConfigBuilder) hang their menus into this tree with addItemTo, by scope
 * and by the tag of the parent entry.
 */
public class SettingsRegistry
{
	/** Root list; its name is the section id "Settings". */
	private static NamedList root;
	private static NamedList userPrefs;
	private static NamedList deviceConfig;
	private static NamedList localeConfig;

	private final Vector listeners = new Vector();

	public SettingsRegistry()
	{
		// The lists are static but assigned here. A second registry replaces the lists that
		// addItemTo fills.
		root = new NamedList("Settings");
		userPrefs = new NamedList(ConfigScope.USER_PREFS.toString());
		deviceConfig = new NamedList(ConfigScope.DEVICE_CONFIG.toString());
		localeConfig = new NamedList(ConfigScope.LOCALE_CONFIG.toString());
	}

	public void addListener(ResultCallback listener)
	{
		listeners.addElement(listener);
	}

	/**
	 * Builds the tree, then lets each listener add its menus.
	 */
	public void onResult(boolean fullPower, String model)
	{
		// The tree is complete before any listener runs, so each listener's addItemTo can find the
		// parent tags it names.
		buildUserPrefs(fullPower);
		root.items.add(menu("User preferences", userPrefs, 1100, ConfigScope.USER_PREFS.toString()));
		root.items.add(new ViewComponent(Phrases.getPhrase(356), new FeatureHolder(buildNetwork()),
				EditMenuFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1200, "Network"));
		// The call agent entry is added before the listeners run, so they can hang items under the
		// parent name "CallAgentConfig".
		deviceConfig.items.add(menu("Call agent configuration", new NamedList("CallAgentConfig"), 1300, "CallAgentConfig"));
		root.items.add(menu("Device configuration", deviceConfig, 1301, ConfigScope.DEVICE_CONFIG.toString()));
		root.items.add(menu("Locale configuration", localeConfig, 1400, ConfigScope.LOCALE_CONFIG.toString()));
		root.items.add(menu("Status", buildStatus(), 1500, "Status"));
		root.items.add(menu(Phrases.getPhrase(781), buildSecurity(), 1600, "Security"));
		// Listeners run in the order they were added.
		for (int i = 0; i < listeners.size(); i++) {
			((ResultCallback) listeners.elementAt(i)).onResult(fullPower, model);
		}
	}

	public NamedList getRootNode()
	{
		return root;
	}

	/**
	 * Adds an item to the list of a scope, or, with a parent name, to the list of the entry of that
	 * scope tagged with the name (searched through the whole scope).
	 */
	static void addItemTo(ConfigScope scope, ViewComponent item, String parentName)
	{
		// Any scope other than USER_PREFS and DEVICE_CONFIG goes to the locale list.
		NamedList list = scope == ConfigScope.USER_PREFS ? userPrefs
				: scope == ConfigScope.DEVICE_CONFIG ? deviceConfig : localeConfig;
		if (parentName != null) {
			list = findList(list, parentName);
		}
		// When no entry carries the parent tag, the item is dropped without notice.
		if (list != null) {
			list.items.add(item);
		}
	}

	private static NamedList findList(NamedList list, String tag)
	{
		ResultHandle it = list.items.iterator();
		while (it.hasNext()) {
			ViewComponent c = (ViewComponent) it.next();
			// Only entries that carry a list are searched or matched. A non-list entry with the
			// wanted tag is skipped.
			NamedList sub = c.data instanceof ListPosition ? ((ListPosition) c.data).list
					: c.data instanceof FeatureHolder ? ((FeatureHolder) c.data).screen
					: c.data instanceof NamedList ? (NamedList) c.data : null;
			if (sub == null) {
				continue;
			}
			if (tag.equals(c.getTag())) {
				return sub;
			}
			// The search is depth-first, so the first match in menu order wins over later entries
			// with the same tag.
			NamedList found = findList(sub, tag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ViewComponent menu(String label, NamedList list, int help, String tag)
	{
		return new ViewComponent(label, new ListPosition(list, 1015, 1016), MenuItemFactory.class,
				Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, help, tag);
	}

	private static ViewComponent item(String label, String key, String type, String menu, int help)
	{
		return new ViewComponent(label, new PropertyMenuItem(key, type, menu), EditItemFactory.class,
				Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, help);
	}

	/** Contrast, brightness, ring type and background image. */
	private void buildUserPrefs(boolean fullPower)
	{
		// the display's contrast is its viewing angle where the display task has one
		String contrast = "device.settings.viewingangle";
		// The contrast property is created only when neither key exists.
		if (!SystemManager.getPropertyManager().propertyExists(contrast)) {
			contrast = "device.settings.contrast";
			if (!SystemManager.getPropertyManager().propertyExists(contrast)) {
				SystemManager.getPropertyManager().addProperty(new ContrastProperty(), contrast, true);
			}
		}
		String prefs = userPrefs.name;
		// a section of its own, whose Save commits the staged value (LockableSettingFeature)
		NamedList display = new NamedList("Display");
		display.items.add(item("Contrast", contrast, "integer", display.name, 1101));
		userPrefs.items.add(new ViewComponent("Contrast", new FeatureHolder(display), EditMenuFactory.class,
				Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1101, "Display"));
		if (SystemManager.getPropertyManager().propertyExists("device.settings.brightness")) {
			userPrefs.items.add(item("Brightness", "device.settings.brightness", "brightness", prefs, 1102));
		}
		userPrefs.items.add(new ViewComponent(Phrases.getPhrase(652), new NamedList("Rings"), RingMenuFactory.class,
				Phrases.getPhrase(662), DefaultSettingsSupplier.INSTANCE, 1103));
		userPrefs.items.add(new ViewComponent(Phrases.getPhrase(689), new ItemSpec("device.settings.desktop", "320x234x24"),
				DesktopMenuFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1104));
	}

	/** The network items, staged as provisional values and validated on Save. */
	private NamedList buildNetwork()
	{
		NamedList net = new NamedList("Network");
		String p = "device.settings.network.";
		// items and labels are parallel arrays. Both must keep the same length and order.
		String[][] items = {
			{"dhcpenabled", "boolean"}, {"dhcpaddressreleased", "boolean"}, {"hostname", "string"},
			{"domainname", "string"}, {"hostipaddress", "ipaddress"}, {"subnetmask", "ipaddress"},
			{"defaultgateway1", "ipaddress"}, {"dnsserver1", "ipaddress"}, {"dnsserver2", "ipaddress"},
			{"alternatetftp", "boolean"}, {"tftpaddress1", "ipaddress"}, {"tftpaddress2", "ipaddress"},
			{"opvlan", "vlan"}, {"adminvlan", "vlan"}, {"pcvlan", "vlan"},
			{"swportconfig", "integer"}, {"pcportconfig", "integer"},
		};
		// the phrase of each item, as the web pages label these settings (WebDiagSettings)
		int[] labels = {481, 482, 202, 203, 204, 205, 207, 212, 213, 483, 206, 562, 217, 218, 834, 559, 558};
		for (int i = 0; i < items.length; i++) {
			if (SystemManager.getPropertyManager().propertyExists(p + items[i][0])) {
				// The help id follows the array position, so skipping a missing property does not
				// shift the others. For example, subnetmask is always 1206 and pcportconfig 1217.
				net.items.add(item(Phrases.getPhrase(labels[i]), p + items[i][0], items[i][1], net.name, 1201 + i));
			}
		}
		return net;
	}

	/** Status messages, network statistics and firmware versions. */
	private NamedList buildStatus()
	{
		NamedList status = new NamedList("Status");
		status.items.add(item(Phrases.getPhrase(375), "device.settings.status.messages", "status", status.name, 1501));
		status.items.add(item(Phrases.getPhrase(386), "device.trace.display.alarm", "status", status.name, 1502));
		// keys and labels are parallel arrays. Help ids are 1503 to 1505 by position, whether or
		// not the earlier keys exist.
		String[] keys = {"device.settings.loadid", "device.settings.versionid", "device.settings.network.ipvalid"};
		String[] labels = {"Load ID", Phrases.getPhrase(476), "DHCP state"};
		for (int i = 0; i < keys.length; i++) {
			if (SystemManager.getPropertyManager().propertyExists(keys[i])) {
				status.items.add(item(labels[i], keys[i], "info", status.name, 1503 + i));
			}
		}
		return status;
	}

	/** Trust list, CTL lock and the device certificate. */
	private NamedList buildSecurity()
	{
		NamedList sec = new NamedList("Security");
		sec.items.add(new ViewComponent("Trust list", new NamedList("TrustList"), TrustListMenuFactory.class,
				Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1601));
		sec.items.add(new ViewComponent("CTL file", new NamedList("CTL"), CtlMenuFactory.class,
				Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1602));
		sec.items.add(new ViewComponent(Phrases.getPhrase(760),
				new PropertyMenuItem("device.settings.security.lscinstalled", "certificate", sec.name),
				CertificateItemFactory.class, Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE, 1603));
		return sec;
	}
}
