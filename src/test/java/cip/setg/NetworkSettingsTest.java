package cip.setg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import cip.logger.LogService;
import cip.logger.TraceLogger;
import cip.logger.TraceListener;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.props.StringProperty;
import cip.sec.SecurityService;
import cip.sys.SystemManager;

/**
 * Network configuration: an edit is staged as a provisional value checked by the settings
 * validator (as each setting row hooks it), then committed on Save or dropped on Cancel.
 */
public class NetworkSettingsTest {

    private StringProperty host;
    private IntegerProperty adminVlan;

    @Before
    public void setUp() {
        PropertyManager pm = new PropertyManager();
        // The properties below go into this manager, and the last test reaches it again through
        // SystemManager.getPropertyManager().
        SystemManager.setPropertyManager(pm);
        SystemManager.registerService(TraceListener.class, c -> null);
        // log output (a phrase looked up without a locale logs a critical line) is dropped
        LogService log = new TraceLogger(message -> { });
        SystemManager.registerService(LogService.class, c -> log);
        SystemManager.registerService(SecurityService.class, c -> null);
        pm.addProperty(new BooleanProperty(false), "device.settings.network.dhcpaddressreleased");
        host = new StringProperty("10.1.1.5");
        pm.addProperty(host, "device.settings.network.hostipaddress");
        // Hooked after the property is added, as each setting row does; both rows share the one
        // ProvisionalManagerHolder instance.
        host.setValidator(ProvisionalManagerHolder.getInstance());
        adminVlan = new IntegerProperty(10);
        pm.addProperty(adminVlan, "device.settings.network.adminvlan");
        adminVlan.setValidator(ProvisionalManagerHolder.getInstance());
    }

    @Test
    public void stagedAddressIsValidatedThenCommittedOrDiscarded() {
        // a multicast host address is refused and nothing is staged
        assertFalse(host.getProvisionalIF().setProvisionalValue("224.0.0.7"));
        // A refused value leaves no provisional value behind.
        assertFalse(host.getProvisionalIF().hasProvisionalValue());

        // a valid one is staged without touching the value in use; Cancel drops it
        assertTrue(host.getProvisionalIF().setProvisionalValue("10.1.1.9"));
        assertEquals("10.1.1.5", host.getValue());
        // Cancel leaves getValue at the value it had before staging.
        host.getProvisionalIF().revertProvisionalValue();
        assertFalse(host.getProvisionalIF().hasProvisionalValue());
        assertEquals("10.1.1.5", host.getValue());

        // Save commits it
        assertTrue(host.getProvisionalIF().setProvisionalValue("10.1.1.9"));
        host.getProvisionalIF().commitProvisionalValue();
        assertEquals("10.1.1.9", host.getValue());
    }

    @Test
    public void vlanIdsAboveTheRangeAreRefused() {
        // 4095 is the highest VLAN id taken and 4096 the first refused, the top of the 12-bit VLAN
        // id range.
        assertFalse(adminVlan.getProvisionalIF().setProvisionalValue(Integer.valueOf(4096)));
        assertTrue(adminVlan.getProvisionalIF().setProvisionalValue(Integer.valueOf(4095)));
    }

    @Test
    public void unknownCallPreferenceIsNotUserModifiable() {
        // call preferences are editable only when their _usermodifiable flag says so
        BooleanProperty flag = new BooleanProperty(false);
        SystemManager.getPropertyManager().addProperty(flag,
                "device.settings.config.sipprofile.stuttermsgwaiting_usermodifiable");
        DeviceSettingsValidator policy = ProvisionalManagerHolder.getInstance();
        // With the flag false the preference is refused; setting it true enables it at once, with
        // nothing registered again.
        assertFalse(policy.checkOtherEnabled("device.settings.config.sipprofile.stuttermsgwaiting"));
        flag.setValue(true);
        assertTrue(policy.checkOtherEnabled("device.settings.config.sipprofile.stuttermsgwaiting"));
        // A preference with no _usermodifiable property registered is refused.
        assertFalse(policy.checkOtherEnabled("device.settings.config.sipprofile.unknown"));
    }
}
