package callagent;

import cip.sys.SystemListener;

/**
 * Maps line ids and indexes to display indexes.
 */
public interface CallAgentIndexer extends SystemListener{

    public int getIndex(int lineId);
    public int getIndex(int lineId, int index, int mode);
}
