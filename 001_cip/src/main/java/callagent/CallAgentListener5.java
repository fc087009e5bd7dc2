/*
 * Empty interface that only extends Service.
 */
package callagent;

import cip.sys.Service;

public interface CallAgentListener5 extends Service
{
}
