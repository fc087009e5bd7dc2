/*
 * Builds incoming SCCP message objects from their numeric ids and keeps settings that those
 * messages read. The instance is created when the class loads and rebuilt on demand after reset();
 * its constructor fills an id-to-class table, attaches one listener to three system properties and
 * seeds suppressCallerId and callFeaturesEnabled from their current values. createMessage looks
 * the id up and instantiates the class reflectively, returning null when the id is unknown or
 * instantiation fails. The static log helpers check the log level before writing.
 */
package cip.sccp;

import callagent.CallFeaturesProperty;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.sys.SystemManager;

import java.util.Hashtable;

/**
 * Factory class for creating SCCP messages.
 * This class is implemented as a singleton.
 */
public final class SccpMessageFactory
{

  static final Integer ZERO = new Integer(0);
  /**
   * Static, so the value read by the most recently built factory is what isSuppressCallerId()
   * returns to every caller.
   */
  static boolean suppressCallerId = false;
  /**
   * Public and static; set from the call-features property each time a factory is built.
   */
  public static boolean callFeaturesEnabled=true;

  /**
   * Passed to every XmlPayloadHolder that SessionMessage.decode creates.
   */
  static boolean debugFlag = false; 

  //
  // The single instance of this factory.
  //
  private static SccpMessageFactory instance = new SccpMessageFactory();

  /**
   * Keys are boxed Integer message ids and values are Class objects; the raw Hashtable makes
   * createMessage cast on lookup, and a repeated id would replace the earlier class.
   */
  private final Hashtable messageTypes;

  /**
   * Listener registered on the properties watched by this factory.
   */
  private IPropertyListener propertyListener = new SccpPropertyListener(this);

  private SccpMessageFactory()
  {
    super();
    
    messageTypes = new Hashtable();
    
    registerMessageTypes();
    
    // register interest in receiving updates of SCCP capability changes
    SystemManager.getInstance().getProperty(
        "device.settings.mediamanager.capabilities").addListener(propertyListener);
    
    // register interest in receiving updates of the suppress caller id setting
    SystemManager.getInstance().getProperty(
        "device.settings.config.vendorconfig.suppresscallerid").addListener(propertyListener);

    // Read once here so the flag has a value before any change notification reaches the listener.
    suppressCallerId =
        ((BooleanProperty)SystemManager.getInstance().getProperty(
           "device.settings.config.vendorconfig.suppresscallerid")).getValue();
    
    // register interest in receiving updates of callFeaturesEnabled
    SystemManager.getInstance().getProperty(
        "device.callagent.callfeaturesenabled").addListener(propertyListener);
    // Fetched through CallFeaturesProperty.getProperty rather than SystemManager, unlike the other
    // two properties.
    callFeaturesEnabled=((CallFeaturesProperty)
        CallFeaturesProperty.getProperty(
        "device.callagent.callfeaturesenabled")).getValue();
  }

  /**
   * Method to get the single instance of this factory.
   */
  static SccpMessageFactory getInstance()
  {
    // Only null after reset(), since the field is initialized at class load; the new factory
    // registers its listener again and re-reads both static flags.
    if (instance == null)
    {
      instance = new SccpMessageFactory();
    }
    
    return instance;
  }

  /**
   * Drops the single instance; the next call to getInstance() creates a new one.
   */
  public static void reset()
  {
    // Clears the reference only; the static flags keep their last values until a new instance is
    // built.
    SccpMessageFactory.instance = null;
  }

  static boolean isSuppressCallerId()
  {
    return suppressCallerId;
  }
  
