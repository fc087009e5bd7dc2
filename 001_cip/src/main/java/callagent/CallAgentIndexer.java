package callagent;

import cip.sys.SystemListener;

/**
 * Ringer requests of call control: starts the ring of a line with its source and pattern, stops it.
 */
public interface CallAgentIndexer extends SystemListener{

    public int stopRing(int lineId);
    public int startRing(int lineId, int ringSource, int ringPattern);
}
