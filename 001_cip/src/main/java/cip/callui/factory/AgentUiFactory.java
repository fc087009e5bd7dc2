/*
 * Static factory for call-agent UI objects. Each method passes its arguments unchanged to one
 * constructor and returns the new instance, so callers can obtain these models and views without
 * naming their constructors.
 */
package cip.callui.factory;

import callagent.CallAgentItem;
import callagent.LineListener;
import cip.callui.overview.DialInputView;
import cip.callui.overview.LineModel;
import cip.comp.ComponentController;
import cip.comp.ComponentEvents;
import cip.comp.DefaultControl;
import cip.comp.ObservableValue;

public final class AgentUiFactory
{
    public static final LineModel createLineModel(
            LineListener lineListener, CallAgentItem callAgentItem, ObservableValue observableValue, ComponentEvents componentEvents)
        {
        return new LineModel(lineListener, callAgentItem, observableValue, componentEvents);
        }

    public static final DialInputView createDialInputView(DefaultControl defaultControl)
        {
        return new DialInputView(defaultControl);
        }

    /**
     * Each call builds a new controller with the given name. Nothing is cached or shared between
     * calls.
     */
    public static final ComponentController createComponentController(String name)
        {
        return new ComponentController(name);
        }
}