  /**
   * Maps each message id to the class that handles it.
   */
  void registerMessageTypes()
  {
    // Each registered class must be a CcMessage with a no-argument constructor; 0xFFFFFFFF,
    // 0xFFFFFFFE and 0xFFFFFFFD are the ints -1, -2 and -3, so createMessage(-1) returns a
    // ResponseMessage.
    messageTypes.put(new Integer(0xFFFFFFFF), ResponseMessage.class);
    messageTypes.put(new Integer(0xFFFFFFFE), SccpActionB.class);
    messageTypes.put(new Integer(0xFFFFFFFD), ToggleMessage.class);
    // Ids in gaps such as 0x84 and 0x87 are unregistered, so createMessage returns null for them.
    messageTypes.put(new Integer(0x82), PlayToneMessage.class);
    messageTypes.put(new Integer(0x83), ToneMessage.class);
    messageTypes.put(new Integer(0x85), OpenReceiveMessage.class);
    messageTypes.put(new Integer(0x86), ConferenceFlagMessage.class);
    messageTypes.put(new Integer(0x88), ToneEnableMessage.class);
    messageTypes.put(new Integer(0x89), StartToneMessage.class);
    messageTypes.put(new Integer(0x8A), OpenIngressChannelCommand.class);
    messageTypes.put(new Integer(0x8B), CloseIngressCommand.class);
    messageTypes.put(new Integer(0x8F), CallSetupMessage.class);
    messageTypes.put(new Integer(0x90), FlaggedStringCommand.class);
    messageTypes.put(new Integer(0x91), CallInfoMessage.class);
    messageTypes.put(new Integer(0x92), ExtendedCommand.class);
    messageTypes.put(new Integer(0x93), ServerInfoRecord.class);
    messageTypes.put(new Integer(0x94), ParamsMessage.class);
    messageTypes.put(new Integer(0x95), AckMessage2.class);
    messageTypes.put(new Integer(0x96), TimerMessage.class);
    messageTypes.put(new Integer(0x97), PairListMessage.class);
    messageTypes.put(new Integer(0x98), NameMessage.class);
    messageTypes.put(new Integer(0x9B), CapabilityRequestCommand.class);
    messageTypes.put(new Integer(0x9D), ServerNameMessage.class);
    messageTypes.put(new Integer(0x9F), SingleIntMessage.class);
    messageTypes.put(new Integer(0x100), AckMessage.class);
    messageTypes.put(new Integer(0x101), OpenEgressChannelMessage.class);
    messageTypes.put(new Integer(0x102), OpenIngressChannelMessage.class);
    messageTypes.put(new Integer(0x103), CloseEgressMessage.class);
    messageTypes.put(new Integer(0x104), CloseIngressChannelMessage.class);
    messageTypes.put(new Integer(0x105), OpenEgressChannelCommand.class);
    messageTypes.put(new Integer(0x106), CloseEgressMessage2.class);
    messageTypes.put(new Integer(0x107), StatsReportMessage.class);
    messageTypes.put(new Integer(0x108), ButtonListMessage.class);
    messageTypes.put(new Integer(0x109), KeyListMessage.class);
    messageTypes.put(new Integer(0x110), ChannelMaskMessage.class);
    messageTypes.put(new Integer(0x111), StartMediaCommand.class);
    messageTypes.put(new Integer(0x112), TextCountMessage.class);
    messageTypes.put(new Integer(0x113), StatusMessage.class);
    messageTypes.put(new Integer(0x114), StringMessage.class);
    // Registration order does not matter, because lookup is by hash; 0x120 is put before 0x115
    // here.
    messageTypes.put(new Integer(0x120), PlayMessage.class);
    messageTypes.put(new Integer(0x115), ConfirmMessage.class);
    messageTypes.put(new Integer(0x116), SingleIntMessage2.class);
    messageTypes.put(new Integer(0x117), NoopMessage.class);
    messageTypes.put(new Integer(0x118), ConnectionIntMessage.class);
    messageTypes.put(new Integer(0x119), SingleIntCommand.class);

    messageTypes.put(new Integer(0x81), ProtocolVersionMessage.class);
    messageTypes.put(new Integer(0x11A), DevRecEventHandler.class);
    messageTypes.put(new Integer(0x11B), IntValueMessage.class); 
    messageTypes.put(new Integer(0x11D), StringValueMessage.class);
    messageTypes.put(new Integer(0x11E), SessionMessage.class);    
    messageTypes.put(new Integer(0x121), ModeCommand.class);
    messageTypes.put(new Integer(0x11F), SplitIdCommand.class);
    messageTypes.put(new Integer(0x12F), DeviceNameMessage.class);
    messageTypes.put(new Integer(0x130),AddressCommand.class);
    messageTypes.put(new Integer(0x03), SccpToneMessage.class);
    messageTypes.put(new Integer(0x13F), PushRequestMessage.class);

    messageTypes.put(new Integer(0x128), SendDtmfMessage.class);

    messageTypes.put(new Integer(0x0E), RetryCommand.class);
    messageTypes.put(new Integer(0x0B), SetIntCommand.class);
    messageTypes.put(new Integer(0x0A), SccpIntMessage.class);
    messageTypes.put(new Integer(0x09), ReleaseNotification.class);
    messageTypes.put(new Integer(0x00), ReleaseMessage.class);
    messageTypes.put(new Integer(0x12), CallbackNotifyMessage.class);
    
    messageTypes.put(new Integer(0x131), OpenEgressCommand.class);

    messageTypes.put(new Integer(0x136), CloseMultiMediaEgressMessage.class);

    messageTypes.put(new Integer(0x132), OpenMediaIngressMessage.class);
    messageTypes.put(new Integer(0x133), CloseMultiMediaMessage.class);
    messageTypes.put(new Integer(0x134), MediaRequestMessage.class);
    messageTypes.put(new Integer(0x135), SccpFlowControlMessage.class);
    messageTypes.put(new Integer(0x141), FlowControlMessage.class);

    messageTypes.put(new Integer(0x14A), ExtendedCallSetupMessage.class);

    messageTypes.put(new Integer(0x149), SimpleRecord.class);

    messageTypes.put(new Integer(0x147), ChannelSetupMessage.class);
    messageTypes.put(new Integer(0x142), ConnectionInfoMessage.class);		
    messageTypes.put(new Integer(0x145), CountedTextMessage.class);
    messageTypes.put(new Integer(0x143), SccpIntMessage2.class);
    messageTypes.put(new Integer(0x144), DigitPlayMessage.class);
    messageTypes.put(new Integer(0x146), TripleIntMessage.class);

    messageTypes.put(new Integer(0x148), ConfigMessage.class);
    
    messageTypes.put(new Integer(0x152), FourIntCommand.class);
    messageTypes.put(new Integer(0x153), DisplayMessage.class);
  }

