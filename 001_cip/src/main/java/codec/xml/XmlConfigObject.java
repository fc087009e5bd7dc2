/*
 * Collects device configuration in mostly public fields, filled group by group through setters.
 * Most setters either assign values or build one value object from their arguments, so repeating a
 * call keeps only the last values. The constructor fixes the display limits, and of these only
 * maxSoftKeys cannot change afterwards. Sidecar and call agent data live in preallocated arrays:
 * sidecars are placed by their id, while call agents are appended in call order and counted by
 * callAgentCount. Date template, time zone and connection monitor duration are private and reached
 * through getters.
 */
package codec.xml;

import cip.logger.LogLevel;

public class XmlConfigObject extends XmlEncodedObject {

    public String  versionStamp;
    public String  authenticationUrl;
    public String  directoryUrl;
    public String  idleUrl;
    public String  informationUrl;
    public String  messagesUrl;
    public String  proxyUrl;
    public String  servicesUrl;

    public int     capfAuthMode;
    public int         idleTimer;

    public String loadId;
    public XmlDirectoryEntry localeInfo;
    /**
     * Starts with two default entries, so getSidecarInfo returns an entry rather than null before
     * any setSidecarInfo call; slot 0 holds sidecar id 1 and slot 1 holds id 2.
     */
    public XmlEntry[]        sidecarInfos = new XmlEntry[]{
        new XmlEntry()
        ,new XmlEntry()
    };
    public XmlCallParams       vendorConfig;
    public String  sshUserId;
    public String  sshPassword;
    /**
     * Five default objects are preallocated. setCallAgentInfo fills them from index 0 in call
     * order, and slots at or past callAgentCount keep their defaults.
     */
    public CallAgentObject[] callAgentInfos = new CallAgentObject[]{
        new CallAgentObject()
        ,new CallAgentObject()
        ,new CallAgentObject()
        ,new CallAgentObject()
        ,new CallAgentObject()
    };
    public Descriptor         srstInfo;
    public CapfInfo           capfInfo;

    /**
     * The number of filled call agent slots, which is also the index the next setCallAgentInfo
     * call writes; it never exceeds callAgentInfos.length.
     */
    public int     callAgentCount = 0;

    /**
     * These start as empty strings, so getDateTemplate and getTimeZone return "" rather than null
     * until setDateTimeInfo runs.
     */
    private String   dateTemplate = "";
    private String   timeZone     = "";
    private int      connectionMonitorDuration;

    public int  maxLines;
    /**
     * The constructor's arguments replace these initial values; maxLines and maxSoftKeys have no
     * initializer and get their values there too.
     */
    public int  maxItems     = 256;
    public int  maxTextSize  = 256;
    public int  maxImageSize = 256;
    /**
     * Final, so only the constructor sets it; the other limits stay public and writable.
     */
    final public int  maxSoftKeys;

    public boolean configInfoFlagOne;
    public boolean configInfoFlagTwo;

    public String certHash;

    public String commonProfileName;
    public String commonProfileUri;
    public boolean commonProfileSecure;
    public byte commonProfileType;

    /**
     * These starting values of -1, 1 and -1 remain until their setters overwrite them.
     */
    public int revertPriority      = -1;
    public int systemG722Advertisement = 1;
    public int personalization     = -1;

    public int singleButtonBarge = 0;

    /** DSCP values of the file (256 when absent) and the device security mode. */
    public int dscpConfig = 256;
    public int dscpServices = 256;
    public int dscpConnections = 256;
    public int securityMode;

    /**
     * Copies the five display limits into fields and sets nothing else, so the string and object
     * fields stay null until their setters run.
     */
    public XmlConfigObject(final int _maxLines, final int _maxItems, final int _maxTextSize, final int _maxImageSize, final int _maxSoftKeys) {
        super();
        maxLines = _maxLines;
        maxItems = _maxItems;
        maxTextSize = _maxTextSize;
        maxImageSize = _maxImageSize;
        maxSoftKeys = _maxSoftKeys;
    }

