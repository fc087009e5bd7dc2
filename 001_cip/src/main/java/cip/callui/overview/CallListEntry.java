/*
 * Binds one call entry's view, model and controller, built by AgentUiFactory, and orders pooled
 * entries by their line model. The controller is named after the call's version through lineName,
 * and the listener uses the same name to remove the entry. The entry is ordered by the line
 * model's active call index and call start time.
 */
package cip.callui.overview;

import callagent.CallAgentItem;
import callagent.LineListener;
import cip.callui.CallUiFactory;
import cip.callui.factory.AgentUiFactory;
import cip.comp.ApplicationProxy;
import cip.comp.Binding;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.ObservableValue;
import cip.pool.Poolable;

public class CallListEntry extends Binding implements Poolable
{
	ComponentController controller;

	/**
	 * Creates the view, model and controller for one call entry.
	 */
	public CallListEntry(ApplicationProxy ctx, LineListener host, ObservableValue updates, CallAgentItem trax, CallItemPresenter engine)
	{
		// The controller name comes from the version, so CallListListener.answerCall can find and
		// remove this entry by the same string.
		super(null, null, AgentUiFactory.createComponentController(lineName(trax.getVersion())), ctx);
		setView(AgentUiFactory.createDialInputView(new DefaultControl(engine, new LineFullDisplay(CallUiFactory.instance, updates))));

		// The model is built after setView because it takes the view just created.
		setModel(AgentUiFactory.createLineModel(host, trax, updates, getView()));

		controller = getController();
	}

	public static String lineName(final int num)
	{
		return LineModel.lineName(num);
	}

	public final int getPriority()
	{
		return ((LineModel)getModel()).getActiveCallIndex();
	}

	public final long getTimestamp()
	{
		return ((LineModel)getModel()).getActiveCallSince();
	}

	/**
	 * Orders entries by active call index, then by newer call time.
	 */
	public boolean isBefore(final Poolable other)
	{
		// Entries of any other class never sort before this one.
		if(other.getClass() == CallListEntry.class)
		{
			final int idx2 = ((LineModel)((CallListEntry)other).getModel()).getActiveCallIndex();
			final long age2 = ((LineModel)((CallListEntry)other).getModel()).getActiveCallSince();

			// Equal indices put the newer call first: times 500 and 300 order the 500 entry
			// before. Otherwise the lower index comes first.
			if(getPriority() == idx2)
			{
				return getTimestamp() > age2;
			}
			else
			{
				return getPriority() < idx2;
			}
		}
		else
		{
			return false;
		}
	}
}
