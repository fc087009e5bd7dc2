/*
 * Maps the call-feature settings of one element as 17 children: 6 booleans, 6 URI texts of up to
 * 128 characters and 5 integers from 0 to 255. Each getter reads one child and, on
 * IllegalArgumentException, returns the default given for that child in the map. Only
 * cnfJoinEnabled, localCfwdEnable and semiAttendedTransfer default to true. The other booleans
 * default to false, the integers to 0 and the texts to "".
 */
package cip.cfg;

import codec.xml.BooleanElementDef;
import codec.xml.IntegerElementDef;
import codec.xml.NodePath;
import codec.xml.TextElementDef;
import codec.xml.XmlElement2;
import codec.xml.XmlItem;

public final class XmlSipCallFeaturesObject extends XmlElement2
{
	private static final String CNF_JOIN_ENABLE
		= "cnfJoinEnabled";
	/**
	 * The XML name "localCfwdEnable" is what gets read. The constant and getter names do not
	 * change it.
	 */
	private static final String LOCAL_CFED_ENABLE
		= "localCfwdEnable";
	private static final String CALL_FWD_URI
		= "callForwardURI";
	private static final String CALL_PICKUP_URI
		= "callPickupURI";
	private static final String CALL_PICKUP_LIST_URI
		= "callPickupListURI";
	private static final String CALL_PICKUP_GRP_URI
		= "callPickupGroupURI";
	private static final String MEET_ME_SVC_URI
		= "meetMeServiceURI";
	private static final String ABBR_DIAL_URI
		= "abbreviatedDialURI";
	private static final String RFC2543_HOLD
		= "rfc2543Hold";
	private static final String AUTO_COMP
		= "autoComplete";
	private static final String CALL_HOLD_RING_BACK
		= "callHoldRingback";
	private static final String SEMI_ATT_XFER
		= "semiAttendedTransfer";
	private static final String ANONY_CALL_BLOCK
		= "anonymousCallBlock";
	private static final String CALL_ID_BLOCKING
		= "callerIdBlocking";
	private static final String DND_CONTROL
		= "dndControl";
	private static final String REMOTE_CC_ENABLE
		= "remoteCcEnable";
	private static final String RETAIN_FWD_INFO
		= "retainForwardInformation";

	/**
	 * The superclass entries come first. Any default changed here must also be changed in the
	 * matching getter's catch block, since the two are kept in step by hand.
	 */
	@Override
	protected final XmlItem[] getXmlNodeMap()
	{
		return
			XmlItem.concat(
				super.getXmlNodeMap(),
				new XmlItem[] {
					new BooleanElementDef(
						CNF_JOIN_ENABLE, false, true),
					new BooleanElementDef(
						LOCAL_CFED_ENABLE, false, true),
					new TextElementDef(
						CALL_FWD_URI, false, 0, 128, ""),
					new TextElementDef(
						CALL_PICKUP_URI, false, 0, 128, ""),
					new TextElementDef(
						CALL_PICKUP_LIST_URI, false, 0, 128, ""),
					new TextElementDef(
						CALL_PICKUP_GRP_URI, false, 0, 128, ""),
					new TextElementDef(
						MEET_ME_SVC_URI, false, 0, 128, ""),
					new TextElementDef(
						ABBR_DIAL_URI, false, 0, 128, ""),
					new BooleanElementDef(
						RFC2543_HOLD, false, false),
					new IntegerElementDef(
						AUTO_COMP, false, 0, 255, 0),
					new IntegerElementDef(
						CALL_HOLD_RING_BACK, false, 0, 255, 0),
					new BooleanElementDef(
						SEMI_ATT_XFER, false, true),
					new IntegerElementDef(
						ANONY_CALL_BLOCK, false, 0, 255, 0),
					new IntegerElementDef(
						CALL_ID_BLOCKING, false, 0, 255, 0),
					new IntegerElementDef(
						DND_CONTROL, false, 0, 255, 0),
					new BooleanElementDef(
						REMOTE_CC_ENABLE, false, false),
					new BooleanElementDef(
						RETAIN_FWD_INFO, false, false)
				});
	}

	/**
	 * Falls back to true, one of the three boolean settings whose default is enabled.
	 */
	public final boolean getCnfJoinEnable()
	{
		try
		{
			return getBooleanElement(CNF_JOIN_ENABLE);
		}
		catch (IllegalArgumentException e)
		{
			return true;
		}
	}

	public final boolean getLocalCfedEnable()
	{
		try
		{
			return getBooleanElement(LOCAL_CFED_ENABLE);
		}
		catch (IllegalArgumentException e)
		{
			return true;
		}
	}

	/**
	 * The six URI getters share this pattern: the text is read up to 128 characters and "" is
	 * returned on failure.
	 */
	public final String getCallFwdURI()
	{
		try
		{
			return getStringElement(CALL_FWD_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getCallPickupUri()
	{
		try
		{
			return getStringElement(CALL_PICKUP_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getCallPickupListUri()
	{
		try
		{
			return getStringElement(CALL_PICKUP_LIST_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getCallPickupGrpUri()
	{
		try
		{
			return getStringElement(CALL_PICKUP_GRP_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getMeetMeServiceUri()
	{
		try
		{
			return getStringElement(MEET_ME_SVC_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final String getAbbrDialUri()
	{
		try
		{
			return getStringElement(ABBR_DIAL_URI);
		}
		catch (IllegalArgumentException e)
		{
			return "";
		}
	}

	public final boolean getRfc2543Hold()
	{
		try
		{
			return getBooleanElement(RFC2543_HOLD);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * The integer settings autoComplete, callHoldRingback, anonymousCallBlock, callerIdBlocking
	 * and dndControl all fall back to 0, the bottom of their 0 to 255 range.
	 */
	public final int getAutoComp()
	{
		try
		{
			return getIntegerElement(AUTO_COMP);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	public final int getCallHoldRingBack()
	{
		try
		{
			return getIntegerElement(CALL_HOLD_RING_BACK);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	/**
	 * Falls back to true, like cnfJoinEnabled and localCfwdEnable.
	 */
	public final boolean getSemiAttXfer()
	{
		try
		{
			return getBooleanElement(SEMI_ATT_XFER);
		}
		catch (IllegalArgumentException e)
		{
			return true;
		}
	}

	public final int getAnonyCallBlock()
	{
		try
		{
			return getIntegerElement(ANONY_CALL_BLOCK);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	public final int getCallIdBlocking()
	{
		try
		{
			return getIntegerElement(CALL_ID_BLOCKING);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	public final int getDndControl()
	{
		try
		{
			return getIntegerElement(DND_CONTROL);
		}
		catch (IllegalArgumentException e)
		{
			return 0;
		}
	}

	/**
	 * Falls back to false, matching the remoteCcEnable default.
	 */
	public final boolean getRemoteCcEnable()
	{
		try
		{
			return getBooleanElement(REMOTE_CC_ENABLE);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	/**
	 * Falls back to false, matching the map default for retainForwardInformation.
	 */
	public final boolean getRetainFwdInfo()
	{
		try
		{
			return getBooleanElement(RETAIN_FWD_INFO);
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
	}

	public XmlSipCallFeaturesObject(NodePath path)
	{
		super(path);
	}
}
