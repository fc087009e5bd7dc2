package callagent;

import cip.sys.SystemListener;

/**
 * Service interface that exposes a call-agent listener and session and accepts a user-data
 * listener.
 */
public interface CallAgentService extends SystemListener {

    public CallAgentListener getListener();

    public CallAgentListener2 getSession();

    public void setDataListener(UserDataListener listener);
}
