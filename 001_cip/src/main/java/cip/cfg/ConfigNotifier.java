package cip.cfg;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class ConfigNotifier extends MessageHandler implements ConfigCallbacks
{
    public ConfigNotifier(MessageSink sink)
    {
        super(sink);
    }

    // When activated/deactivated/reset, notify registrants
    @Override
    public void onActivate()
    {
        // The short codes 1, 2 and 3 tell activate, deactivate and reset apart; receivers in
        // family match on them, so they must stay distinct and stable.
        getSink().sinkMessage(new MessageWithParams(family, this,
                                                     (short) 1));
    }

    @Override
    public void onDeactivate()
    {
        // Code 2 marks deactivation; it is sent through the same sink and family as the activate
        // message.
        getSink().sinkMessage(new MessageWithParams(family, this,
                                                  (short) 2));
    }


    @Override
    public void onReset()
    {
        // Code 3 marks reset.
        getSink().sinkMessage(new MessageWithParams(family, this, (short) 3));
    }
}
