/*
 * Maps the vendorConfig child elements of the device configuration onto typed getters.
 * getXmlNodeMap adds one text or integer definition per setting to the superclass's list, and
 * every getter reads its element by name through the private text or number helper. Both helpers
 * turn an IllegalArgumentException from the superclass lookup into the fallback the getter passes.
 * For every setting, that fallback equals the last argument of its definition. The class keeps no
 * state of its own beyond the static name constants.
 */
package cip.cfg;

import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

/**
 * The vendorConfig element of the device configuration: one child element per administrator
 * setting. Each getter returns the element's default when it is absent or the lookup throws.
 */
public final class XmlVendorConfigObject extends XmlElement2
{
	/**
	 * Tag names of the child elements. Each constant is used once in getXmlNodeMap and once in its
	 * getter, so the definition and the lookup name the same element as long as both go through
	 * the constant.
	 */
	private static final String DISABLE_SPEAKER = "disableSpeaker";
	private static final String ENABLE_GROUP_LISTEN = "enableGroupListen";
	private static final String DISABLE_SPEAKER_AND_HEADSET = "disableSpeakerAndHeadset";
	private static final String FORWARDING_DELAY = "forwardingDelay";
	private static final String PC_PORT = "pcPort";
	private static final String AUTO_SELECT_LINE_ENABLE = "autoSelectLineEnable";
	private static final String SETTINGS_ACCESS = "settingsAccess";
	private static final String DEVICE_TYPE = "deviceType";
	private static final String LDAP_SERVER = "ldapServer";
	private static final String GARP = "garp";
	private static final String VOICE_VLAN_ACCESS = "voiceVlanAccess";
	private static final String VIDEO_CAPABILITY = "videoCapability";
	private static final String DISPLAY_ON_DURATION = "displayOnDuration";
	private static final String DISPLAY_ON_TIME = "displayOnTime";
	private static final String DISPLAY_IDLE_TIMEOUT = "displayIdleTimeout";
	private static final String DAYS_DISPLAY_NOT_ACTIVE = "daysDisplayNotActive";
	private static final String WEB_ACCESS = "webAccess";
	private static final String SUPPRESS_CALL_INFO = "suppressCallInfo";
	private static final String SPAN_TO_PCPORT = "spanToPCPort";
	private static final String LOGGING_DISPLAY = "loggingDisplay";
	private static final String LOAD_SERVER = "loadServer";
	private static final String RECORDING_TONE = "recordingTone";
	private static final String RECORDING_TONE_LOCAL_VOLUME = "recordingToneLocalVolume";
	private static final String RECORDING_TONE_REMOTE_VOLUME = "recordingToneRemoteVolume";
	private static final String RECORDING_TONE_DURATION = "recordingToneDuration";
	private static final String RTCP = "rtcp";
	private static final String MORE_KEY_REVERSION_TIMER = "moreKeyReversionTimer";
	private static final String AUTO_CALL_SELECT = "autoCallSelect";
	private static final String DISPLAY_ON_WHEN_INCOMING_CALL = "displayOnWhenIncomingCall";
	private static final String G722_CODEC_SUPPORT = "g722CodecSupport";
	private static final String PEER_FIRMWARE_SHARING = "peerFirmwareSharing";
	private static final String LOG_SERVER = "logServer";
	private static final String HEADSET_WIDEBAND_UICONTROL = "headsetWidebandUIControl";
	private static final String HANDSET_WIDEBAND_UICONTROL = "handsetWidebandUIControl";
	private static final String HEADSET_WIDEBAND_ENABLE = "headsetWidebandEnable";
	private static final String HANDSET_WIDEBAND_ENABLE = "handsetWidebandEnable";
	private static final String ENABLE_CDP_PC_PORT = "enableCdpPcPort";
	private static final String ENABLE_CDP_SW_PORT = "enableCdpSwPort";
	private static final String ENABLE_LLDP_PC_PORT = "enableLldpPcPort";
	private static final String ENABLE_LLDP_SW_PORT = "enableLldpSwPort";
	private static final String POWER_PRIORITY = "powerPriority";
	private static final String ASSET_ID = "assetId";
	private static final String EHOOK_ENABLE = "ehookEnable";
	private static final String DISPLAY_REFRESH_RATE = "displayRefreshRate";

