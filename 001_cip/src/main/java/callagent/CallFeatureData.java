/*
 * Mutable holder for one call's state, stored as a CallFeature2's data. Its fields start at a zero
 * call id, routine alert, empty identity and strings, unknown precedence and a new CallTimer.
 */
package callagent;

final class CallFeatureData
{
	CallId callId= CallId.ZERO;
	boolean callRefused= false;
	boolean enabled= false;
	CallTimer timer= new CallTimer();
	Precedence alertInfo= Precedence.ROUTINE;
	CallIdentity identity= CallIdentity.EMPTY;
	AuthenticationState overridePrecedence= AuthenticationState.UNKNOWN;
	AuthenticationState precedence= AuthenticationState.UNKNOWN;
	StringPair alertPrecedence= StringPair.EMPTY;
	StringPair pendingPrecedence= StringPair.EMPTY;
	private Object unused= null;
	
	CallFeatureData()
	{
	}
}
