/*
 * Delivers queued configuration calls to one ConfigCallbacks target, choosing the callback by
 * message id.
 */
package cip.cfg;

import cip.sys.Message;
import cip.sys.MessageSink;

/**
 * Runs the calls queued by a ConfigNotifier on the ConfigCallbacks target: 1 activate,
 * 2 deactivate, 3 reset.
 */
final class ConfigMessageSink implements MessageSink
{
    private final ConfigCallbacks target;

    ConfigMessageSink(ConfigCallbacks target)
    {
        this.target = target;
    }

    public void sinkMessage(Message message)
    {
        // Messages of any other family are dropped here, so ids 1 to 3 are only read for this
        // family.
        if (message.getFamily().getId() != ConfigCallbacks.family.getId())
            return;
        switch (message.getID())
        {
            case 1:
                target.onActivate();
                break;
            case 2:
                target.onDeactivate();
                break;
            case 3:
                target.onReset();
                break;
            // Any other id is ignored without error.
            default:
        }
    }
}
