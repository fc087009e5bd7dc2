/*
 * Hands out the current call records as an array.
 */
package callagent;

public interface CallAgentItemProvider {
	CallRecord[] getCallRecords();
}
