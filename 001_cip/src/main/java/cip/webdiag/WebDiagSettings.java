/*
 * Gathers device network and configuration settings for web diagnostics into an array of display
 * strings and writes them out as XML. When the class loads it builds three parallel static arrays:
 * property keys, XML element names and localized labels. Each is sized and ordered by whether
 * conference and group listen support are on, so index i means the same setting in all of them.
 * The constructor reads each key through the property manager into the shared values array,
 * reshaping booleans, call manager entries and VLAN ids along the way. toXml then writes the XML
 * version line and hands this object to NetworkConfigurationXml.
 */
package cip.webdiag;

import callagent.CallAgentListProperty;
import callagent.CallAgentPeer;
import cip.cfg.ConferenceFeatureSupport;
import cip.cfg.GroupListenSupport;
import cip.io.DeviceFileWriter;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;
import codec.xml.XmlSerializable;
import codec.xml.XmlTagListElement;
import codec.xml.XmlVersionString;

//
//	Class:		WebDiagSettings
//
class WebDiagSettings implements XmlSerializable
{
	//
	//	Properties holding the config info
	//
	private static final String[] propertyKeys = buildPropertyKeys();

	/**
	 * Package-visible so other code can pair each element name with getValue at the same index,
	 * which means its order must match propertyKeys entry for entry.
	 */
	static final String[] xmlNames = buildXmlNames();

	private static final String[] labelKeys = buildLabelKeys();

	/**
	 * Static, so all instances share one array and each new WebDiagSettings overwrites it. It must
	 * stay declared after propertyKeys, because static fields are set in text order and its size
	 * comes from propertyKeys.length.
	 */
	private static String[] values = new String[propertyKeys.length];

	WebDiagSettings()
	{
		// The values are filled at construction, so a new instance shows the property state at
		// that moment.
		loadValues();
	}

	//
	//	helper function to build the Property key array
	//
	static final String[] buildPropertyKeys ()
	{
		// 65 is the full count with both features on. Nine entries are conference-only and one is
		// group-listen-only, so with neither feature the array holds 55. These decrements must
		// match the conditional writes below exactly, or a slot stays null or a write runs past
		// the end with ArrayIndexOutOfBoundsException.
		int length = 65;

		String[] result = null;
		if (!ConferenceFeatureSupport.isSupported())
		{
			length -= 9;
		}

		if (!GroupListenSupport.isSupported())
		{
			length--;
		}

		result = new String[length];

		int i = 0;

		result[i++] = "device.settings.network.dhcpserver";

		result[i++] = "device.settings.network.bootp";

		result[i++] = "device.settings.network.macaddress";
		result[i++] = "device.settings.network.hostname";
		result[i++] = "device.settings.network.domainname";
		result[i++] = "device.settings.network.hostipaddress";
		result[i++] = "device.settings.network.subnetmask";
		result[i++] = "device.settings.network.tftpaddress1";
		result[i++] = "device.settings.network.defaultgateway1";
		result[i++] = "device.settings.network.defaultgateway2";
		result[i++] = "device.settings.network.defaultgateway3";
		result[i++] = "device.settings.network.defaultgateway4";
		result[i++] = "device.settings.network.defaultgateway5";
		result[i++] = "device.settings.network.dnsserver1";
		result[i++] = "device.settings.network.dnsserver2";
		result[i++] = "device.settings.network.dnsserver3";
		result[i++] = "device.settings.network.dnsserver4";
		result[i++] = "device.settings.network.dnsserver5";
		result[i++] = "device.settings.network.opvlan";
		result[i++] = "device.settings.network.adminvlan";
		// loadValues does not show these five keys' own values; it reads the digit after the
		// callmanager prefix and looks up the matching call manager list entry.
		result[i++] = "device.settings.config.callmanager.callmanager1.address";
		result[i++] = "device.settings.config.callmanager.callmanager2.address";
		result[i++] = "device.settings.config.callmanager.callmanager3.address";
		result[i++] = "device.settings.config.callmanager.callmanager4.address";
		result[i++] = "device.settings.config.callmanager.callmanager5.address";
		result[i++] = "device.settings.config.informationurl";
		result[i++] = "device.settings.config.directoriesurl";
		result[i++] = "device.settings.config.messagesurl";
		result[i++] = "device.settings.config.servicesurl";

		result[i++] = "device.settings.network.dhcpenabled";

		result[i++] = "device.settings.network.dhcpaddressreleased";
		result[i++] = "device.settings.network.alternatetftp";

		// Each conference-only entry sits at the same position in buildXmlNames and
		// buildLabelKeys, which keeps the three arrays aligned in every configuration.
		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "device.settings.config.forwardingdelay";
		}

