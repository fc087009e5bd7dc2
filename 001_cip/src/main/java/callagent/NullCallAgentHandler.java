/*
 * Event handler that ignores every event callback, while getFamily reports CallState.INACTIVE.
 */
package callagent;

import cip.app.ListenerMenuItem;

final class NullCallAgentHandler extends CallAgentEventHandler2
{
	@Override
	void onStateChange(CallType type, StringPair remoteName, StringPair remoteNumber, StringPair localName,
			StringPair localNumber, CallId id, AuthenticationState state)
	{
	}

	@Override
	void onPrecedence(AuthenticationState state)
	{
	}

	@Override
	void onSuccess(String title, String reason)
	{
	}

	@Override
	void onFailure(String title, String reason)
	{
	}

	@Override
	void onMessage(String message)
	{
	}
	
	@Override
	void onFeatureList(ListenerMenuItem items[])
	{
	}

	@Override
	void onReset()
	{
	}

	@Override
	CallState getFamily()
	{
		// Stays INACTIVE whatever events arrived, since no callback keeps any state.
		return CallState.INACTIVE;
	}

	@Override
	void onKey(char keyChar)
	{
	}

	@Override
	void onFlag(boolean flag)
	{
	}
}
