/*
 * Service told of call state changes; its FAMILY is a CallAgentFactory, message family 265.
 */
package callagent;

public interface CallStateListener extends cip.sys.Service {
	cip.sys.MessageFamily FAMILY = new CallAgentFactory();

	void onStateChanged(final CtiResult result, final CallIdentity callPartyId, final CallState state,
			String identifier);

}
