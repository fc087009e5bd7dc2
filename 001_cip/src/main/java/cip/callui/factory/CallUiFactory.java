/*
 * Static factory for the call overview screen. Each method forwards its arguments unchanged to a
 * single constructor and returns the new object.
 */
package cip.callui.factory;

import callagent.CallAgentEventListener;
import cip.callui.overview.CallOverview;
import cip.callui.overview.CallUiManager;
import cip.callui.overview.OverviewView;
import cip.comp.ComponentController;
import cip.comp.DefaultControl;
import cip.comp.ObservableValue;

public final class CallUiFactory
    {
    public static final CallOverview createCallOverview(CallAgentEventListener callAgentEventListener, ObservableValue observableValue)
        {
        return new CallOverview(callAgentEventListener, observableValue);
        }

    public static final OverviewView createOverviewView(DefaultControl defaultControl, CallUiManager callUiManager)
        {
        return new OverviewView(defaultControl, callUiManager);
        }

    /**
     * Matches the controller factory in AgentUiFactory. Every call returns a fresh instance
     * carrying the given name.
     */
    public static final ComponentController createComponentController(String name)
        {
        return new ComponentController(name);
        }
    }
