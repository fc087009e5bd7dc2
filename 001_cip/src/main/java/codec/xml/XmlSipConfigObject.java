/*
 * Holds SIP phone configuration that is assembled through a series of setters. The constructor
 * stores the base call values and identity, and setters then attach DND, vendor, NTP, SIP profile
 * and per-line settings. initSipProfile builds the profile object, and setSipProxies,
 * setSipCallFeatures and setSipStack fill its header, settings and options parts, so
 * initSipProfile has to run before those three. Per-line settings go into slots of lines, which
 * exists from construction.
 */
package codec.xml;

public final class XmlSipConfigObject extends XmlConfigObject 
{
	public String name;
	public byte keyType;
    public long connMonitorDuration;
	public String ntpServer1;
	public String ntpServer2;
	public String ntpServer3;
	public String ntpServer4;

   	/**
   	 * Set only by setVendorConfig, and kept on this object rather than in the vendor parameters.
   	 */
   	public boolean vendorFlag;


	public int dndMode;
	public byte dndFlag;

	/**
	 * Null until initSipProfile runs.
	 */
	public FieldConfig sipProfile;
	/**
	 * Created with the object, so setSipLine works without any earlier setup.
	 */
	public SlotArray lines = new SlotArray();

    public void setDNDConfig(int dndMode, byte dndFlag)
    {
		this.dndMode = dndMode;
    	this.dndFlag = dndFlag;
	}
	
    /**
     * Passes every argument except vendorFlag, in the same order, to a new XmlCallParams stored in
     * the inherited vendorConfig field, replacing any earlier one. The two argument lists must
     * stay aligned: many neighbouring parameters share a type, so a swapped pair would still
     * compile.
     */
    public void setVendorConfig (String tftpPrimaryServer, 
									  String tftpSecondaryServer, 
									  String tftpTertiaryServer,
									  byte tftpEnable, 
									  byte dad, 
									  byte pcv, 
									  byte fullRegRate, 
									  int Tfull_reg, 
									  String nat,
									  byte otg, 
									  byte generateOTG, 
									  byte Tdiff, 
									  String FTStatsServer, 
									  String FTRegServer, 
									  String FTLoadServer, 
									  String FTXferServer, 
									  byte olt	,
									  String callerCode, 
									  byte dndCodeState, 
									  byte callerOLTTimer, 
									  String returnCallCode, 
									  boolean vendorFlag,
									  byte callPickupState, 
									  int resendRegisterCredentialTimer,
									  int allServerLoadBalance,
									  int SCCPTCPKeepAliveTimer,
									  byte lineConnectivity,
									  int networkLostDuration,
									  byte allTFTPServerUnresponsive,
									  byte lineUnregistration,
									  byte PCPort,
									  byte logServerEnable,
									  String remoteLogMode,
									  byte negotiateDTMFMethod,
									  byte phoneConfigVisibility,
									  byte localPicture,
									  byte wallpaperDownloads,
									  byte mobileLinks,
									  byte videoCapEnable,
									  byte hotlineEnable,
									  byte webAccess,
									  byte settingsAccess,
									  String agentHost,
									  int servicesURL, 
									  int informationURL)
	{
		this.vendorConfig = new XmlCallParams( tftpPrimaryServer, 
												  tftpSecondaryServer, 
												  tftpTertiaryServer,
												  tftpEnable, 
												  dad, 
												  pcv, 
												  fullRegRate, 
												  Tfull_reg, 
												  nat,
												  otg, 
												  generateOTG, 
												  Tdiff, 
												  FTStatsServer, 
												  FTRegServer, 
												  FTLoadServer, 
												  FTXferServer, 
												  olt,	
												  callerCode, 
												  dndCodeState, 
												  callerOLTTimer, 
												  returnCallCode, 
												  callPickupState, 
												  resendRegisterCredentialTimer,
												  allServerLoadBalance,
												  SCCPTCPKeepAliveTimer,
												  lineConnectivity,
												  networkLostDuration,
												  allTFTPServerUnresponsive,
												  lineUnregistration,
												  PCPort,
												  logServerEnable,
												  remoteLogMode,
												  negotiateDTMFMethod,
												  phoneConfigVisibility,
												  localPicture,
												  wallpaperDownloads,
												  mobileLinks,
												  videoCapEnable,
												  hotlineEnable,
												  webAccess,
												  settingsAccess,
												  agentHost,
												  servicesURL, 
												  informationURL );

		this.vendorFlag = vendorFlag;
	}
	
