/*
 * Memberless type; CallLine.getCallRecords returns its calls whose isCallActive() is false in this
 * form.
 */
package callagent;

public interface CallRecord {}
