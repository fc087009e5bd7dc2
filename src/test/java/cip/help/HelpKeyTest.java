/*
 * Checks that a menu key's invokeFor either reaches its listener or, while the help manager
 * reports help showing, hands a help page to the registered display instead. setUp installs a
 * fresh property manager holding the information URL, host name and user locale, a display service
 * that records each component it is asked to show, and a help controller whose isShowing reads the
 * helpShowing field. Each test sets that field, invokes a key built by the key helper, and
 * compares the two recording lists. tearDown clears the help manager.
 */
package cip.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.ListenerMenuItem;
import cip.comp.DataComponent;
import cip.props.PropertyManager;
import cip.props.StringProperty;
import cip.service.ServiceUrl;
import cip.sys.Service;
import cip.sys.SystemManager;

/**
 * Help: after the info key a key does not do its work but shows its help page, which is the page
 * of the key's help index at the information URL; without help showing the key works.
 */
public class HelpKeyTest
{
	/**
	 * Instance fields, so each test starts with empty lists.
	 */
	private final List<DataComponent> shown = new ArrayList<DataComponent>();
	private final List<Feature> invoked = new ArrayList<Feature>();
	/**
	 * Read by the stub controller's isShowing.
	 */
	private boolean helpShowing;

	@Before
	public void setUp()
	{
		PropertyManager properties = new PropertyManager();
		// The prefix the help URL is expected to start with.
		properties.addProperty(new StringProperty("http://help.example/info"),
				"device.settings.config.informationurl");
		properties.addProperty(new StringProperty("phone1"), "device.settings.network.hostname");
		properties.addProperty(new StringProperty("en_US"),
				"device.settings.config.localization.userlocale.name");
		SystemManager.setPropertyManager(properties);

		final InfoDisplayable display = new InfoDisplayable() {
			public void show(DataComponent component) { shown.add(component); }
			public void show(DataComponent component, boolean forceUp) { shown.add(component); }
		};
		SystemManager.registerService(InfoDisplayable.class, c -> display);
		SystemManager.setHelpManager(new InfoController() {
			public void addListener(Service listener, Class listenerClass) { }
			public void removeListener(Service listener, Class listenerClass) { }
			public void addListener2(InfoSelectedListener listener) { }
			public void removeListener2(InfoSelectedListener listener) { }
			public boolean isShowing() { return helpShowing; }
			public void hide() { helpShowing = false; }
		});
	}

	@After
	public void tearDown()
	{
		// The stub controller refers to this test instance, so it is cleared rather than left
		// registered after the test.
		SystemManager.setHelpManager(null);
	}

	private ListenerMenuItem key(int helpIndex)
	{
		ListenerMenuItem key = new ListenerMenuItem("key", Feature.INVOKE_UP, true, 0, null);
		key.setHelpIndex(helpIndex);
		key.setListener(new ItemIndexListener() {
			public void onItemSelected(Feature selected, int index) { invoked.add(selected); }
		});
		return key;
	}

	@Test
	public void keyAfterInfoKeyShowsItsHelpPage()
	{
		helpShowing = true;
		// The help index 5003 is expected to appear as id=5003 in the built URL.
		key(5003).invokeFor(Feature.INVOKE_UP);

		assertEquals(0, invoked.size());
		assertEquals(1, shown.size());
		// The shown component carries a ServiceUrl as its data, and buildUrl gives the string
		// checked below.
		String url = ((ServiceUrl) shown.get(0).data).buildUrl();
		assertTrue(url, url.startsWith("http://help.example/info"));
		assertTrue(url, url.contains("id=5003"));
	}

	@Test
	public void keyWithoutHelpDoesItsWork()
	{
		helpShowing = false;
		ListenerMenuItem key = key(5003);
		key.invokeFor(Feature.INVOKE_UP);

		assertEquals(0, shown.size());
		assertEquals(1, invoked.size());
	}
}