	public void setNTPInfo(String NTPServer1,String NTPServer2,String NTPServer3,String NTPServer4)
	{
		this.ntpServer1 = NTPServer1;
		this.ntpServer2 = NTPServer2;
		this.ntpServer3 = NTPServer3;
		this.ntpServer4 = NTPServer4;
	}

	/**
	 * Creates a new profile. Calling it again replaces sipProfile, so header, settings and options
	 * set on the old profile can no longer be reached through it and must be set again.
	 */
	public void initSipProfile( int SrstAdminState, 
									boolean SrstSecTcpPort, 
									boolean SrstAllowSig,
									short SrstSigPort, 
									boolean Srst,
									String SrstHost,
									int OutboundProxyPort, 
									boolean OutboundProxy,
									String OutboundProxyHost, 
									boolean Rel1XX,
									String Rel1XXOptional,
									short RPort,
									byte UAPort, 
									String RedirectResponse,
									String SubscriberInfo,
									String AdvertiseG729AnnexNMode,
									String SubscriberType,
									boolean SendMultipleLineInform,
									boolean ECC,
									short DTMFPayloadType,
									String InfoMethodMediaType, 
									short AuthTimer,
									String UAShortName,
									byte CallerIDBlock,
									boolean RegRetryInt,
									int SubscribeRetryInt,
									int RetryInterval,
									short DSCPForAudio,
									int SlowConnThreshold,
									int RestrictedCauseCode,
									boolean FPRFA,
									String RFC2833Payload)
	{
		this.sipProfile = new FieldConfig( SrstAdminState, SrstSecTcpPort, 
										   SrstAllowSig, SrstSigPort, 
										   Srst, SrstHost, OutboundProxyPort, 
								  		   OutboundProxy, OutboundProxyHost, 
										   Rel1XX, Rel1XXOptional, RPort,
										   UAPort, RedirectResponse,
										   SubscriberInfo,
										   AdvertiseG729AnnexNMode,
										   SubscriberType,
										   SendMultipleLineInform,
										   ECC,DTMFPayloadType,
										   InfoMethodMediaType,
										   AuthTimer,UAShortName,
										   CallerIDBlock,RegRetryInt,
										   SubscribeRetryInt,
										   RetryInterval,DSCPForAudio,
										   SlowConnThreshold,
										   RestrictedCauseCode,
										   FPRFA, RFC2833Payload);
	}
	
	/**
	 * Dereferences sipProfile, so it throws NullPointerException if initSipProfile has not run.
	 */
	public void setSipProxies(String Host1, int Port1, String Host2, int Port2, 
							  String Host3, int Port3, boolean Regsiter)
	{
		this.sipProfile.header = new SipServerConfig(Host1,Port1,Host2,Port2,
														Host3,Port3,Regsiter);
	}

