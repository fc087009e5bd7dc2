package cip.app;

/**
 * Kind of billing of a call, passed with the billing notices of callagent.CallAgentListener2.
 */
public final class BillType {
}
