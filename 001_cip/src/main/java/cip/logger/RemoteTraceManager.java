/*
 * Client side of the TraceListener service. Each call is packaged as a MessageWithParams addressed
 * to DEFAULT_HANDLER and handed to the sink; nothing is done locally.
 */
package cip.logger;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class RemoteTraceManager extends MessageHandler implements
        TraceListener {
    public RemoteTraceManager(MessageSink sink) {
        super(sink);
    }

    /**
     * The short codes 1 to 4 are the only thing in the message that tells the four operations
     * apart, so each method must keep its own code.
     */
    @Override
    public void addLevelListener(TraceSetting settings,
            LevelListener listener) {
        getSink().sinkMessage(
                (new MessageWithParams(DEFAULT_HANDLER, this, (short) 1, settings,
                        listener)));
    }

    @Override
    public void removeLevelListener(TraceSetting settings,
            LevelListener listener) {
        getSink().sinkMessage(
                (new MessageWithParams(DEFAULT_HANDLER, this, (short) 2, settings,
                        listener)));
    }

    @Override
    public void removeDebugSetting(TraceSetting settings) {
        getSink().sinkMessage(
                (new MessageWithParams(DEFAULT_HANDLER, this, (short) 3, settings)));
    }

    @Override
    public void removeShowSetting(TraceSetting settings) {
        getSink().sinkMessage(
                (new MessageWithParams(DEFAULT_HANDLER, this, (short) 4, settings)));
    }
}