	/**
	 * The inherited definitions are passed to XmlItem.concat before this array, so the
	 * superclass's children stay known along with the settings added here.
	 */
	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		// Each definition ends with the same value its getter passes as fallback. For example,
		// displayRefreshRate has 78 both here and in getDisplayRefreshRate, so a changed value
		// belongs in both places.
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new TextElementDef(DISABLE_SPEAKER, false, 0, 256, ""),
					new TextElementDef(ENABLE_GROUP_LISTEN, false, 0, 256, ""),
					new TextElementDef(DISABLE_SPEAKER_AND_HEADSET, false, 0, 256, ""),
					new IntegerElementDef(FORWARDING_DELAY, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(PC_PORT, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(AUTO_SELECT_LINE_ENABLE, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(SETTINGS_ACCESS, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(DEVICE_TYPE, false, 0, Integer.MAX_VALUE, 0),
					new TextElementDef(LDAP_SERVER, false, 0, 256, ""),
					new IntegerElementDef(GARP, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(VOICE_VLAN_ACCESS, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(VIDEO_CAPABILITY, false, 0, Integer.MAX_VALUE, 0),
					new TextElementDef(DISPLAY_ON_DURATION, false, 0, 256, "10:30"),
					new TextElementDef(DISPLAY_ON_TIME, false, 0, 256, "7:30"),
					new TextElementDef(DISPLAY_IDLE_TIMEOUT, false, 0, 256, "1:00"),
					new TextElementDef(DAYS_DISPLAY_NOT_ACTIVE, false, 0, 256, "1,7"),
					new IntegerElementDef(WEB_ACCESS, false, 0, Integer.MAX_VALUE, 0),
					new TextElementDef(SUPPRESS_CALL_INFO, false, 0, 256, "false"),
					new IntegerElementDef(SPAN_TO_PCPORT, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(LOGGING_DISPLAY, false, 0, Integer.MAX_VALUE, 1),
					new TextElementDef(LOAD_SERVER, false, 0, 256, ""),
					new IntegerElementDef(RECORDING_TONE, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(RECORDING_TONE_LOCAL_VOLUME, false, 0, Integer.MAX_VALUE, 100),
					new IntegerElementDef(RECORDING_TONE_REMOTE_VOLUME, false, 0, Integer.MAX_VALUE, 50),
					new IntegerElementDef(RECORDING_TONE_DURATION, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(RTCP, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(MORE_KEY_REVERSION_TIMER, false, 0, Integer.MAX_VALUE, 5),
					new IntegerElementDef(AUTO_CALL_SELECT, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(DISPLAY_ON_WHEN_INCOMING_CALL, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(G722_CODEC_SUPPORT, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(PEER_FIRMWARE_SHARING, false, 0, Integer.MAX_VALUE, 0),
					new TextElementDef(LOG_SERVER, false, 0, 256, ""),
					new IntegerElementDef(HEADSET_WIDEBAND_UICONTROL, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(HANDSET_WIDEBAND_UICONTROL, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(HEADSET_WIDEBAND_ENABLE, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(HANDSET_WIDEBAND_ENABLE, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(ENABLE_CDP_PC_PORT, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(ENABLE_CDP_SW_PORT, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(ENABLE_LLDP_PC_PORT, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(ENABLE_LLDP_SW_PORT, false, 0, Integer.MAX_VALUE, 1),
					new IntegerElementDef(POWER_PRIORITY, false, 0, Integer.MAX_VALUE, 0),
					new TextElementDef(ASSET_ID, false, 0, 256, ""),
					new IntegerElementDef(EHOOK_ENABLE, false, 0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(DISPLAY_REFRESH_RATE, false, 0, Integer.MAX_VALUE, 78)
				});
	}

	public final String getDisSpeaker()
	{
		// Returns the element's text as the lookup gives it; only an IllegalArgumentException
		// brings the empty-string fallback.
		return text(DISABLE_SPEAKER, "");
	}

	public final String getEnGroupListen()
	{
		return text(ENABLE_GROUP_LISTEN, "");
	}

	public final String getDisSpeakerAndHeadset()
	{
		return text(DISABLE_SPEAKER_AND_HEADSET, "");
	}

	/**
	 * Returns the raw integer, with no range check here, so callers get whatever getIntegerElement
	 * yields or the fallback 1.
	 */
	public final int getFwdDelay()
	{
		return number(FORWARDING_DELAY, 1);
	}

	public final int getPcPort()
	{
		return number(PC_PORT, 0);
	}

	public final int getAutoSelectLineEnable()
	{
		return number(AUTO_SELECT_LINE_ENABLE, 0);
	}

	public final int getSettingAccess()
	{
		return number(SETTINGS_ACCESS, 1);
	}

	public final int getDeviceType()
	{
		return number(DEVICE_TYPE, 0);
	}

	public final String getLdapServer()
	{
		return text(LDAP_SERVER, "");
	}

	public final int getGarp()
	{
		return number(GARP, 0);
	}

	public final int getVoiceVlanAccess()
	{
		return number(VOICE_VLAN_ACCESS, 0);
	}

	public final int getVideoCap()
	{
		return number(VIDEO_CAPABILITY, 0);
	}

	public final String getDisplayOnDuration()
	{
		// Comes back as unparsed colon-separated text such as the fallback 10:30; callers do any
		// parsing and handle its errors.
		return text(DISPLAY_ON_DURATION, "10:30");
	}

	public final String getDisplayOnTime()
	{
		return text(DISPLAY_ON_TIME, "7:30");
	}

	public final String getDisplayIdleTimeout()
	{
		return text(DISPLAY_IDLE_TIMEOUT, "1:00");
	}

	public final String getDaysDisplayNotActive()
	{
		// A comma-separated list kept as text: with the fallback, callers receive the single
		// string 1,7, not two numbers.
		return text(DAYS_DISPLAY_NOT_ACTIVE, "1,7");
	}

	public final int getWebAccess()
	{
		return number(WEB_ACCESS, 0);
	}

	public final String getSupressCallInfo()
	{
		// Returns the text false, not a boolean, so callers compare or parse the string, and any
		// other value reaches them unchanged.
		return text(SUPPRESS_CALL_INFO, "false");
	}

	public final int getSpanToPcPort()
	{
		return number(SPAN_TO_PCPORT, 1);
	}

	public final int getLoggingDisplay()
	{
		return number(LOGGING_DISPLAY, 1);
	}

	public final String getLoadServer()
	{
		return text(LOAD_SERVER, "");
	}

	public final int getRecordingTone()
	{
		return number(RECORDING_TONE, 0);
	}

	public final int getRecordingToneLocalVolume()
	{
		// The recording-tone volumes fall back to 100 locally and 50 remotely; both are plain
		// integers with no conversion to another scale here.
		return number(RECORDING_TONE_LOCAL_VOLUME, 100);
	}

	public final int getRecordingToneRemoteVolume()
	{
		return number(RECORDING_TONE_REMOTE_VOLUME, 50);
	}

	public final int getRecordingToneDuration()
	{
		return number(RECORDING_TONE_DURATION, 0);
	}

	public final int getRtcp()
	{
		return number(RTCP, 0);
	}

	public final int getMoreKeyReversionTimer()
	{
		return number(MORE_KEY_REVERSION_TIMER, 5);
	}

	public final int getAutoCallSelect()
	{
		return number(AUTO_CALL_SELECT, 1);
	}

	public final int getDisplayOnWhenIncomingCall()
	{
		return number(DISPLAY_ON_WHEN_INCOMING_CALL, 0);
	}

	public final int getG722CodecSupport()
	{
		return number(G722_CODEC_SUPPORT, 0);
	}

	public final int getPeerFirmwareSharing()
	{
		return number(PEER_FIRMWARE_SHARING, 0);
	}

	public final String getLogServer()
	{
		return text(LOG_SERVER, "");
	}

	public final int getHeadsetWidebandUiControl()
	{
		return number(HEADSET_WIDEBAND_UICONTROL, 0);
	}

	public final int getHandsetWidebandUiControl()
	{
		return number(HANDSET_WIDEBAND_UICONTROL, 0);
	}

	public final int getHeadsetWidebandEnable()
	{
		// The headset fallback is 1 while the handset's is 0; the two read separate elements, so
		// one setting never stands in for the other.
		return number(HEADSET_WIDEBAND_ENABLE, 1);
	}

	public final int getHandsetWidebandEnable()
	{
		return number(HANDSET_WIDEBAND_ENABLE, 0);
	}

	public final int getEnableCdpPcPort()
	{
		return number(ENABLE_CDP_PC_PORT, 1);
	}

	public final int getEnableCdpSwPort()
	{
		return number(ENABLE_CDP_SW_PORT, 1);
	}

	public final int getEnableLldpPcPort()
	{
		return number(ENABLE_LLDP_PC_PORT, 1);
	}

	public final int getEnableLldpSwPort()
	{
		return number(ENABLE_LLDP_SW_PORT, 1);
	}

	public final int getPowerPriority()
	{
		return number(POWER_PRIORITY, 0);
	}

	public final String getAssetId()
	{
		return text(ASSET_ID, "");
	}

	public final int getEHookEnable()
	{
		return number(EHOOK_ENABLE, 0);
	}

	public final int getDisplayRefreshRate()
	{
		// 78 is both the definition's value and the fallback; no unit or range is applied here.
		return number(DISPLAY_REFRESH_RATE, 78);
	}

	/**
	 * Reads a text element by name: getStringElement's result is returned as is, and an
	 * IllegalArgumentException from it yields dflt. Any other exception type passes through to the
	 * caller.
	 */
	private String text(String name, String dflt)
	{
		try
		{
			return getStringElement(name);
		}
		catch (IllegalArgumentException e)
		{
			return dflt;
		}
	}

	/**
	 * The same pattern as text, for integers: getIntegerElement's value, or dflt when it throws
	 * IllegalArgumentException. Other exceptions are not caught, so a getter can still throw them.
	 */
	private int number(String name, int dflt)
	{
		try
		{
			return getIntegerElement(name);
		}
		catch (IllegalArgumentException e)
		{
			return dflt;
		}
	}

	/**
	 * The constructor only passes the path to XmlElement2. The getters do their lookups on every
	 * call, since this class caches nothing.
	 */
	public XmlVendorConfigObject(NodePath path)
	{
		super(path);
	}
}
