package cip.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import cip.sys.SystemManager;

/**
 * A page that takes the place of a shown page in its control (DefaultControl.setContentAnimated,
 * then setHandler) is opened; one that replaces a page not on screen stays closed.
 */
public class AbstractComponentTest
{
	/**
	 * Counts onEnter calls and keeps the last value it was given.
	 */
	static final class Page extends AbstractComponent
	{
		int entered;
		Object value;

		Page() { this(null); }

		Page(cip.app.Feature feature) { super(null, feature); }

		@Override protected void onEnter() { entered++; }

		@Override protected void setValue(Object v) { value = v; }
	}

	@BeforeClass
	public static void displayRegistry()
	{
		// Features look the display's item registry up when they are made.
		SystemManager.registerService(ItemContainer2.class, c -> null);
	}

	/** The steps of DefaultControl.setContentAnimated and ComponentView's setHandler. */
	private static void replace(AbstractComponent old, AbstractComponent next)
	{
		old.replaceWith(next, false);
		next.initialize();
		next.register(null);
	}

	@Test
	public void pageReplacingAShownPageIsOpened()
	{
		Page old = new Page();
		// Initialized and opened, so the old page is the one on screen.
		old.initialize();
		old.open(false);
		Page next = new Page();
		replace(old, next);
		assertTrue(next.isReady());
		// The replaced page is no longer ready once the new one has taken its place.
		assertFalse(old.isReady());
		// Registering again (a later setHandler) does not open it a second time.
		next.register(null);
		assertTrue(next.entered == 1);
	}

	@Test
	public void pageReplacingAClosedPageStaysClosed()
	{
		Page old = new Page();
		// Initialized but never opened, so it is not on screen.
		old.initialize();
		Page next = new Page();
		replace(old, next);
		assertFalse(next.isReady());
	}

	@Test
	public void modelsFullDataReachesTheOpenPage()
	{
		ObservableValue feature = new ObservableValue("page", true, 0, null);
		Page page = new Page(feature);
		page.initialize();
		page.open(false);
		// ComponentModel.setFullData on an initialized model
		feature.setValue("text");
		// The value set on the feature reaches the open page through setValue.
		assertEquals("text", page.value);
	}

	@Test
	public void pageDisposedUnderAChildIsReadyAgainWhenReopened()
	{
		// ComponentView.releaseChild disposes the list page when a page opens above it; the
		// close of that page opens the list again (ComponentView.openView).
		Page page = new Page();
		DefaultControl control = new DefaultControl(page);
		control.resetState();
		control.setActive(true);
		control.disposePage();
		// The second setActive(true) is the reopen after the page above has closed.
		control.setActive(true);
		assertTrue(page.isReady());
	}
}
