package cip.comp;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.logger.LogService;
import cip.logger.TraceLogger;
import cip.sys.SystemManager;
import cip.sys.TestModules;

/**
 * A model's hideApp reaches its view's stopMe: there the root view of an application
 * (cip.menu.ExitScreen) gives the application up when its root screen exits.
 */
public class ComponentViewHideTest
{
	static final class View extends ComponentView
	{
		int stopped;

		/**
		 * Counts calls, so the test can check that stopMe runs exactly once.
		 */
		@Override protected void stopMe() { stopped++; }

		@Override protected void onInitialize() { }

		@Override protected void releaseResources() { }
	}

	@BeforeClass
	public static void traces()
	{
		TestModules.quietTrace();
		LogService log = new TraceLogger(message -> { });
		SystemManager.registerService(LogService.class, c -> log);
	}

	@Test
	public void hideAppStopsTheView()
	{
		View view = new View();
		ComponentController controller = new ComponentController("root");
		controller.setView(view);
		// the action ComponentModel.hideApp sends to its view
		controller.notifyView(2101313, null, null);
		// One hideApp action stops the view once.
		assertEquals(1, view.stopped);
	}
}
