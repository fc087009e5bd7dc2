/*
 * Decides, for a device settings screen, which network and security settings are editable, which
 * need a reset, whether entered values are acceptable, and what follows when the network section
 * is committed, reverted or reset. Most reads take a property's provisional value when one exists
 * and fall back to the committed value otherwise, so the checks see what the user has typed but
 * not yet saved. isValid screens single values as they are entered. validateNetworkSettings then
 * checks the network section as a whole and, when the pending flag is set, commits related values,
 * after which applyNetworkChanges asks module control for a DHCP change. Property names and
 * sections not handled here go to the abstract hooks a subclass supplies, and loadCallCount has to
 * run before isSettingEnabled or isSectionVisible, since both dereference the property it loads.
 */
package cip.setg;

import cip.cfg.ConfigCallbacks;
import cip.io.NetUtil;
import cip.l10n.Phrases;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.props.ValidatorIF;
import cip.sec.CapfProperty;
import cip.sec.SecurityService;
import cip.sys.DhcpState;
import cip.sys.ModuleControl;
import cip.sys.SystemManager;

/**
 * This abstract class is extended to provide platform specific
 * validation services for device settings input elements.
 */
abstract class DeviceSettingsValidator implements ValidatorIF {

    /**
     * The "pending" flag; when set, validating the network
     * section commits the network settings.
     */
    private boolean pending = false;

    /**
     * Property for the call count.
     */
    private IntegerProperty callCountProperty;

    /**
     * Indicates the system is in the "applying" state.
     */
    /* package */ boolean applying = false;
    
    /**
     * The security service.
     */
    private SecurityService ctlService;

    /**
     * Creates a validator.
     */
    protected DeviceSettingsValidator() {
		// The security service is looked up once, here, and kept for the CTL lookups and erase in
		// validateNetworkSettings and the CTL erase in handleSectionAction.
		ctlService = (SecurityService)SystemManager.getService(SecurityService.class).getInterface(SecurityService.class);
    }

    /**
     * Loads call count property
     */
    final void loadCallCount() {
        // Until this runs callCountProperty stays null, and both isSettingEnabled and
        // isSectionVisible read it before doing anything else, so this has to be called first.
        callCountProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
    }

    final void onStart() {}

