/*
 * Service whose single connect call starts a session; FACTORY2 holds the session message family.
 */
package callagent;

import cip.sys.MessageFamily;
import cip.sys.Service;

public interface CallAgentHandle extends Service
{
    public static final MessageFamily FACTORY2 = new CallAgentSessionFactory();

    public void connect();
}