	/**
	 * Replaces the profile's settings part, which needs sipProfile to exist.
	 */
	public void setSipCallFeatures(boolean CallHistoryRetrieve, 
								   boolean VideoCapability, 
								   String Animation, String Signaling, 
								   String StatusMessages,
								   String CallStats, String FNDID,
								   String HWRIDInfo, boolean IPVMS, 
								   byte CWCallVFrom, byte InfoMethodSDP, 
								   boolean ImmediateIPVMS,
								   byte DefaultSuccess, byte AgentCallVDFC, 
								   byte AgentCallVFD,
								   boolean VDPPhoneSetup, 
								   boolean VDPUpdateConfig)
	{
		this.sipProfile.settings = new XmlDisplayConfig(CallHistoryRetrieve, 
														VideoCapability,
														Animation, Signaling,
														StatusMessages,
														CallStats, FNDID, 
														HWRIDInfo, IPVMS,
														CWCallVFrom, 
														InfoMethodSDP, 
														ImmediateIPVMS,
														DefaultSuccess, 
														AgentCallVDFC,
														AgentCallVFD,
														VDPPhoneSetup, 
														VDPUpdateConfig);
	} 
	
	/**
	 * Replaces the profile's options part; like the other profile setters, it needs sipProfile to
	 * exist.
	 */
	public void setSipStack(int SipStackRspdRetry, int SipTimerA, int SipTimerB, 
							int SipTimerC, int SipTimerD, int SipTimerE, 
							int SipTimerF, int SipTimerJ, int SipTimerK,
							int SipTimerT1, int SipTimerT2, 
							boolean SipOverTcp, String RPIDAddr)
	{
		this.sipProfile.options = new SipStack(SipStackRspdRetry, SipTimerA,
												SipTimerB, SipTimerC,
												SipTimerD, SipTimerE,
												SipTimerF, SipTimerJ,
												SipTimerK, SipTimerT1,
												SipTimerT2, SipOverTcp, RPIDAddr);
	}

	
	/**
	 * Replaces the slot at index with a new ItemSpec built from most of the arguments. The
	 * password type and value and the four trailing flags are not passed to ItemSpec but attached
	 * afterwards. index must name a valid position in lines.slots, or the array access throws.
	 */
	public void setSipLine(int index,
						   short FwdDelay,
						   int Call_Waiting,
						   int No_of_Registration,
						   String NAI,
						   String RRO,
						   String DisplayName,
						   String VoiceMailURI,
						   int Sel,
						   String Auth,
						   String AuthName,
						   byte pswdType,
						   String pswd,
						   byte RegState,
						   String ExtNum,
						   String URL, boolean URLType, 
						   byte CallWaitingVDS,byte CallerIDVDF, 
						   byte BLFDD, byte BLFDDL, String BLFList, 
						   boolean ShareCallChnCount, 
						   boolean Anonymous, 
						   boolean AnonymousCall, 
						   boolean AutoAnswer,String Reg)
	{
		this.lines.slots[index] = new ItemSpec(FwdDelay, 
															   Call_Waiting, 
															   No_of_Registration,
															   NAI, RRO, 
															   DisplayName,
															   VoiceMailURI, 
															   Sel, Auth, 
															   AuthName, 
															   RegState,
															   ExtNum, URL, 
															   URLType, 
															   CallWaitingVDS, 
															   CallerIDVDF, 
															   BLFDD, BLFDDL, 
															   BLFList, 
															   Reg);
 		// The password type and text go together into a TypedToken, stored as the slot's font.
 		this.lines.slots[index].font = new TypedToken(pswdType, pswd);
		// The sharing, anonymity and auto-answer flags are grouped into a LineFlags, stored as the
		// slot's style.
		this.lines.slots[index].style = new LineFlags(ShareCallChnCount, Anonymous, AnonymousCall, AutoAnswer);



	}

    /**
     * Forwards the five call-event values to the base config and keeps the name, the key type and
     * the connection monitor duration. It also prints the duration and the name to standard
     * output.
     */
    public XmlSipConfigObject(int offhook, int onhook, int ringing, int messages, int reset, String name, byte keyType, long connMs)
    {
        super(offhook, onhook, ringing, messages, reset);
        this.name = name;
        this.keyType = keyType; 
		this.connMonitorDuration = connMs;
		System.out.println("connMonitorDuration = "+connMs);
		System.out.println("Construting XmlSipConfigObject"+name);
    }

}