    /**
     * Checks if a particular setting should be enabled or disabled.
     *
     * This method is called by the User Interface to determine if
     * certain setting controls should be grayed out. The following
     * rules should be applied:
     *
     * Setting		Validation Condition
     * Domain Name			DHCP flag is disabled
     * Host IP Address			DHCP flag is disabled
     * Subnet Mask			DHCP flag is disabled
     * TFTP Addr1			DHCP flag is disabled or alternate TFTP is set
     * TFTP Addr2			DHCP flag is disabled or alternate TFTP is set
     * Default Gateway1			DHCP flag is disabled
     * Default Gateway2			DHCP flag is disabled
     * Default Gateway3			DHCP flag is disabled
     * Default Gateway4			DHCP flag is disabled
     * Default Gateway5			DHCP flag is disabled
     * DNS Server1			DHCP flag is disabled
     * DNS Server2			DHCP flag is disabled
     * DNS Server3			DHCP flag is disabled
     * DNS Server4			DHCP flag is disabled
     * DNS Server5			DHCP flag is disabled
     * OP VLAN ID			Always disabled
     * Admin VLAN ID			Always enabled
     * PC VLAN ID			Admin VLAN ID is in 0..4094
     * DHCP flag			Always enabled
     * IP released flag			DHCP flag is enabled
     *
     * @param propertyName the name of the setting property
     * @return true to enable the setting, false to disable it
     */
    final boolean isSettingEnabled(String propertyName) {
        // While the call count is above zero every setting reports disabled before any name is
        // compared; with a count of 1 even the admin VLAN and DHCP flag, which are otherwise
        // always enabled, are grayed out.
        if (callCountProperty.getValue() > 0) {
            return false;
        }
        boolean alternateTftp;
        boolean dhcpFlag;
        // The alternate TFTP and DHCP flags are read provisional-first, so toggling DHCP on screen
        // changes which fields the UI enables at once, before anything is committed.
        BooleanProperty altTftpProp = (BooleanProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
        if (altTftpProp.getProvisionalIF().hasProvisionalValue()) {
            alternateTftp = ((Boolean)altTftpProp.getProvisionalIF().
                    getProvisionalValue()).booleanValue();
        }
        else {
            alternateTftp = altTftpProp.getValue();
        }
        BooleanProperty dhcpEnabledProp = (BooleanProperty)
            SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
        if (dhcpEnabledProp.getProvisionalIF().hasProvisionalValue()) {
            dhcpFlag = ((Boolean) dhcpEnabledProp.getProvisionalIF().
                    getProvisionalValue()).booleanValue();
        }
        else {
            dhcpFlag = dhcpEnabledProp.getValue();
        }

        // Each address field in this chain is enabled exactly when dhcpFlag is false; with DHCP
        // provisionally on, the domain name, host address, mask, gateways and DNS servers all
        // report disabled.
        if (propertyName.equals("device.settings.network.domainname")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.hostipaddress")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals("device.settings.network.subnetmask")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.tftpaddress1")) {
            // The TFTP addresses stay editable under DHCP only when alternate TFTP is on: dhcpFlag
            // true with alternateTftp false gives false, and changing either flag gives true.
            if (!dhcpFlag || alternateTftp) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.tftpaddress2")) {
            if (!dhcpFlag || alternateTftp) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.defaultgateway1")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.defaultgateway2")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.defaultgateway3")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.defaultgateway4")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.defaultgateway5")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.dnsserver1")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.dnsserver2")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.dnsserver3")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.dnsserver4")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals(
            "device.settings.network.dnsserver5")) {
            if (!dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals("device.settings.network.opvlan")) {
            // The operational VLAN is never editable, while the admin VLAN below always is,
            // whatever DHCP says.
            return false;
        }
        else if (propertyName.equals("device.settings.network.adminvlan")) {
            return true;
        }
        else if (propertyName.equals("device.settings.network.pcvlan")) {
            // The admin VLAN is read provisional-first; 100 enables the PC VLAN field, while 4095
            // or -1 disables it, the same range onPropertyChanged uses when it forces PC VLAN to
            // 4095.
            int adminVLAN;
            IntegerProperty adminVlanProp = (IntegerProperty)
                SystemManager.getPropertyManager().getProperty("device.settings.network.adminvlan");
            if (adminVlanProp.getProvisionalIF().hasProvisionalValue()) {
                adminVLAN = ((Integer)adminVlanProp.getProvisionalIF().getProvisionalValue()).intValue();
            }
            else {
                adminVLAN = adminVlanProp.getValue();
            }
            if (adminVLAN >= 0 &&
                adminVLAN <= 4094) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals("device.settings.network.dhcpenabled")) {
            return true;
        }
        else if (propertyName.equals("device.settings.network.dhcpaddressreleased")) {
            // The released flag is editable only while DHCP is on, counting a provisional DHCP
            // value.
            if (dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals("device.settings.network.alternatetftp")) {
            // Alternate TFTP is likewise editable only with DHCP on; onPropertyChanged also forces
            // it to provisional false when DHCP is turned off.
            if (dhcpFlag) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (propertyName.equals("device.settings.network.swportconfig")) {
            return true;
        }
        else if (propertyName.equals("device.settings.network.pcportconfig")) {
            // The PC port setting depends on a separate config flag, read from its committed value
            // only, and is editable while that flag is false.
            BooleanProperty pcPortDisabledProp = 
                (BooleanProperty) BooleanProperty.getProperty("device.settings.config.pcportdisabled2");
	    boolean pcPortDisabled = pcPortDisabledProp.getValue();
            return(!pcPortDisabled);
        }
        else if (propertyName.equals(
            "device.settings.config.vendorconfig.speakerenable")) {
            return true;
        }
        else if (propertyName.equals(
            "device.settings.config.vendorconfig.headsetenable")) {
            return true;
        }
        else if (propertyName.equals("device.settings.security.ctlhash")) {
        	// The CTL hash setting follows the committed CTL-installed flag, with no provisional
        	// lookup.
        	boolean b = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinstalled")).getValue();
            return (b);
        }
        else if (propertyName.equals("device.settings.security.lscinstalled")) {

			//get device.settings.capf address
			CapfProperty capfProp =  (CapfProperty)SystemManager.getPropertyManager().getProperty("device.settings.capf");
			// The LSC setting is enabled when the CAPF property reports a non-empty address
			// string; requiresReset applies the same test.
			String addr = capfProp.getAddress();
			if (addr.equals("")) return false;
			else return true;

		}
        else {
            // Names not matched by any branch above are decided by the subclass.
            boolean b = checkOtherEnabled(propertyName);
            return(b);
        }
    }

    /**
     * Checks if a particular setting requires a system reset.
     *
     * The following settings require a system reset:
     * Domain Name
     * Host IP Address
     * Subnet Mask
     * TFTP Addr1
     * TFTP Addr2
     * Default Gateway1
     * Default Gateway2
     * Default Gateway3
     * Default Gateway4
     * Default Gateway5
     * DNS Server1
     * DNS Server2
     * DNS Server3
     * DNS Server4
     * DNS Server5
     * Admin VLAN ID
     * PC VLAN ID
     * DHCP flag
     * IP released flag
     * Alternate TFTP Allowance
	 * SW Port Config
	 * PC Port Config
	 * View Angle of LCD (if applicable)
     *
     * @param propertyName the name of the setting property
     * @return true if a system reset is required, false if not
     */
    final boolean requiresReset(String propertyName) {

    	/* check each property name and return accordingly */
        if (propertyName.equals("device.settings.network.domainname")) {
        	// Each fixed name in this chain answers true whatever the current values are; only the
        	// LSC entry further down depends on state.
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.hostipaddress")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.subnetmask"))	{
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.tftpaddress1")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.tftpaddress2"))	{
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.defaultgateway1")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.defaultgateway2")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.defaultgateway3")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.defaultgateway4")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.defaultgateway5")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dnsserver1")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dnsserver2")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dnsserver3")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dnsserver4")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dnsserver5")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.adminvlan")) {
            return(true);
            }

        else if (propertyName.equals("device.settings.network.pcvlan")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dhcpenabled")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.dhcpaddressreleased")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.alternatetftp")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.swportconfig")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.network.pcportconfig")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.viewingangle")) {
        	return(true);
        	}

        else if (propertyName.equals("device.settings.security.lscinstalled")) {
			//get device.settings.capf address
			CapfProperty capfProp =  (CapfProperty)SystemManager.getPropertyManager().getProperty("device.settings.capf");
			// Same CAPF address test as in isSettingEnabled: an empty address string means no
			// reset, any other address means a reset is needed.
			String addr = capfProp.getAddress();
			if (addr.equals("")) return false;
			else return true;
        	}

        else {
        	// Any name not listed, including platform-specific settings, gets its answer from the
        	// subclass.
        	return(checkOtherReset(propertyName));
        	}

    }

    /**
     * Responds to changes to the various supported properties.
     *
     * do the following actions if each property has been changed:
     * DHCP Enabled - clears the alternate TFTP allowance when DHCP is disabled
     * Admin VLAN ID - resets the PC VLAN ID when the admin VLAN ID is out of range
     *
     * @param property the property that was changed
     */
    final void onPropertyChanged(Property property) {

        // Both built-in reactions only change other properties' provisional values and mark them
        // changed; propagatePropertyChange is still called afterwards for every property, these
        // two included.
        if (property.getName().
            equals("device.settings.network.dhcpenabled")) {
            BooleanProperty dhcpProp = (BooleanProperty) property;
            // Only a provisional DHCP value of false triggers anything here; a provisional true,
            // or a DHCP property with no provisional value, leaves alternate TFTP alone.
            if (dhcpProp.getProvisionalIF().hasProvisionalValue()) {
                if (!((Boolean) dhcpProp.getProvisionalIF().
                        getProvisionalValue()).booleanValue()) {
                    BooleanProperty altTFTPProp = (BooleanProperty)
                        SystemManager.getPropertyManager().getProperty(
                        "device.settings.network.alternatetftp");
                    // Alternate TFTP is forced to provisional false unless it already holds a
                    // provisional false, so repeated DHCP-off events do not mark it changed again.
                    // Trace: DHCP provisional false, alternate TFTP committed true with no
                    // provisional value, so it gets provisional false and is marked changed;
                    // cancelling the section undoes this in revertProvisionalValues.
                    if (!altTFTPProp.getProvisionalIF().hasProvisionalValue() ||
                        ((Boolean) altTFTPProp.getProvisionalIF().
                            getProvisionalValue()).booleanValue()) {
                        altTFTPProp.getProvisionalIF().setProvisionalValue(
                            new Boolean(false));
                        altTFTPProp.setPropertyChanged();
                    }
                }
            }
        }
    	else if (property.getName().equals(
    	    "device.settings.network.adminvlan")) {
            // This branch reads the admin VLAN from its provisional value only, so it relies on a
            // provisional value being present when the change is reported.
            int adminVlan = ((Integer)property.getProvisionalIF().
                getProvisionalValue()).intValue();
            // Outside 0..4094 the PC VLAN is forced to provisional 4095, which isSettingEnabled
            // then reports as disabled; an admin VLAN of -1, which isValid accepts, sets PC VLAN
            // to 4095, while 4094 leaves it alone.
            if (adminVlan < 0 ||
                adminVlan > 4094) {
                IntegerProperty pcProp = (IntegerProperty)
                    SystemManager.getPropertyManager().getProperty(
                        "device.settings.network.pcvlan");
                pcProp.getProvisionalIF().setProvisionalValue(new Integer(
                    4095));
                pcProp.setPropertyChanged();
            }
    	}

    	propagatePropertyChange(property);

    }

    /**
     * Sets the "pending" flag.
     *
     * <P>
     * When set, validating the network section commits the
     * host IP address, default gateway and subnet mask.
     *
     * @param flag true to set, false to clear
     */
    void setPending(boolean flag) {
		// pending is read only through isPending in validateNetworkSettings, where it decides
		// whether the DHCP-off path commits the host address, gateway 1, mask and TFTP values.
		pending = flag;
    }

    /**
     * Gets the "pending" flag.
     *
     * @return true if set, false if not
     */
    /* package */ boolean isPending() {
		return (pending);
    }

    /**
     * Reverts network setting provisional values.
     *
     * @param sectionID the ID string of the section being cancelled
     */
    /* package */ void revertProvisionalValues(String sectionID) {

    	BooleanProperty pctftp;
    	IntegerProperty pcprop;

    	// Only the Network section is handled; other IDs return without reverting anything and
    	// without calling afterRevert.
    	if (!sectionID.equals("Network")) {
        	return;
    	}
   		// Alternate TFTP and PC VLAN are the two properties onPropertyChanged can set
   		// provisionally on the user's behalf, so cancelling the section clears those too; each is
   		// reverted only when it holds a provisional value.
   		pctftp = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.alternatetftp");
    	if (pctftp.getProvisionalIF().hasProvisionalValue()) pctftp.getProvisionalIF().revertProvisionalValue();

   		pcprop = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.pcvlan");
    	if (pcprop.getProvisionalIF().hasProvisionalValue()) pcprop.getProvisionalIF().revertProvisionalValue();

    	// afterRevert runs after both reverts, so the subclass sees the restored values.
    	afterRevert(sectionID);

    }

    /**
     * Performs module control changes following committing
     * network settings.
     *
     * @param sectionID the ID string of the section being committed
     */
    final void applyNetworkChanges(String sectionID) {

    	// As in revertProvisionalValues, other sections return at once and afterCommit is not
    	// called for them.
    	if (!sectionID.equals("Network")) {
        	return;
    	}

        // dhcpDisabled receives the DHCP-enabled value, provisional first, so it is true when DHCP
        // is on and false when it is off.
        BooleanProperty dhcpenabled = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpenabled");
	    boolean dhcpDisabled;
        if (dhcpenabled.getProvisionalIF().hasProvisionalValue()) {
		    dhcpDisabled = ((Boolean)dhcpenabled.getProvisionalIF().getProvisionalValue()).booleanValue();}
        else dhcpDisabled = dhcpenabled.getValue();

        BooleanProperty dhcpproperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
	    boolean dhcpAddrReleased, ipAddrReleased;
        // ipAddrReleased records only whether the released flag has a provisional value, not what
        // that value is; dhcpAddrReleased carries the value itself.
        if (dhcpproperty.getProvisionalIF().hasProvisionalValue()) {
		    dhcpAddrReleased = ((Boolean)dhcpproperty.getProvisionalIF().getProvisionalValue()).booleanValue();
		    ipAddrReleased = true;
        } else {
		    dhcpAddrReleased = dhcpproperty.getValue();
		    ipAddrReleased = false;}

        // Trace: DHCP off requests DhcpState.DISABLED. DHCP on with the released flag holding no
        // provisional value and committed false requests FAST. DHCP on with any provisional
        // released value, or committed true, requests nothing.
        if (!dhcpDisabled) {
            ((ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class)).requestDhcp(DhcpState.DISABLED);
	    }
        else {
            if (!dhcpAddrReleased && ipAddrReleased == false) {
			    ((ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class)).requestDhcp(DhcpState.FAST);
			}
        }

        // afterCommit is reached only for the Network section and always after any DHCP request
        // above has been made.
        afterCommit(sectionID);
    }

    /**
     * Validates new values of the various supported properties.
     *
     * Host name and domain name are always valid; addresses must
     * parse and must not be multicast; VLAN IDs must be below 4096.
     * Other properties are passed to isValidOther.
     *
     * @param property the property being validated
     * @param value the data value of the property
     * @return true if the new value is valid, false if not
     */
    @Override
    public final boolean isValid(Property property, Object value) {

        // tmp is a long while parseAddress results are stored in ints elsewhere in this class, so
        // results widen here and are compared with 0L and -1L.
        long tmp;
        BooleanProperty prop2;
        boolean dhcp_enabled;

        String propertyName = property.getName();

        // Host and domain names pass with no check and no error text set.
        if (propertyName.equals("device.settings.network.hostname")) {
            return (true);
        }
        else if (propertyName.equals("device.settings.network.domainname")) {
            return (true);
        }
        else if (propertyName.equals("device.settings.network.hostipaddress")) {
            tmp = NetUtil.parseAddress((String)value);
        	prop2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
        	if (prop2.getProvisionalIF().hasProvisionalValue()) dhcp_enabled = ((Boolean)prop2.getProvisionalIF().getProvisionalValue()).booleanValue();
        		else dhcp_enabled = prop2.getValue();
        		
            if (tmp == 0L && dhcp_enabled ) {
				return (true);
            }
            
            else if ((tmp != 0L) && (tmp != -1L) && !NetUtil.isMulticast((String)value)) {
				return (true);
			}
				
            else {
                // Each rejection stores a phrase on the property through setValidateError before
                // returning false; accepted values set no error.
                property.setValidateError(Phrases.getPhrase(419));
                return (false);
            }
        }
        else if (propertyName.equals("device.settings.network.subnetmask")) {
            tmp = NetUtil.parseAddress((String)value);
            if (tmp == -1L) {
                property.setValidateError(Phrases.getPhrase(418));
                return (false);
            }
            if (tmp != 0L &&
                    !((String)value).startsWith("255")) {
                property.setValidateError(Phrases.getPhrase(418));
                return(false);
            }
            return (true);
        }
        else if (propertyName.equals("device.settings.network.tftpaddress1")) {
            // TFTP address 1 follows the host address rules exactly, including the released-flag
            // exception for zero.
            tmp = NetUtil.parseAddress((String)value);
            prop2 = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased");
        	if (prop2.getProvisionalIF().hasProvisionalValue()) dhcp_enabled = ((Boolean)prop2.getProvisionalIF().getProvisionalValue()).booleanValue();
        		else dhcp_enabled = prop2.getValue();
        		
            if (tmp == 0L && dhcp_enabled ) {
				return (true);
            }
            else if ((tmp != 0L) && (tmp != -1L) && !NetUtil.isMulticast((String)value)) {
				return (true);
			}
            else {
                property.setValidateError(Phrases.getPhrase(419));
                return (false);
            }
        }
        else if (propertyName.equals("device.settings.network.tftpaddress2")) {
            // From here on, zero is accepted outright and only a -1 parse result or a multicast
            // address is rejected; validateNetworkSettings treats a zero entry as unset and skips
            // it.
            if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                property.setValidateError(Phrases.getPhrase(419));
                return (false);
            }
            return (true);
        }
        else if (propertyName.equals("device.settings.network.defaultgateway1")) {
            // Gateways 1 to 5 and DNS servers 1 to 5 all use the same test as TFTP address 2, each
            // failing with phrase 419.
            if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
               property.setValidateError(Phrases.getPhrase(419));
               return (false);
           }
           else {
                if (NetUtil.parseAddress((String)value) == 0L) {
                }
                return (true);
           }

        }
        else if (propertyName.equals("device.settings.network.defaultgateway2")) {
                if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                    property.setValidateError(Phrases.getPhrase(419));  
                    return (false);
                }
                else {
                    if (NetUtil.parseAddress((String)value) == 0L) {
                    }
                    return (true);
                }

        }
        else if (propertyName.equals("device.settings.network.defaultgateway3")) {
                if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                    property.setValidateError(Phrases.getPhrase(419));  
                    return (false);
                }
                else {
                    if (NetUtil.parseAddress((String)value) == 0L) {
                    }
                    return (true);
                }

        }

        else if (propertyName.equals("device.settings.network.defaultgateway4")) {
                if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                    property.setValidateError(Phrases.getPhrase(419));  
                    return (false);
                }
                else {
                    if (NetUtil.parseAddress((String)value) == 0L) {
                    }
                    return (true);
                }

        }
        else if (propertyName.equals("device.settings.network.defaultgateway5")) {
            if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                property.setValidateError(Phrases.getPhrase(419));  
                return (false);
            }
            else {
                if (NetUtil.parseAddress((String)value) == 0L) {
                }
                return (true);
            }
        }
        else if (propertyName.equals("device.settings.network.dnsserver1")) {
            if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                property.setValidateError(Phrases.getPhrase(419));  
                return (false);
            }
            else {
                if (NetUtil.parseAddress((String)value) == 0L) {
                }
                return (true);
            }
        }
        else if (propertyName.equals("device.settings.network.dnsserver2")) {
            if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
               property.setValidateError(Phrases.getPhrase(419));  
               return (false);
            }
            else {
            if (NetUtil.parseAddress((String)value) == 0L) {
            }
            return (true);
            }
        }
        else if (propertyName.equals("device.settings.network.dnsserver3")) {
             if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                property.setValidateError(Phrases.getPhrase(419));
                return (false);
             }
             else {
             if (NetUtil.parseAddress((String)value) == 0L) {
             }
             return (true);
             }
        }

        else if (propertyName.equals("device.settings.network.dnsserver4")) {
                if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
                    property.setValidateError(Phrases.getPhrase(419));
                    return (false);
                }
                else {
                    if (NetUtil.parseAddress((String)value) == 0L) {
                    }
                    return (true);
                }
            }

        else if (propertyName.equals("device.settings.network.dnsserver5")) {
            if ((NetUtil.parseAddress((String)value) == -1L) || NetUtil.isMulticast((String)value)) {
               property.setValidateError(Phrases.getPhrase(419));
               return (false);
            }
            else {
                if (NetUtil.parseAddress((String)value) == 0L) {
                }
                return (true);
            }
        }

        else if (propertyName.equals("device.settings.network.adminvlan") || propertyName.equals("device.settings.network.pcvlan")) {
            // Only an upper bound is checked: 4095, the value onPropertyChanged writes into the PC
            // VLAN, passes, 4096 fails with phrase 420, and negative values are not rejected here.
            if (((Integer)value).intValue() < 4096) {
				return (true);
            }
            else {
                property.setValidateError(Phrases.getPhrase(420));
                return (false);
            }
        }
        else {
            // Every other property is judged by the subclass, which also chooses whether to set
            // validate error text.
            boolean b = isValidOther(property, value);
        	return (b);
        }

    }

    /**
     * Validates network settings.
     *
     * @param sectionID the ID string of the section being committed
     * @return error string if invalid values, empty string if valid
     */
    final String validateNetworkSettings(String sectionID) {

        String errorString;

        //no error string to start
        errorString = "";

        // Sections other than Network skip straight to validateOther.
        if (sectionID.equals("Network")) {

            StringProperty hostIPAddressProp, hostSubnetMaskProp,
            IPDefaultGateway1Prop, IPDefaultGateway2Prop, IPDefaultGateway3Prop, IPDefaultGateway4Prop, IPDefaultGateway5Prop,
            IPDNSServer1Prop, IPDNSServer2Prop, IPDNSServer3Prop, IPDNSServer4Prop, IPDNSServer5Prop,
            globalIPTFTPServer1, globalIPTFTPServer2;

            int hostIPAddress, globalIPDefaultGateway1, globalIPDefaultGateway2, globalIPDefaultGateway3, globalIPDefaultGateway4, globalIPDefaultGateway5,
            globalIPDNSServer1, globalIPDNSServer2, globalIPDNSServer3, globalIPDNSServer4, globalIPDNSServer5,
            hostSubnetMask, globalIPTFTPServer1Value, globalIPTFTPServer2Value;

            BooleanProperty dhcpEnabledProp, dhcpAddrReleasedProp, pctftpProp, ctlInstalledProp;
            BooleanProperty ctlLockoutProp;
            boolean dhcpEnabledValue, dhcpAddrReleasedValue, ctlInstalledValue, pctftpValue;
			boolean ctlLockoutValue;

            //get properties and assign appropriate data values to local int variables
            PropertyManagerServices propMgr = SystemManager.getPropertyManager();
            // Each address below is parsed from its provisional value when present, else from the
            // committed one, so the checks see the section as it would be after commit.
            IPDefaultGateway1Prop = (StringProperty)propMgr.getProperty("device.settings.network.defaultgateway1");

            if (IPDefaultGateway1Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDefaultGateway1 = NetUtil.parseAddress((String)IPDefaultGateway1Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDefaultGateway1 = NetUtil.parseAddress(IPDefaultGateway1Prop.getValue());

            IPDefaultGateway2Prop = (StringProperty)propMgr.getProperty("device.settings.network.defaultgateway2");
            if (IPDefaultGateway2Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDefaultGateway2 = NetUtil.parseAddress((String)IPDefaultGateway2Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDefaultGateway2 = NetUtil.parseAddress(IPDefaultGateway2Prop.getValue());

            IPDefaultGateway3Prop = (StringProperty)propMgr.getProperty("device.settings.network.defaultgateway3");
            if (IPDefaultGateway3Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDefaultGateway3 = NetUtil.parseAddress((String)IPDefaultGateway3Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDefaultGateway3 = NetUtil.parseAddress(IPDefaultGateway3Prop.getValue());

            IPDefaultGateway4Prop = (StringProperty)propMgr.getProperty("device.settings.network.defaultgateway4");
            if (IPDefaultGateway4Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDefaultGateway4 = NetUtil.parseAddress((String)IPDefaultGateway4Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDefaultGateway4 = NetUtil.parseAddress(IPDefaultGateway4Prop.getValue());

            IPDefaultGateway5Prop = (StringProperty)propMgr.getProperty("device.settings.network.defaultgateway5");
            if (IPDefaultGateway5Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDefaultGateway5 = NetUtil.parseAddress((String)IPDefaultGateway5Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDefaultGateway5 = NetUtil.parseAddress(IPDefaultGateway5Prop.getValue());

            IPDNSServer1Prop = (StringProperty)propMgr.getProperty("device.settings.network.dnsserver1");
            if (IPDNSServer1Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDNSServer1 = NetUtil.parseAddress((String)IPDNSServer1Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDNSServer1 = NetUtil.parseAddress(IPDNSServer1Prop.getValue());

            IPDNSServer2Prop = (StringProperty)propMgr.getProperty("device.settings.network.dnsserver2");
            if (IPDNSServer2Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDNSServer2 = NetUtil.parseAddress((String)IPDNSServer2Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDNSServer2 = NetUtil.parseAddress(IPDNSServer2Prop.getValue());

            IPDNSServer3Prop = (StringProperty)propMgr.getProperty("device.settings.network.dnsserver3");
            if (IPDNSServer3Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDNSServer3 = NetUtil.parseAddress((String)IPDNSServer3Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDNSServer3 = NetUtil.parseAddress(IPDNSServer3Prop.getValue());

            IPDNSServer4Prop = (StringProperty)propMgr.getProperty("device.settings.network.dnsserver4");
            if (IPDNSServer4Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDNSServer4 = NetUtil.parseAddress((String)IPDNSServer4Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDNSServer4 = NetUtil.parseAddress(IPDNSServer4Prop.getValue());

            IPDNSServer5Prop = (StringProperty)propMgr.getProperty("device.settings.network.dnsserver5");
            if (IPDNSServer5Prop.getProvisionalIF().hasProvisionalValue()) {
	            globalIPDNSServer5 = NetUtil.parseAddress((String)IPDNSServer5Prop.getProvisionalIF().getProvisionalValue());}
            else globalIPDNSServer5 = NetUtil.parseAddress(IPDNSServer5Prop.getValue());

            hostSubnetMaskProp = (StringProperty)propMgr.getProperty("device.settings.network.subnetmask");
            if (hostSubnetMaskProp.getProvisionalIF().hasProvisionalValue()) {
	            hostSubnetMask = NetUtil.parseAddress((String)hostSubnetMaskProp.getProvisionalIF().getProvisionalValue());}
            else hostSubnetMask = NetUtil.parseAddress(hostSubnetMaskProp.getValue());

            hostIPAddressProp = (StringProperty)propMgr.getProperty("device.settings.network.hostipaddress");
            if (hostIPAddressProp.getProvisionalIF().hasProvisionalValue()) {
	            hostIPAddress = NetUtil.parseAddress((String)hostIPAddressProp.getProvisionalIF().getProvisionalValue());}
            else hostIPAddress = NetUtil.parseAddress(hostIPAddressProp.getValue());

            globalIPTFTPServer1 = (StringProperty)propMgr.getProperty("device.settings.network.tftpaddress1");
            if (globalIPTFTPServer1.getProvisionalIF().hasProvisionalValue()) {
	            globalIPTFTPServer1Value = NetUtil.parseAddress((String)globalIPTFTPServer1.getProvisionalIF().getProvisionalValue());}
            else globalIPTFTPServer1Value = NetUtil.parseAddress(globalIPTFTPServer1.getValue());

            globalIPTFTPServer2 = (StringProperty)propMgr.getProperty("device.settings.network.tftpaddress2");
            if (globalIPTFTPServer2.getProvisionalIF().hasProvisionalValue()) {
	            globalIPTFTPServer2Value = NetUtil.parseAddress((String)globalIPTFTPServer2.getProvisionalIF().getProvisionalValue());}
            else globalIPTFTPServer2Value = NetUtil.parseAddress(globalIPTFTPServer2.getValue());

            dhcpEnabledProp = (BooleanProperty)propMgr.getProperty("device.settings.network.dhcpenabled");
            if (dhcpEnabledProp.getProvisionalIF().hasProvisionalValue()) {
	            dhcpEnabledValue = ((Boolean)dhcpEnabledProp.getProvisionalIF().getProvisionalValue()).booleanValue();}
            else dhcpEnabledValue = dhcpEnabledProp.getValue();

            dhcpAddrReleasedProp = (BooleanProperty)propMgr.getProperty("device.settings.network.dhcpaddressreleased");
            if (dhcpAddrReleasedProp.getProvisionalIF().hasProvisionalValue()) {
	            dhcpAddrReleasedValue = ((Boolean)dhcpAddrReleasedProp.getProvisionalIF().getProvisionalValue()).booleanValue();}
            else dhcpAddrReleasedValue = dhcpAddrReleasedProp.getValue();

            pctftpProp = (BooleanProperty)propMgr.getProperty("device.settings.network.alternatetftp");
            if (pctftpProp.getProvisionalIF().hasProvisionalValue()) {
	            pctftpValue = ((Boolean)pctftpProp.getProvisionalIF().getProvisionalValue()).booleanValue();}
            else pctftpValue = pctftpProp.getValue();

            // The CTL-installed and CTL-lock flags are read from committed values only, unlike the
            // network values above.
            ctlInstalledProp = (BooleanProperty)propMgr.getProperty("device.settings.security.ctlinstalled");
            ctlLockoutProp = (BooleanProperty)propMgr.getProperty("device.settings.ctllock");
            
            // a TFTP address 1 is required unless it comes from DHCP
             if (globalIPTFTPServer1Value == 0 && (dhcpEnabledValue == false || pctftpValue == true)) {
            	 // Example: DHCP off and TFTP address 1 zero fails with phrase 399; DHCP on with
            	 // alternate TFTP off passes even with zero. This test runs first, so its error
            	 // wins over any subnet error.
            	 errorString = Phrases.getPhrase(399);
            	 return(errorString);
            }

            //if the CTL is installed and the TFTP addresses are not taken from DHCP, check them;
            //a TFTP address is accepted when it is unset or its status is 2 or 3.
            //On failure the CTL is erased, unless it is locked.
            ctlInstalledValue = ctlInstalledProp.getValue();
            if (ctlInstalledValue && (pctftpValue == true || dhcpEnabledValue == false)) {
                // Both addresses are looked up even when zero, but a zero address never counts as
                // a failure; only a set address whose status is neither 2 nor 3 leads to the CTL
                // handling below.
                int tftp1AddrStatus = ctlService.lookupCTL(NetUtil.toAddressString(globalIPTFTPServer1Value), 1);
                boolean tftp1SetSuccess = true;
                if (globalIPTFTPServer1Value != 0) {
                	if (tftp1AddrStatus != 2 && tftp1AddrStatus != 3) {
                		tftp1SetSuccess = false;
                	} 
                }
                int tftp2AddrStatus = ctlService.lookupCTL(NetUtil.toAddressString(globalIPTFTPServer2Value), 1);
                boolean tftp2SetSuccess = true;
                if (globalIPTFTPServer2Value != 0) {
                	if (tftp2AddrStatus != 2 && tftp2AddrStatus != 3) {
                		tftp2SetSuccess = false;
                	} 
                }
                // If the CTL is locked the section fails with phrase 735 and nothing is erased;
                // otherwise the CTL is erased and validation goes on, keeping the user's TFTP
                // addresses.
                if (!(tftp1SetSuccess && tftp2SetSuccess)) {  		
                    ctlLockoutValue = ctlLockoutProp.getValue();
                    if (ctlLockoutValue) {
                        errorString = Phrases.getPhrase(735);
                        return(errorString);
                    } else {
                        ctlService.eraseCTL();
                    }
               	}
            }

            // The subnet checks below run only with DHCP off, judged provisional-first.
            if (!dhcpEnabledValue) {

    	        //if subnetMask is 0 while a default gateway is set then error message
        	    if (hostSubnetMask == 0) {
            	    if (globalIPDefaultGateway1 != 0) {
                		errorString = Phrases.getPhrase(418);
                		return(errorString);}
				}

	            //host part of the address must be neither all ones nor all zeros
	            if ((hostIPAddress & ~hostSubnetMask) == (NetUtil.parseAddress("255.255.255.255") & ~hostSubnetMask)) {
    	            errorString = Phrases.getPhrase(418);
        	        return(errorString);}
				
				if ((hostIPAddress & ~hostSubnetMask) == 0) {

					errorString = Phrases.getPhrase(418);
    	            return(errorString);}
				
				
                // Which servers must match the host subnet depends on gateway 1: with it set, only
                // gateways are checked (phrase 400) and gateways 2 to 5 only when non-zero;
                // without it, every set DNS and TFTP server must be local (phrase 401).
                if (globalIPDefaultGateway1 != 0)
                {
                    //all set gateways must be in the host's subnet
                    if ((hostIPAddress & hostSubnetMask) != (globalIPDefaultGateway1 & hostSubnetMask)) 
                	{
						errorString = Phrases.getPhrase(400);
                    	return(errorString);
                	}
					if (globalIPDefaultGateway2 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDefaultGateway2 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(400);
                    	return(errorString);
					}
					if (globalIPDefaultGateway3 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDefaultGateway3 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(400);
                    	return(errorString);
					}
					if (globalIPDefaultGateway4 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDefaultGateway4 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(400);
                    	return(errorString);
					}
					if (globalIPDefaultGateway5 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDefaultGateway5 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(400);
                    	return(errorString);
					}
                }
                
                else
                {
                    //without a gateway, set DNS and TFTP servers must be in the host's subnet
					if (globalIPDNSServer1 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDNSServer1 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
					if (globalIPDNSServer2 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDNSServer2 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
					if (globalIPDNSServer3 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDNSServer3 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
					if (globalIPDNSServer4 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDNSServer4 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
					if (globalIPDNSServer5 != 0 && (hostIPAddress & hostSubnetMask) != (globalIPDNSServer5 & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
					if (globalIPTFTPServer1Value != 0 && (hostIPAddress & hostSubnetMask) != (globalIPTFTPServer1Value & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
					if (globalIPTFTPServer2Value != 0 && (hostIPAddress & hostSubnetMask) != (globalIPTFTPServer2Value & hostSubnetMask)) 
					{
						errorString = Phrases.getPhrase(401);
                    	return(errorString);
					}
                }

			// Reached only after every check above passed; without the pending flag this path
			// commits nothing.
			if (isPending()) {

				// When any of host address, gateway 1 or mask has a provisional value, those of
				// the three lacking one are marked changed and committed with their current
				// values, so a change to one re-commits the other two; the ones holding
				// provisional values are not committed here.
				if (hostIPAddressProp.getProvisionalIF().hasProvisionalValue() || IPDefaultGateway1Prop.getProvisionalIF().hasProvisionalValue() || hostSubnetMaskProp.getProvisionalIF().hasProvisionalValue()) {
					if (!hostIPAddressProp.getProvisionalIF().hasProvisionalValue()) {
						hostIPAddressProp.setPropertyChanged();
						hostIPAddressProp.commit();
					}

					if (!IPDefaultGateway1Prop.getProvisionalIF().hasProvisionalValue()) {
						IPDefaultGateway1Prop.setPropertyChanged();
						IPDefaultGateway1Prop.commit();
					}

					if (!hostSubnetMaskProp.getProvisionalIF().hasProvisionalValue()) {
						hostSubnetMaskProp.setPropertyChanged();
						hostSubnetMaskProp.commit();
					}
				}

				// The alternate TFTP flag's own provisional value is committed before the TFTP
				// addresses are considered.
				if (pctftpProp.getProvisionalIF().hasProvisionalValue()) {
					pctftpProp.getProvisionalIF().commitProvisionalValue();
				}

                // The TFTP addresses are re-committed when alternate TFTP was provisionally turned
                // on, using pctftpValue read before the commit above, or when DHCP was
                // provisionally turned off.
                if ((pctftpProp.getProvisionalIF().hasProvisionalValue() && pctftpValue==true) || (dhcpEnabledProp.getProvisionalIF().hasProvisionalValue() && dhcpEnabledValue==false)) {
					commitTftpAddresses();		// take care of the tftpAddresses - setPropertyChanged and commit.
				}


			}
			// With DHCP off the method returns here, with an empty string when all checks passed,
			// so validateOther is not reached on this path.
			return(errorString);
	      }

            else {
				// With DHCP on no address checks are made and the pending flag is not consulted; a
				// provisional DHCP change re-commits alternate TFTP's current value when it has no
				// provisional one, and otherwise a provisional alternate TFTP of true re-commits
				// the TFTP addresses.
				if (dhcpEnabledProp.getProvisionalIF().hasProvisionalValue() && !pctftpProp.getProvisionalIF().hasProvisionalValue()) {
        			pctftpProp.setPropertyChanged();
			        pctftpProp.commit();
				}
				else if (pctftpProp.getProvisionalIF().hasProvisionalValue() && pctftpValue==true) {
					commitTftpAddresses();	// take care of the tftpAddresses - setPropertyChanged and commit.
				}
			}
		}
        // validateOther's string is the result for non-Network sections and for Network with DHCP
        // on; an empty string means valid.
        return(validateOther(sectionID));

    }

    /**
     * Commits the values of the TFTP addresses.
     * Each address is marked changed and committed only if
     * it is not empty and has no provisional value.
     */

    private void commitTftpAddresses() {
		StringProperty tftp1Prop = null;
		StringProperty tftp2Prop = null;

		// Both properties are fetched on each call; only their committed values are examined, and
		// an address holding a provisional value is left untouched here.
		tftp1Prop = (StringProperty)
			SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress1");
		tftp2Prop = (StringProperty)
			SystemManager.getPropertyManager().getProperty("device.settings.network.tftpaddress2");

            if (!tftp1Prop.getValue().equals("")) {

                if (!tftp1Prop.getProvisionalIF().hasProvisionalValue()) {
			        tftp1Prop.setPropertyChanged();
			        tftp1Prop.commit();
		        }
            }

            if (!tftp2Prop.getValue().equals("")) {

                if (!tftp2Prop.getProvisionalIF().hasProvisionalValue()) {
			        tftp2Prop.setPropertyChanged();
			        tftp2Prop.commit();
		        }
            }
    }

	/**
     * Hook for entering the first stage of device application.
     *
     */
    /* package */ void startApplying() {
            // The applying flag is set before finishApply runs, so subclass code and
            // handleSectionAction see it during the factory reset.
            applying = true;
            // The factory reset is requested only after finishApply returns, and this class never
            // sets applying back to false.
            finishApply();
            ((ModuleControl) SystemManager.getService(
                ModuleControl.class).getInterface(ModuleControl.class)
                ).requestFactoryReset();
    }

    /**
     * Checks if a section should be visible.
     */
    /* package */ final boolean isSectionVisible(String sectionID) {
        // The same call count gate as isSettingEnabled: any count above zero hides every section.
        if (callCountProperty.getValue() > 0) {
            return false;
        }
        // With a call count of zero the Network, Settings and CTL sections are shown regardless of
        // other state.
        if (sectionID.equals("Network") || sectionID.equals("Settings") ||
            sectionID.equals("CTL")) {
            return true;
        }
	else if(sectionID.equals("CTL"))
	{
		boolean b = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinstalled")).getValue();
		return(b);
	}
	else {
	    // Every other section ID is left to the subclass.
	    return isOtherSectionVisible(sectionID);
	}
    }

    /**
     * Handles a section action and returns a String to be displayed to the user.
     *
     */
    final String handleSectionAction(String sectionID, String label) {

        // The erase-configuration flag is set and committed even while applying; only the reply
        // differs, phrase 673 when not applying, otherwise control falls through to
        // handleOtherAction.
        if (sectionID.equals("Network")) {
            BooleanProperty prop = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.eraseconfiguration");
            prop.setValue(true);
            prop.commit();
            if (!applying) return(Phrases.getPhrase(673));
        }
        else if (sectionID.equals("DeviceConfig")) {
            // DeviceConfig acts only when not applying: the reset callback runs first, then a fast
            // DHCP request, then the last reset cause is recorded; while applying nothing here
            // runs and handleOtherAction decides.
            if (!applying) {
                ((ConfigCallbacks)SystemManager.getService(ConfigCallbacks.class).getInterface(ConfigCallbacks.class)).onReset();
                ((ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class)).requestDhcp(DhcpState.FAST);
                try {
                    IntegerProperty lastResetCauseProp = (IntegerProperty)IntegerProperty.getProperty("device.status.lastresetcause2");
                    // A null property is skipped, and a PropertyException is only printed, so the
                    // user still gets the reply below.
                    if(lastResetCauseProp != null){
                    	lastResetCauseProp.setValue(519);
			    lastResetCauseProp.commit();
			}
                    } catch (PropertyException pe) {
                    System.out.println("Error in setting the property : " + pe.toString());
                    }

                // The reply is PHRASE_741 formatted with the caller's label, the same reply the
                // CTL branch gives.
                return(Phrases.PHRASE_741.formatPhrase(label));
            }
        }
        else if (sectionID.equals("CTL")) {
           // The CTL is erased even while applying, and a soft reset is requested only when not
           // applying.
           ctlService.eraseCTL();
            if (!applying) {
            			((ModuleControl)SystemManager.getService(ModuleControl.class).getInterface(ModuleControl.class)).requestSoftReset();
                return(Phrases.PHRASE_741.formatPhrase(label));
            }
        }
         // Reached for sections not handled above and for handled ones that returned no message,
         // such as Network, DeviceConfig or CTL while applying.
         return handleOtherAction(sectionID, label);
    }

	/*
	 * abstract methods to be implemented by derived classes
	 */
	abstract boolean checkOtherEnabled(String propertyName);
	/**
	 * requiresReset passes every name it does not list to this method and returns its answer
	 * unchanged; checkOtherEnabled above plays the same part for isSettingEnabled.
	 */
	abstract boolean checkOtherReset(String propertyName);
    /**
     * Called at the end of onPropertyChanged for every property, after the DHCP and admin VLAN
     * reactions have already adjusted other provisional values.
     */
    abstract void propagatePropertyChange(Property property);
    /**
     * Called only for the Network section, after alternate TFTP and PC VLAN have been reverted.
     */
    abstract void afterRevert(String sectionID);
    /**
     * Called only for the Network section, after any DHCP request in applyNetworkChanges.
     */
    abstract void afterCommit(String sectionID);
    /**
     * Fallback for isValid; its result is returned as is, so any validate error text has to be set
     * inside it.
     */
    abstract boolean isValidOther(Property property, Object value);
    /**
     * Its string becomes validateNetworkSettings' result for non-Network sections and for Network
     * with DHCP on.
     */
    abstract String validateOther(String sectionID);
	/**
	 * Called by startApplying after applying is set and before the factory reset is requested.
	 */
	abstract void finishApply();
	/**
	 * Consulted only when the call count is zero and the ID is not one of the three built-in
	 * sections.
	 */
	abstract boolean isOtherSectionVisible(String sectionID);
    /**
     * Receives both unknown sections and built-in ones whose branch returned no message, so it
     * must cope with Network, DeviceConfig and CTL while applying.
     */
    abstract String handleOtherAction(String sectionID, String label);

}
