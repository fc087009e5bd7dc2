/*
 * Package-private class with no members or behavior.
 */
package callagent;

class CallAgentSession
{
}