    public void setVersionStamp( final String _versionStamp ) {

        versionStamp = _versionStamp;
    }

    public void setCommonProfile( final String _commonProfileName, final String _commonProfileUri, final boolean _commonProfileSecure, final byte _commonProfileType ) {

        commonProfileName = _commonProfileName;
        commonProfileUri = _commonProfileUri;
        commonProfileSecure = _commonProfileSecure;
        commonProfileType = _commonProfileType;
    }

    /**
     * A flag becomes true only when its text equals "true" ignoring case: "TRUE" gives true and
     * "yes" gives false. A null argument throws NullPointerException from toLowerCase.
     */
    public void setConfigInfo( final String _configInfoFlagOne, final String _configInfoFlagTwo ) {
        configInfoFlagOne = _configInfoFlagOne.toLowerCase().equals("true");
        configInfoFlagTwo = _configInfoFlagTwo.toLowerCase().equals("true");
    }

    public void setCertHash( final String _certHash ) {

        certHash = _certHash;
    }

    public void setSshUserInfo( final String _sshUserId , final String _sshPassword) {
        sshUserId = _sshUserId;
        sshPassword = _sshPassword;
    }

    /**
     * The parameters come in a different order from the assignments below; each is matched by
     * name, so callers must follow the parameter list, not the field order.
     */
    public void setUrls(final String _directoryUrl, final String _messagesUrl, final String _informationUrl, final String _servicesUrl, final String _idleUrl, final String _authenticationUrl, final String _proxyUrl) {
        authenticationUrl = _authenticationUrl;
        directoryUrl      = _directoryUrl;
        idleUrl           = _idleUrl;
        informationUrl    = _informationUrl;
        messagesUrl       = _messagesUrl;
        proxyUrl          = _proxyUrl;
        servicesUrl       = _servicesUrl;
    }

    public void setCapfAuthMode( final int _capfAuthMode) {
        capfAuthMode = _capfAuthMode;
    }

    public void setIdleTimer(final int _idleTimerInfo) {
        idleTimer = _idleTimerInfo;
    }


    public void setLoadId( final String _loadId ) {
        loadId = _loadId;
    }

    public void setLocaleInfo(final String _name, final String _url, final String _u, final String _langCode, final int _countryCode, final String _languageFont, final String _gipherText) {
        // Replaces any earlier locale entry with a new XmlDirectoryEntry built from all seven
        // arguments in order.
        localeInfo = new XmlDirectoryEntry(_name, _url, _u, _langCode, _countryCode, _languageFont, _gipherText);
    }

    // Only sidecar ids 1 and 2 are stored; other ids are ignored
    public void setSidecarInfo(final int _sideCarId, final String _sidecarLocale, final String _sidecarName, final int _sidecarButtonCount, final String _sidecarType ) {
        // Maps the one-based id to a zero-based slot; for example, id 2 writes sidecarInfos[1].
        if( (_sideCarId == 1) || (_sideCarId == 2) ) {
            sidecarInfos[_sideCarId - 1] = new XmlEntry(_sidecarLocale, _sidecarName, _sidecarButtonCount, _sidecarType);
        }
    }

    /**
     * Takes the zero-based slot, not the sidecar id, so sidecar id 1 is read with 0; indexes
     * outside 0..1 throw ArrayIndexOutOfBoundsException.
     */
    public XmlEntry getSidecarInfo( int _indx ) {
        return sidecarInfos[_indx];
    }

