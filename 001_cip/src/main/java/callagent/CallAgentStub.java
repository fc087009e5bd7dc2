/*
 * Declares an empty package-private class with no members.
 */
package callagent;

class CallAgentStub {

}