		result[i++] = "device.settings.config.idleurl";
		result[i++] = "device.settings.config.idletimer";
		result[i++] = "device.settings.config.proxyserverurl";
		result[i++] = "device.settings.config.authenticationurl";
		result[i++] = "device.settings.network.swportconfig";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "device.settings.network.pcportconfig";
		}
		
		result[i++] = "device.settings.network.tftpaddress2";
		result[i++] = "device.settings.config.localization.userlocale.name";
		result[i++] = "device.settings.config.localization.networklocale.name";

		result[i++] = "device.settings.config.vendorconfig.headsetenable";

		result[i++] = "device.settings.config.localization.userlocale.version";
		result[i++] = "device.settings.config.localization.networklocale.version";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "device.settings.config.pcportdisabled2";
		}

		result[i++] = "device.settings.config.vendorconfig.speakerenable";

		if (GroupListenSupport.isSupported())
		{
			// This is the only group-listen entry, and it accounts for the single decrement above.
			result[i++] = "device.settings.config.vendorconfig.enablegrouplisten";
		}
		result[i++] = "device.settings.config.vendorconfig.garpenable2";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "device.settings.config.vendorconfig.videoenable";
			result[i++] = "device.settings.config.vendorconfig.voicevlanaccess2";
		}

		result[i++] = "device.settings.config.vendorconfig.autoselectline";
		result[i++] = "device.config.io.dscp.connections";
		result[i++] = "device.config.io.dscp.config";
		result[i++] = "device.config.io.dscp.services";
		result[i++] = "device.settings.security.securityMode2";
		result[i++] = "device.settings.config.vendorconfig.webaccess";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "device.settings.config.vendorconfig.spantopcport";
			// With conference support off, this key is absent, and the VLAN range check in
			// loadValues applies only to opvlan and adminvlan.
			result[i++] = "device.settings.network.pcvlan";
			result[i++] = "device.settings.config.vendorconfig.cdpenabledpcport";
		}
		result[i++] = "device.settings.config.vendorconfig.cdpenabledswport";
		result[i++] = "device.settings.config.vendorconfig.lldpenabledswport";

 		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "device.settings.config.vendorconfig.lldpenabledpcport";
		}

		result[i++] = "device.settings.config.vendorconfig.powerpriority";
		result[i++] = "device.setting.config.vendorconfig.assetid";

		return result;
	}

	//
	//	helper function to build the array of xml names
	//
	static final String[] buildXmlNames()
	{
		String[] result;

		// Sized the same way as buildPropertyKeys. A key added there needs a name here at the same
		// index and the same change to this length.
		int length = 65;
		if (!ConferenceFeatureSupport.isSupported())
		{
			length -= 9;
		}

		if (!GroupListenSupport.isSupported())
		{
			length--;
		}

		result = new String[length];

		int i = 0;

		result[i++] = "DHCPServer";
		result[i++] = "BOOTPServer";
		result[i++] = "MACAddress";
		result[i++] = "HostName";
		result[i++] = "DomainName";
		result[i++] = "IPAddress";
		result[i++] = "SubNetMask";

		result[i++] = "TFTPServer1";
		result[i++] = "DefaultRouter1";
		result[i++] = "DefaultRouter2";
		result[i++] = "DefaultRouter3";
		result[i++] = "DefaultRouter4";
		result[i++] = "DefaultRouter5";

		result[i++] = "DNSServer1";
		result[i++] = "DNSServer2";
		result[i++] = "DNSServer3";
		result[i++] = "DNSServer4";
		result[i++] = "DNSServer5";
		result[i++] = "VLANId";
		result[i++] = "AdminVLANId";
		result[i++] = "CallManager1";
		result[i++] = "CallManager2";
		result[i++] = "CallManager3";
		result[i++] = "CallManager4";
		result[i++] = "CallManager5";
		result[i++] = "InformationURL";
		result[i++] = "DirectoriesURL";
		result[i++] = "MessagesURL";
		result[i++] = "ServicesURL";
		result[i++] = "DHCPEnabled";
		result[i++] = "DHCPAddressReleased";
		result[i++] = "AltTFTP";
		// Matches the forwardingdelay key, so ForwardingDelay is only emitted when conference
		// support is on.
		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "ForwardingDelay";
		}

		result[i++] = "IdleURL";
		result[i++] = "IdleURLTime";
		result[i++] = "ProxyServerURL";
		result[i++] = "AuthenticationURL";
		result[i++] = "SWPortCfg";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "PCPortCfg";
		}

		result[i++] = "TFTPServer2";
		result[i++] = "UserLocale";
		result[i++] = "NetworkLocale";
		result[i++] = "HeadsetEnable";
		result[i++] = "UserLocaleVersion";
		result[i++] = "NetworkLocaleVersion";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "PCPortDisable";
		}

		result[i++] = "SpeakerEnable";

		if (GroupListenSupport.isSupported())
		{
			result[i++] = "EnableGroupListen";
		}

		result[i++] = "GARP";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "VideoCapability";
			result[i++] = "VoiceVlanAccess";
		}
		
		result[i++] = "AutoSelectLine";
		result[i++] = "DscpForCallControl";
		result[i++] = "DscpForConfiguration";
		result[i++] = "DscpForServices";
		result[i++] = "SecurityMode";
		result[i++] = "WebAccess";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "SpanPcPort";
			result[i++] = "PCVlan";
			result[i++] = "CDPPCPort";
		}
		
		result[i++] = "CDPSWPort";
		result[i++] = "LLDPSWPort";

		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = "LLDPPCPort";
		}

		result[i++] = "lldpPowerPriority";
		result[i++] = "lldpAssetId";

		return result;
	}

	//
	//	helper function to build the array used for  labels to be
	//  displayed in different configurations
	//
	static final String[] buildLabelKeys()
	{
		// Labels are looked up once, at class load, through Phrases, so they hold the phrase text
		// in effect at that time.
		int length = 65;

		String[] result = null;
		if (!ConferenceFeatureSupport.isSupported())
		{
			length -= 9;
		}

		if (!GroupListenSupport.isSupported())
		{
			length--;
		}

		result = new String[length];

		int i = 0;

		result[i++] = Phrases.getPhrase(603);
		result[i++] = Phrases.getPhrase(604);
		result[i++] = Phrases.getPhrase(201);
		result[i++] = Phrases.getPhrase(202);
		result[i++] = Phrases.getPhrase(203);
		result[i++] = Phrases.getPhrase(204);
		result[i++] = Phrases.getPhrase(205);
		result[i++] = Phrases.getPhrase(206);
		result[i++] = Phrases.getPhrase(207);
		result[i++] = Phrases.getPhrase(208);
		result[i++] = Phrases.getPhrase(209);
		result[i++] = Phrases.getPhrase(210);
		result[i++] = Phrases.getPhrase(211);
		result[i++] = Phrases.getPhrase(212);
		result[i++] = Phrases.getPhrase(213);
		result[i++] = Phrases.getPhrase(214);
		result[i++] = Phrases.getPhrase(215);
		result[i++] = Phrases.getPhrase(216);
		result[i++] = Phrases.getPhrase(217);
		result[i++] = Phrases.getPhrase(218);
		result[i++] = Phrases.getPhrase(219);
		result[i++] = Phrases.getPhrase(220);
		result[i++] = Phrases.getPhrase(221);
		result[i++] = Phrases.getPhrase(222);
		result[i++] = Phrases.getPhrase(223);
				result[i++] = Phrases.getPhrase(224);
				result[i++] = Phrases.getPhrase(225);
				result[i++] = Phrases.getPhrase(226);
				result[i++] = Phrases.getPhrase(227);
				result[i++] = Phrases.getPhrase(481);
				result[i++] = Phrases.getPhrase(482);
				result[i++] = Phrases.getPhrase(483);
		// The conditional labels mirror the conditional keys; this one sits at the index of the
		// forwardingdelay key.
		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = Phrases.getPhrase(485);
					}
		result[i++] = Phrases.getPhrase(228);
					result[i++] = Phrases.getPhrase(229);
					
					result[i++] = Phrases.getPhrase(534);
					result[i++] = Phrases.getPhrase(533);
					result[i++] = Phrases.getPhrase(559);
		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = Phrases.getPhrase(558);
							}
					result[i++] = Phrases.getPhrase(562);
					result[i++] = Phrases.getPhrase(566);
					result[i++] = Phrases.getPhrase(567);
					result[i++] = Phrases.getPhrase(637);
					result[i++] = Phrases.getPhrase(632);
					result[i++] = Phrases.getPhrase(633);
		if (ConferenceFeatureSupport.isSupported())
		{
			result[i++] = Phrases.getPhrase(557);
							}
					result[i++] = Phrases.getPhrase(638);
		// The group listen label, which keeps this array the same length as the other two when
		// that feature is off.
		if (GroupListenSupport.isSupported())
				{
			result[i++] = Phrases.getPhrase(867);
					}
					result[i++] = Phrases.getPhrase(678);
		if (ConferenceFeatureSupport.isSupported())
									{
			result[i++] = Phrases.getPhrase(681);
			result[i++] = Phrases.getPhrase(679);
										}
					result[i++] = Phrases.getPhrase(680);
					result[i++] = Phrases.getPhrase(711);
					result[i++] = Phrases.getPhrase(712);
					result[i++] = Phrases.getPhrase(713);
					result[i++] = Phrases.getPhrase(696);
					result[i++] = Phrases.getPhrase(695);
						if (ConferenceFeatureSupport.isSupported())
					{
						result[i++] = Phrases.getPhrase(774);
						result[i++] = Phrases.getPhrase(834);
						result[i++] = Phrases.getPhrase(941);
									}
					result[i++] = Phrases.getPhrase(940);
					result[i++] = Phrases.getPhrase(951);
					if (ConferenceFeatureSupport.isSupported())
					{
						result[i++] = Phrases.getPhrase(950);
					}
					result[i++] = Phrases.getPhrase(945);
					result[i++] = Phrases.getPhrase(946);

		return result;
	}

	/*+==============================================+
	|											   |
	|	void loadValues()					 		   |
	|											   |
	+===============================================*/
	void loadValues()
	{
		PropertyManagerServices propManager = SystemManager.getPropertyManager();


		// The call manager list is fetched once and reused for all five call manager keys, each of
		// which selects its entry by number.
		CallAgentListProperty cList = (CallAgentListProperty) SystemManager.getPropertyManager().getProperty("device.settings.ccmlist");

		// Walks every key in order and writes to the same index in values, so values lines up with
		// xmlNames.
		for (int i=0; i<propertyKeys.length; i++)
		{
			// A PropertyException for one key leaves that slot as it was (null on the first load,
			// or a value from an earlier load) and the loop moves on to the next key.
			try
			{
				Property property = propManager.getProperty(propertyKeys[i]);

				// Boolean settings are shown as their localized text rather than their raw value.
				if (property instanceof BooleanProperty)
				{
					setValue(i, ((BooleanProperty) property).toLocalizedString().toString());
				}
				else if (property.getName().startsWith("device.settings.config.callmanager.callmanager"))
				{
					// Takes only the one character right after the prefix. For example,
					// device.settings.config.callmanager.callmanager3.address yields "3", which
					// selects list entry 2 below.
					int callmgrNum = Integer.parseInt(
							property.getName().substring("device.settings.config.callmanager.callmanager".length(),
									"device.settings.config.callmanager.callmanager".length()+1));

					CallAgentPeer cPeer = cList.getEntry(callmgrNum-1);

					// The shown text is the peer name, two spaces, then its state name; if the
					// list has no entry at that position, the slot becomes empty.
					if (cPeer != null)
					{
						// Display the address followed by the status
						setValue(i, cPeer.getName() + "  " + cPeer.getStateName());
					}
					else
					{
						setValue(i, "");
					}
				}
				else if (property.getName().startsWith("device.settings.network.opvlan") ||
						property.getName().startsWith("device.settings.network.adminvlan") ||
						property.getName().startsWith("device.settings.network.pcvlan") )
				{
					// VLAN Id range 0 - 4094, use an empty string for invalid
					int vlanVal = Integer.parseInt(property.toString());
					// For example, a stored 100 is kept as "100", while 4095 or -1 is replaced
					// with an empty string.
					if ( (vlanVal >= 0) && (vlanVal <= 4094))
					{
						setValue(i, property.toString());
					}
					else
					{
						setValue(i, "");
					}
				}
				else
				{
					// All remaining settings, including the DSCP and locale keys, are shown
					// through the property's own toString.
					setValue(i,  property.toString());
				}
			}
			catch (PropertyException e)
			{
			}
		}
	}

	private void setValue (int n, String value)
	{
		values[n] = value;
	}

	/**
	 * Returns the shared static array itself, so a change made by a caller is seen by every
	 * instance.
	 */
	String[] getValues()
	{
		return values;
	}

	String getValue (int i)
	{
		// i uses the same indexing as xmlNames; an index outside the configured length throws
		// ArrayIndexOutOfBoundsException.
		return values[i];
	}

	// implement XmlSerializable

	/*+==============================================+
	|											   |
	|	public void toXml(DeviceFileWriter os)		   |
	|											   |
	+===============================================*/
	@Override
	public void toXml(DeviceFileWriter os)
	{
		// NetworkConfigurationXml is given this instance and written after the XML version line,
		// so the declaration comes first in the output.
		XmlTagListElement newTagList =
			new NetworkConfigurationXml(this);
		os.writeText(new XmlVersionString().xmlToString());
		newTagList.toXml(os);
	}
}
