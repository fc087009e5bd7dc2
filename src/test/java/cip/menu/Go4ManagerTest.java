package cip.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.ListenerMenuItem;
import cip.g3.userio.ButtonCode;
import cip.sys.Reservation;

/**
 * An app key opens the application that holds its managed service: the application's main view
 * is attached to the service when the service grants it the reservation, and the key then
 * invokes that view, which reaches the application's onStateChanged.
 */
public class Go4ManagerTest
{
	/** An application as Go4Application sees it, recording the features that reach it. */
	static final class App extends Go4Application
	{
		final List<Feature> invoked = new ArrayList<Feature>();
		/**
		 * Its listener is a Go4Listener on this app, so invoking the view hands the view itself to
		 * onStateChanged.
		 */
		final ListenerMenuItem mainView = new ListenerMenuItem("app", 2, true, 0, null);

		App()
		{
			mainView.setListener(new Go4Listener(this));
		}

		@Override protected void onStateChanged(Feature f) { invoked.add(f); }
		@Override protected boolean loadResources() { return true; }
		@Override protected void disposeResources() { }
		/**
		 * Matches the ManagedService name, so the settings key finds this app.
		 */
		@Override protected String getServiceKey() { return "settings"; }
		@Override protected ListenerMenuItem getMainView() { return mainView; }
		@Override protected String getPushKey() { return "Init:Test"; }
		@Override protected void onPrepare() { }
		@Override protected Object getFocusToken() { return "app"; }
		@Override public int getDisplayId() { return 0; }
	}

	private static Reservation reserve(ManagedService service, App app, int priority)
	{
		// Each reservation gets its own Go4Listener for the app.
		Reservation r = service.reserve(new Go4Listener(app), priority);
		r.setRequested(true);
		return r;
	}

	@Test
	public void settingsKeyInvokesTheApplicationHoldingTheSettingsService()
	{
		Go4Manager manager = new Go4Manager();
		ManagedService settings = new ManagedService("settings", true, manager);
		// Reservations are opened before any app reserves.
		settings.allowReservations();
		App app = new App();
		reserve(settings, app, 15);

		manager.onSettingsKey(ButtonCode.PRESS);

		assertEquals(1, app.invoked.size());
		// The feature reaching the app is its main view.
		assertSame(app.mainView, app.invoked.get(0));
	}

	@Test
	public void higherRequestTakesTheServiceAndTheFirstHolderGetsItBack()
	{
		Go4Manager manager = new Go4Manager();
		ManagedService settings = new ManagedService("settings", true, manager);
		settings.allowReservations();
		App first = new App();
		App second = new App();
		// the lower number is the higher priority
		reserve(settings, first, 20);
		// 15 outranks the first app's 20, so the second app holds the service.
		Reservation secondClaim = reserve(settings, second, 15);

		manager.onSettingsKey(ButtonCode.PRESS);
		assertEquals(0, first.invoked.size());
		assertEquals(1, second.invoked.size());

		// Releasing hands the service back to the first app, which alone gets the next press.
		secondClaim.release();
		manager.onSettingsKey(ButtonCode.PRESS);
		assertEquals(1, first.invoked.size());
		assertEquals(1, second.invoked.size());
	}
}
