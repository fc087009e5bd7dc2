/*
 * Builds the SIP settings menus and adds them to the settings registry when a result arrives.
 * onResult first fills a general SIP list with property-backed edit items, adds a lines entry,
 * wraps both in a SIPConfig list and registers it under CallAgentConfig in device config. It then
 * builds a call-preferences list, whose contents depend on the model string, and registers it
 * under SIPConfig. Last, it builds an SNTP list and places it in device or locale config, again
 * chosen by the model. Each property item is a PropertyMenuItem naming a property key, a value
 * kind and its owning list, shown through EditItemFactory.
 */
package cip.setg;

import cip.menu.ListPosition;
import cip.menu.MenuItemFactory;
import cip.menu.ViewComponent;

public class SipConfigBuilder implements ResultCallback
{
	/**
	 * model must be non-null, since indexOf and endsWith are called on it below.
	 */
	@Override
	public void onResult(boolean hasSound, String model)
	{ 
		cip.menu.NamedList sipConfiMenu = new cip.menu.NamedList("SIPConfig");

		// Both variables are reused for every item, so each item has to be appended to its list
		// before the next block overwrites them.
		PropertyMenuItem SipProp = null;
		ViewComponent c = null;

		// Items are appended in the order of the blocks below, so their position in items follows
		// this source order.
		cip.menu.NamedList sipDeviceSettings = new cip.menu.NamedList("SIPGenConfig");
		// The second argument is one of the kind strings string, boolean, integer or ipaddress,
		// and the third repeats the name of the list the item joins, here SIPGenConfig.
		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.preferredcodec", "string",
				"SIPGenConfig");
		// Every edit item shares phrase 646 as its fourth argument and
		// DefaultSettingsSupplier.INSTANCE; between blocks only the label phrase, the property and
		// the final number change.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1001), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1502);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.dtmf.outofband",
				"string", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1002), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1503);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.sipproxies.registerwithproxy",
				"boolean", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1003), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1504);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.sipstack.timerregisterexpires",
				"integer", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1004), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1505);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.phonelabel", "string",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1006), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1507);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.enablevad", "boolean",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1007), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1508);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.startmediaport", "integer",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1008), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1509);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.stopmediaport",
				"integer", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1009), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1510);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.sipproxies.backup",
				"string", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1010), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1511);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.sipproxies.backupport",
				"integer", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1011), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1512);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipproxies.emergency", "string", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1012), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1513);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipproxies.emergencyport", "integer",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1013),
				SipProp, EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1514);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipproxies.outbound", "string", "SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1014), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1515);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipproxies.outboundport", "integer",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1015),
				SipProp, EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1516);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.natenabled", "boolean",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1016), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1517);

		sipDeviceSettings.items.addElement(c);

		// The NAT address item is the only one using the ipaddress kind.
		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.nadaddress", "ipaddress",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1017), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1518);

		sipDeviceSettings.items.addElement(c);

		SipProp = new PropertyMenuItem("device.settings.config.sipprofile.callstats", "boolean",
				"SIPGenConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1018), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1519);

		sipDeviceSettings.items.addElement(c);

		// The finished general list is wrapped in a FeatureHolder with false and opened through
		// EditMenuFactory, with 1501 as its number, just below the 1502-and-up numbers of its
		// items.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1019),
				new FeatureHolder(sipDeviceSettings, false), EditMenuFactory.class,
				cip.l10n.Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE,
				1501);
		sipConfiMenu.items.addElement(c);
		// The lines entry is given an empty SIPLinesSettings list, and an empty string where the
		// other entries pass phrase 646.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1047),
				new cip.menu.NamedList("SIPLinesSettings"), SipLinesMenuFactory.class, "",
				DefaultSettingsSupplier.INSTANCE, 1521);
		sipConfiMenu.items.addElement(c);

		// Both entries sit in sipConfiMenu, which is wrapped in a ListPosition with 1015 and 1016.
		// The last argument names this entry SIPConfig, the parent name the call-preferences entry
		// uses below.
		ViewComponent v = new ViewComponent(cip.l10n.Phrases.getPhrase(1041),
		                                new ListPosition(sipConfiMenu,1015,1016),
		                                MenuItemFactory.class, cip.l10n.Phrases.getPhrase(646),
		        DefaultSettingsSupplier.INSTANCE,1500, "SIPConfig");
		// Placed under CallAgentConfig in device config.
		SettingsRegistry.addItemTo(ConfigScope.DEVICE_CONFIG, v, "CallAgentConfig");

		//call preferences Menu
		cip.menu.NamedList sipCallPrefParentMenu = new cip.menu.NamedList("SIPCallPrefs");
		// Call-preference items use the constructor with a fourth argument of false, while the
		// general SIP items use the three-argument form.
		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipcallfeatures.calleridblocking", "boolean",
				"SIPCallPrefs", false);
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1030), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1532);

		sipCallPrefParentMenu.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock", "boolean",
				"SIPCallPrefs", false);
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1031), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1533);

		sipCallPrefParentMenu.items.addElement(c);
	
		// Call waiting opens an empty CallWaitPrefs list through CallWaitSubMenuFactory and passes
		// an empty string in place of phrase 646.
		ViewComponent callWaitComp = new ViewComponent(cip.l10n.Phrases
				.getPhrase(1045), new cip.menu.NamedList("CallWaitPrefs"),
				CallWaitSubMenuFactory.class, "", DefaultSettingsSupplier.INSTANCE,
				1535);
		sipCallPrefParentMenu.items.addElement(callWaitComp);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.sipcallfeatutures.callholdringback", "boolean",
				"SIPCallPrefs", false);
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1033),
				SipProp, EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1537);
		sipCallPrefParentMenu.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.sipprofile.stuttermsgwaiting", "boolean", "SIPCallPrefs",
				false);
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1034), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1538);
		sipCallPrefParentMenu.items.addElement(c);
		
		// Model strings containing 7911 skip both the BLF item and the auto-answer entry. For such
		// a model, the speed-dial entry follows the stutter item directly; any other model gets
		// both entries before it.
		if(model.indexOf("7911")==-1)
		{
		SipProp = new PropertyMenuItem("device.config.blfenabled",
				"boolean", "SIPCallPrefs", false);

		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1055), SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1539);
		sipCallPrefParentMenu.items.addElement(c);

		// Auto-answer is built with CallWaitMenuFactory over an empty AutoAnsPrefs list.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1046),
				new cip.menu.NamedList("AutoAnsPrefs"), CallWaitMenuFactory.class, "",
				DefaultSettingsSupplier.INSTANCE, 1540);

		
		sipCallPrefParentMenu.items.addElement(c);
		
		}
		// Appended after the model-dependent block, so the speed-dial entry is always last in the
		// call-preferences list.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(825),
				new cip.menu.NamedList("SpeeddialsSettings"), SipLineMenuFactory.class,
				cip.l10n.Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE,
				1521);

		sipCallPrefParentMenu.items.addElement(c);

		// The call-preferences list is wrapped in a FeatureHolder with false, like the general
		// list, and registered with number 1530 under the entry named SIPConfig.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1035),
				new FeatureHolder(sipCallPrefParentMenu, false), EditMenuFactory.class, cip.l10n.Phrases
						.getPhrase(646), DefaultSettingsSupplier.INSTANCE,
						1530);
		SettingsRegistry.addItemTo(ConfigScope.DEVICE_CONFIG, c, "SIPConfig");
		
		
		

		// The SNTP list holds two server addresses and then two modes; all four items share number
		// 1548.
		cip.menu.NamedList sntpMenu = new cip.menu.NamedList("SIPSNTPConfig");

		SipProp = new PropertyMenuItem(
				"device.settings.config.datetimesetting.ntpaddr1", "string", "SIPSNTPConfig");
		// The label is phrase 1036 followed by " 1"; the second address uses " 2", and the mode
		// items repeat the pattern with phrase 1037.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1036)+" 1", SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1548);

		sntpMenu.items.addElement(c);
		SipProp = new PropertyMenuItem(
				"device.settings.config.datetimesetting.ntpaddr2", "string", "SIPSNTPConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1036)+" 2", SipProp,
				EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1548);

		sntpMenu.items.addElement(c);

		SipProp = new PropertyMenuItem(
				"device.settings.config.datetimesetting.ntpmode1", "string", "SIPSNTPConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1037)+" 1",
				SipProp, EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1548);

		sntpMenu.items.addElement(c);
		SipProp = new PropertyMenuItem(
				"device.settings.config.datetimesetting.ntpmode2", "string", "SIPSNTPConfig");
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1037)+" 2",
				SipProp, EditItemFactory.class, cip.l10n.Phrases.getPhrase(646),
				DefaultSettingsSupplier.INSTANCE, 1548);

		sntpMenu.items.addElement(c);
		
		// Unlike the SIP entries, the SNTP entry is registered with a null parent name.
		c = new ViewComponent(cip.l10n.Phrases.getPhrase(1039),
				new ListPosition(sntpMenu,1015,1016), MenuItemFactory.class,
				cip.l10n.Phrases.getPhrase(646), DefaultSettingsSupplier.INSTANCE,
				1547);
		// A model ending in Communicator puts the SNTP entry in device config. Every other model
		// string, including one that only contains Communicator elsewhere, puts it in locale
		// config.
		if(model.endsWith("Communicator"))
		SettingsRegistry.addItemTo(ConfigScope.DEVICE_CONFIG, c, null);
		else
		SettingsRegistry.addItemTo(ConfigScope.LOCALE_CONFIG, c, null);
		

	}
}