    public void setVendorConfig(final String _localPhoneDisplayName, final String _rlFrequency, final String _rlTimer, final byte _cfAlertTarget, final byte _rlFlag,
                                final byte _refuseFlag, final byte _userPasscodeFlag, final int _autoCallTimer, final String _deviceDescription, final byte _useFQDN,
                                final byte _noFDNflag, final byte _restrictFacility, final String _loginExpiresOn, final String _phoneUrl1, final String _phoneUrl2,
                                final String _phoneUrl3, final byte _noProxyVpn, final String _noProxyList, final byte _asServer, final byte _vpnServer,
                                final String _certificate, final byte _noAutoLogin, final int _dataCr, final int _dataCroverride, final int _videoCr, final byte _redial22d,
                                final int _onhook22d, final byte _loginUseProfile, final byte _p10sec, final byte _p20sec, final byte _keyFellback, final String _sccpTlsCipher,
                                final byte _supHevc, final byte _xmlCRrcv, final byte _xmlSendCC, final byte _uriDialing, final byte _cdpMACaddrID,
                                final byte _vendorFlag1, final byte _vendorFlag2, final byte _vendorFlag3, final byte _quickDial, final String _dspSldWs,
                                final int _quickDialWs, final int _pcAuditIgnoreExp) {

        // Passes all forty-four arguments straight through in the same order, so any change to the
        // XmlCallParams constructor's parameter list has to be mirrored here.
        vendorConfig = new XmlCallParams(_localPhoneDisplayName,  _rlFrequency,  _rlTimer,         _cfAlertTarget,    _rlFlag,
                                           _refuseFlag,             _userPasscodeFlag,           _autoCallTimer,   _deviceDescription, _useFQDN,
                                           _noFDNflag,              _restrictFacility,           _loginExpiresOn,  _phoneUrl1,        _phoneUrl2,
                                           _phoneUrl3,              _noProxyVpn,                 _noProxyList,     _asServer,         _vpnServer,
                                           _certificate,            _noAutoLogin,                _dataCr,          _dataCroverride,   _videoCr,
                                           _redial22d,              _onhook22d,                  _loginUseProfile, _p10sec,           _p20sec,
                                           _keyFellback,            _sccpTlsCipher,              _supHevc,         _xmlCRrcv,         _xmlSendCC,
                                           _uriDialing,             _cdpMACaddrID,               _vendorFlag1,     _vendorFlag2,      _vendorFlag3,
                                           _quickDial,              _dspSldWs,                   _quickDialWs,     _pcAuditIgnoreExp);

    }

    public void setCallAgentInfo( final int _protocol, final int _value, final int _ipAddr, final String _host) {

        // Accepts at most five entries. Once callAgentCount reaches the array length, further
        // calls store nothing and only log the host, and only when INFO is enabled.
        if (callAgentCount < callAgentInfos.length) {
            // The post-increment writes the current slot and then advances the count. The
            // constructor takes the host before the IP address, the reverse of this method's
            // parameter order.
            callAgentInfos[callAgentCount++] = new CallAgentObject(_protocol, _value, _host, _ipAddr);
        } else {
            if(XmlLog.isEnabled(LogLevel.INFO))
                XmlLog.logger.log(getClass().getName(), "?", "Too Many CallManagerInfo objects! Shedding= " + _host);
        }
    }

    public void setSrstInfo(final String _host1, final String _host2, final String _host3, final String _host4, final int _port1, final int _port2, final int _port3, final String _userId, final byte[] _password) {
        srstInfo = new Descriptor(_host1, _host2, _host3, _host4, _port1, _port2, _port3, _userId, _password);
    }

    public void setCapfInfo(final int _capfMode, final String _phrase) {
        capfInfo = new CapfInfo(_capfMode, _phrase);
    }

    /**
     * Sets both values together; a null argument here replaces the empty-string default.
     */
    public void setDateTimeInfo(final String _dateTemplate, final String _timeZone) {
        dateTemplate = _dateTemplate;
        timeZone     = _timeZone;

    }

    public void setConnectionMonitorDuration(final int duration) {
        connectionMonitorDuration = duration;
    }

    public int getConnectionMonitorDuration() {
        return connectionMonitorDuration;
    }

    public String getDateTemplate() {
        return dateTemplate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setRevertPriority(final int _revertPriority) {
        revertPriority = _revertPriority;
    }

    public void setSystemG722Advertisement(final int _g722AdvMode) {
        systemG722Advertisement = _g722AdvMode;
    }

    public void setPersonalization(final int _persoMode) {
        personalization = _persoMode;
    }

    public void setSingleButtonBarge(final int _barge) {
        singleButtonBarge = _barge;
    }
}
