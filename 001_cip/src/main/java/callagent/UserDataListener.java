/*
 * Callback that receives user data from the device for a call agent, along with a message id, a
 * country code and response text.
 */
package callagent;

public interface UserDataListener {

    void deviceToUserData(CallAgentId callAgentId, int msgId, int countryCode, String responseString);
}
