/*
 * Lets a caller obtain the CallState object that holds a call's current state.
 */
package cip.callui;

import callagent.CallState;

public interface CallAgentProvider
{
    public abstract CallState getAgent();
}
