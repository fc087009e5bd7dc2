/*
 * Describes one line entry as an XML-mapped document. getXmlNodeMap adds, after the superclass
 * entries, two integer attributes, text, integer and boolean elements with length or value ranges
 * and defaults, and two nested child classes. Each scalar getter reads its named node and returns
 * a fixed fallback when the read throws IllegalArgumentException. Every fallback equals the
 * default given for that node in the map. The two child getters cast whatever getElement returns
 * to the class bound in the map.
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlClassElement;
import codec.xml.XmlDocument;
import codec.xml.XmlIntegerAttribute;
import codec.xml.XmlItem;

public final class XmlLineObject extends XmlDocument
{
	/**
	 * Each constant is the XML node name used both in the map and by the matching getter, so a
	 * renamed string changes what the map declares and what the getter reads.
	 */
	private static final String BUTTON
		= "button";
	private static final String LINE_INDEX
		= "lineIndex";
	private static final String FEATURE_ID
		= "featureID";
	private static final String FEATURE_LABEL
		= "featureLabel";
	private static final String SPEED_DIAL_NUMBER
		= "speedDialNumber";
	private static final String SERVICE_URI
		= "serviceURI";
	private static final String PROXY
		= "proxy";
	private static final String PORT
		= "port";
	private static final String NAME
		= "name";
	private static final String DISPLAY_NAME
		= "displayName";
	private static final String AUTOANSWER
		= "autoAnswer";
	private static final String CALL_WAITING
		= "callWaiting";
	private static final String MESSAGES_NUMBER
		= "messagesNumber";
	private static final String AUTH_NAME
		= "authName";
	private static final String AUTH_PASSWORD
		= "authPassword";
	private static final String SHARED_LINE
		= "sharedLine";
	private static final String MESSAGE_WAITING_LAMP_POLICY
		= "messageWaitingLampPolicy";
	private static final String MESSAGE_WAITING_AMWI
		= "messageWaitingAMWI";
	private static final String RING_SETTING_IDLE
		= "ringSettingIdle";
	private static final String RING_SETTING_ACTIVE
		= "ringSettingActive";
	private static final String CONTACT
		= "contact";
	private static final String FORWARD_CALL_INFO_DISPLAY
		= "forwardCallInfoDisplay";

	/**
	 * The superclass entries come first and this class's entries are appended. The defaults given
	 * here are repeated by hand in the getters' catch blocks, so changing a default in one place
	 * means changing the other to match.
	 */
	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		// Text entries carry a 0-to-max length range. messageWaitingAMWI is the only signed range
		// (-128 to 127) and defaults to -1. featureLabel admits 51 characters here, but
		// getFeatureLabel returns at most 31.
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new XmlIntegerAttribute(
						BUTTON, false, 0, 255, 0),
					new XmlIntegerAttribute(
						LINE_INDEX, false,
						0, Integer.MAX_VALUE, 0),
					new IntegerElementDef(
						FEATURE_ID, false,
						0, Integer.MAX_VALUE, 255),
					new TextElementDef(
						FEATURE_LABEL, false, 0, 51, ""),
					new TextElementDef(
						SPEED_DIAL_NUMBER, false, 0, 256, ""),
					new TextElementDef(
						SERVICE_URI, false, 0, 256, ""),
					new TextElementDef(
						PROXY, false, 0, 48, ""),
					new IntegerElementDef(
						PORT, false, 0, Integer.MAX_VALUE, 5060),
					new TextElementDef(
						NAME, false, 0, 128, ""),
					new TextElementDef(
						DISPLAY_NAME, false, 0, 32, ""),
					new XmlClassElement(
						AUTOANSWER, XmlAutoAnswerObject.class,
						0, 1),
					new IntegerElementDef(
						CALL_WAITING, false, 0, 255, 1),
					new TextElementDef(
						MESSAGES_NUMBER, false, 0, 128, ""),
					new TextElementDef(
						AUTH_NAME, false, 0, 32, ""),
					new TextElementDef(
						AUTH_PASSWORD, false, 0, 32, ""),
					new BooleanElementDef(
						SHARED_LINE, false, false),
					new IntegerElementDef(
						MESSAGE_WAITING_LAMP_POLICY, false, 0, 255, 3),
					new IntegerElementDef(
						MESSAGE_WAITING_AMWI, false, -128, 127, -1),
					new IntegerElementDef(
						RING_SETTING_IDLE, false, 0, 255, 4),
					new IntegerElementDef(
						RING_SETTING_ACTIVE, false, 0, 255, 4),
					new TextElementDef(
						CONTACT, false, 0, 128, ""),
					new XmlClassElement(
						FORWARD_CALL_INFO_DISPLAY,
						XmlForwardCallInfoObject.class,
						0, 1)
				});
	}

	/**
	 * Falls back to 0, the map default. That value is also the low end of the 0 to 255 attribute
	 * range.
	 */
	public final int getButton()
	{
		try
		{
			return getIntegerAttribute(BUTTON);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	public final int getLineIndex()
	{
		try
		{
			return getIntegerAttribute(LINE_INDEX);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	/**
	 * The fallback is 255, not 0, to match the featureID default in the map.
	 */
	public final int getFeatureId()
	{
		try
		{
			return getIntegerElement(FEATURE_ID);
		}
		catch (IllegalArgumentException e)
		{
			return 255;
		}
	}

	/**
	 * Reads the label and shortens it to 31 characters. A null from getStringElement is returned
	 * as null, not as "".
	 */
	public final String getFeatureLabel()
	{
		String featureLabel = null;
		try
		{
			featureLabel = getStringElement(FEATURE_LABEL);
			// labels longer than 31 characters are cut
			if ( featureLabel != null && featureLabel.length() > 31 )
			{
				// substring(0, 31) keeps indices 0 through 30. A 40-character label comes back as
				// its first 31 characters, and a 31-character label is returned whole.
				featureLabel = featureLabel.substring(0, 31);
			}
			return featureLabel;
		}
		catch (IllegalArgumentException e)
		{
			// Only the exception path yields the empty string.
			return "";
		}
	}

	public final String getSpeedDialNumber()
	{
		try
		{
			return getStringElement(SPEED_DIAL_NUMBER);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getServiceUri()
	{
		try
		{
			return getStringElement(SERVICE_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getProxy()
	{
		try
		{
			return getStringElement(PROXY);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	/**
	 * 5060 matches the port default in the map.
	 */
	public final int getPort()
	{
		try
		{
			return getIntegerElement(PORT);
		}
		catch (IllegalArgumentException e)
		{
			return 5060;
		}
	}

	public final String getName()
	{
		try
		{
			return getStringElement(NAME);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getDisplayName()
	{
		try
		{
			return getStringElement(DISPLAY_NAME);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	/**
	 * Has no catch, unlike the scalar getters. Anything getElement returns or throws reaches the
	 * caller, and the cast depends on the map binding autoAnswer to XmlAutoAnswerObject.
	 */
	public final XmlAutoAnswerObject getAutoAnswerObject()
	{
		return (XmlAutoAnswerObject)getElement(AUTOANSWER);
	}

	/**
	 * 1 matches the callWaiting default in the map.
	 */
	public final int getCallWaiting()
	{
		try
		{
			return getIntegerElement(CALL_WAITING);
		}
		catch (IllegalArgumentException e)
		{
			return 1;
		}
	}

	public final String getMessagesNumber()
	{
		try
		{
			return getStringElement(MESSAGES_NUMBER);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getAuthName()
	{
		try
		{
			return getStringElement(AUTH_NAME);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getAuthPasswd()
	{
		try
		{
			return getStringElement(AUTH_PASSWORD);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final boolean getSharedLine()
	{
		try
		{
			return getBooleanElement(SHARED_LINE);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * 3 matches the map default for the lamp policy.
	 */
	public final int getMessageWaitingLampPolicy()
	{
		try
		{
			return getIntegerElement(MESSAGE_WAITING_LAMP_POLICY);
		}
		catch (IllegalArgumentException e)
		{
			return 3;
		}
	}

	/**
	 * -1 is the only negative fallback in this class and lies inside the -128 to 127 range.
	 */
	public final int getMessageWaitingAMWI()
	{
		try
		{
			return getIntegerElement(MESSAGE_WAITING_AMWI);
		}
		catch (IllegalArgumentException e)
		{
			return -1;
		}
	}

	/**
	 * The idle and active ring settings both fall back to 4, as in the map.
	 */
	public final int getRingSettingIdle()
	{
		try
		{
			return getIntegerElement(RING_SETTING_IDLE);
		}
		catch (IllegalArgumentException e)
		{
			return 4;
		}
	}

	public final int getRingSettingActive()
	{
		try
		{
			return getIntegerElement(RING_SETTING_ACTIVE);
		}
		catch (IllegalArgumentException e)
		{
			return 4;
		}
	}

	public final String getContact()
	{
		try
		{
			return getStringElement(CONTACT);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	/**
	 * Reads the node named forwardCallInfoDisplay. The cast relies on the map binding it to
	 * XmlForwardCallInfoObject.
	 */
	public final XmlForwardCallInfoObject getForwardCallInfo()
	{
		return (XmlForwardCallInfoObject)
			getElement(FORWARD_CALL_INFO_DISPLAY);
	}

	/**
	 * The path goes straight to the superclass. This class keeps no fields of its own.
	 */
	public XmlLineObject(NodePath path)
	{
		super(path);
	}
}
