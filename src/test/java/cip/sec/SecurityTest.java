package cip.sec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.Test;

import cip.props.PropertyManager;
import cip.sys.DhcpState;
import cip.sys.PriorityLevel;
import cip.sys.ResetState;
import cip.sys.SystemManager;
import cip.sys.SystemStatus;

/**
 * Jobs of the security service: the trust list is kept and server lookups are answered from it;
 * a factory reset clears the device authentication secret; the security mode rules.
 */
public class SecurityTest {

	private Security security;

	@Before
	public void setUp() {
		SystemManager.setPropertyManager(new PropertyManager());
		security = new Security();
		assertEquals(4, NativeSecurity.initNativeSecurityApp());
		// Erasing the trust list before each test makes the counts start from an empty list.
		security.eraseCTL();
	}

	@Test
	public void trustListIsKeptAndLookupsAnswered() {
		// The SRST entry carries a certificate; the TFTP entry below has none.
		security.addSrstToCtl("srst1", "10.1.1.1", "srst1.example", new byte[] { 1 }, false);
		security.addTftpToCtl("tftp1", "10.1.1.2", "", null, false);
		// a listed server with a certificate selects the secure port
		assertEquals(3, security.lookupCTL("10.1.1.1", 3));
		// any other server stays usable on the plain port
		assertEquals(2, security.lookupCTL("cm1.example", 2));
		// Both added entries are counted.
		assertEquals(2, listed());

		// Only the SRST entry goes. Its address falls back to the plain port, and the TFTP entry
		// remains.
		security.removeSrstEntities();
		assertEquals(2, security.lookupCTL("10.1.1.1", 3));
		assertEquals(1, listed());
	}

	/** Entries of the trust list as the settings screen reads them (the last list is disposed first). */
	private int listed() {
		CtlInfoObject info = security.getCtlInfo();
		int count = info.getCount();
		// The list is disposed right after reading the count, as the settings screen does.
		info.dispose();
		return count;
	}

	@Test
	public void emptyNameIsUsableWithoutLookup() {
		// An empty name gets its own answer without a lookup, different from both ports passed in.
		assertEquals(1, security.lookupCTL("", 2));
	}

	@Test
	public void factoryResetClearsSecret() throws Exception {
		security.setAuthSecret("secret");
		// The stored length equals the six characters of "secret".
		assertEquals(6, security.getAuthInfo().getSecretLength());

		// The constructor is reached by reflection and made accessible. Only the reset state is
		// set; priority and DHCP state stay null.
		Constructor c = SystemStatus.class.getDeclaredConstructor(ResetState.class, PriorityLevel.class, DhcpState.class);
		c.setAccessible(true);
		new FactoryResetListener(security).statusChanged(
				(SystemStatus) c.newInstance(ResetState.FACTORY_RESET_REQUEST, null, null));

		assertEquals(0, security.getAuthInfo().getSecretLength());
	}

	@Test
	public void modeZeroMatchesOnlyTheDefaultMode() {
		SecurityModeProperty mode = new SecurityModeProperty();
		// A new mode property holds 0. Once set to 3 it matches 3 only.
		assertTrue(mode.matches(0));
		mode.setValue(3);
		assertFalse(mode.matches(0));
		assertTrue(mode.matches(3));
	}
}