  /**
   * Log an information event.
   */
  protected static void logInfo(String sender, String text)
  {
    // The level check keeps the logger from being called when the entry would be dropped; the
    // method-name argument is always "?".
    if (LogHelper.isLoggable(LogLevel.INFO))
      LogHelper.logger.info(
        sender,
        "?",
        text);
  }

  /**
   * Log a warning.
   */
  protected static void logWarning(String sender, String text)
  {
    if (LogHelper.isLoggable(LogLevel.WARNING))
      LogHelper.logger.warning(
        sender,
        "?",
        text);
  }

  /**
   * Log an error.
   */
  protected static void logError(String sender, String text)
  {
    if (LogHelper.isLoggable(LogLevel.ERROR))
      LogHelper.logger.error(
        sender,
        "?",
        text);
  }


  /**
   * Create a message subclass object based on the input id.
   * Return the object.
   */
  CcMessage createMessage(int id)
  {
    // Stays null when the id is unknown or instantiation fails, so callers must check the result.
    CcMessage cm = null;

    // A fresh Integer key finds the stored entry because Integer's equals and hashCode compare
    // values, not identity.
    Object o = messageTypes.get(new Integer(id));

    if(o != null)
    {
      Class cls = (Class)o;
    
      try
      {
        // A registered class that is abstract or has no accessible no-argument constructor ends in
        // the catch blocks below; one that is not a CcMessage throws ClassCastException, which is
        // not caught.
        cm = (CcMessage)cls.newInstance();
      }
      catch (InstantiationException e)
      {
        logError(getClass().getName(), e.toString());
      }
      catch (IllegalAccessException e)
      {
        logError(getClass().getName(), e.toString());
      }
    }
    else
    {
      // The id is written in hex, e.g. id 0x84 logs "No entry in hashtable for ID=0x84".
      LogHelper.logger.debug(toString(), "createMessage", 
        "No entry in hashtable for ID=0x" + Integer.toHexString(id));
    }
    
    return cm;
  }
}
