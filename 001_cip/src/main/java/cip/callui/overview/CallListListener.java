/*
 * Implements CallAgentControl by turning each call agent callback into overview state changes,
 * notifyView events or notifications on the application proxy. Views for indices at or above
 * overview.idleTimeout are sidecar classes, and lower indices get main display classes. ready and
 * notReady toggle dialEnabled around a line request and a state reset.
 */
package cip.callui.overview;

import cip.app.Feature;
import callagent.CallAgentControl;
import callagent.CallAgentItem;
import callagent.CallAgentLineItem;
import callagent.CallItem;
import callagent.DirectoryFeature;
import callagent.LineListener;
import cip.callui.HelpInvocationComponent;
import cip.comp.ObservableValue;

/**
 * Forwards call agent events to the call overview.
 */

class CallListListener implements CallAgentControl
{
	final CallOverview overview;

	CallListListener(final CallOverview owner)
	{
		overview = owner;
	}

	@Override
	public final void ready()
	{
		// Readiness refreshes the view, requests the line again (notReady withdrew it) and then allows dialling.
		overview.notifyView(3145728);
		overview.line.setRequested(true);
		overview.dialEnabled = true;
	}

	@Override
	public final void notReady()
	{
		overview.resetState(true);
		// Dialling is disabled after the reset, and ready turns it back on.
		overview.dialEnabled = false;
	}

	@Override
	public final void startCallWithFeature(final int index, final CallAgentItem origin, final Feature context, final LineListener down)
	{
		final ObservableValue model = new HelpInvocationComponent(origin.getLabel(), true, origin.getState(), origin);
		model.setInvocationFlags(6);

		// Either view is wrapped in a CallListEntry and added as a child before the view event is
		// sent. model.changed comes last, so the new view is already bound when the first data
		// arrives.
		if(index >= overview.idleTimeout)
		{
			final CallStatusView view = new CallStatusView(context, model, index);
			final CallListEntry item = new CallListEntry(overview.getApplicationProxy(), down, model, origin, view);
			overview.addChild(item);
			overview.notifyView(3145733, view);
		}
		else
		{
			final CallItemPresenter view = new CallItemPresenter(context, model, index);
			final CallListEntry item = new CallListEntry(overview.getApplicationProxy(), down, model, origin, view);
			overview.addChild(item);
			overview.notifyView(3145733, view);
		}

		model.changed();
	}

	@Override
	public final void answerCall(final CallAgentItem origin)
	{
		// Removes both the child binding and the list item by the line name built from the call's
		// version, matching the name the entry's controller got.
		overview.removeChild(CallListEntry.lineName(origin.getVersion()));
		overview.removeListItem(CallListEntry.lineName(origin.getVersion()));

		overview.notifyView(3145735, origin);
	}

	@Override
	public final void releaseCall(final CallAgentItem origin)
	{
		overview.notifyView(3145749, origin);
	}

	@Override
	public final void setDirectory(final int index, final DirectoryFeature context)
	{
		// Indices at or above idleTimeout go to the sidecar page and lower ones to the main line
		// renderer; both are activated before being announced.
		if(index >= overview.idleTimeout)
		{
			final SidecarAddonPage view = new SidecarAddonPage(context, index);
			view.activate();

			overview.notifyView(3145734, view);
		}
		else
		{
			final LineRenderer view = new LineRenderer(context, index);
			view.activate();

			overview.notifyView(3145734, view);
		}

		context.changed();
	}

	@Override
	public final void addDirectory(final DirectoryFeature feature)
	{
		overview.notifyView(3145736, feature);
	}

	@Override
	public final void removeDirectory(final DirectoryFeature origin)
	{
		overview.notifyView(3145750, origin);
		origin.changed();
	}

	@Override
	public final void setFeature(final int index, final Feature context)
	{
		// Contexts that are neither CallItem nor CallAgentLineItem leave view null and get no
		// view.
		DynamicCallView view = null;

		// This uses instanceof, so subclasses of CallItem and CallAgentLineItem match here, unlike
		// the exact class checks used elsewhere.
		if(context instanceof CallItem)
		{
			if(index >= overview.idleTimeout)
			{
				view = new SidecarCallItem(context, index);
			}
			else
			{
				view = new SimpleCallItem(context, index);
			}
		}
		else if(context instanceof CallAgentLineItem)
		{
			if(index >= overview.idleTimeout)
			{
				view = new SidecarDialPage(context, index);
			}
			else
			{
				view = new DeviceFeatureController(context, index, overview.getApplicationProxy());
			}
		}

		if(view != null)
		{
			view.activate();
			overview.notifyView(3145747, view);
		}

		// The context is marked changed even when no view was made.
		context.changed();
	}

	@Override
	public final void addFeature(final Feature feature)
	{
		overview.notifyView(3145748, feature);
	}

	@Override
	public final void removeFeature(final Feature origin)
	{
		overview.notifyView(3145751, origin);
	}

	@Override
	public final void setFeatures(final Feature[] entries)
	{
		overview.setDynamicFeatures(entries);
	}

	@Override
	public final void dial(final String origin)
	{
		overview.setStatus(overview.createStatus(origin));
	}

	@Override
	public final void setDisplay(final String message, final int tx, final int rx)
	{
		// tx is taken in seconds and converted to milliseconds: 5 becomes 5000.
		overview.getApplicationProxy().startNotification(message, tx * 1_000, rx);
	}

	@Override
	public final void sendDigits(final String digits, final int rx)
	{
		overview.getApplicationProxy().startNotificationNoTimeout(digits, rx);
	}

	@Override
	public void setDisplayDetail(final String message, final int tx, final int icon, final int detail)
	{
		overview.getApplicationProxy().startNotification(message, tx * 1_000, detail, icon);
	}

	@Override
	public final void setHookState(final int state)
	{
		overview.getApplicationProxy().stopNotification(state);
	}

	@Override
	public final void setMuted(final boolean state)
	{
		overview.getApplicationProxy().raise();

		// The proxy is made active only when some child other than the overview is shown; an empty
		// name means no active child.
		if(overview.activeChildName.equals("") == false && overview.activeChildName.equals("Overview") == false)
		{
			overview.getApplicationProxy().setActive(true);
		}
	}
}
