/*
 * Decodes nothing and, when executed, acknowledges a token request on the shared stream handle
 * using its own message id.
 */
package cip.sccp;

final class DevRecEventHandler extends CcMessage
{

    DevRecEventHandler()
    {
    }

    @Override
    void decode(MessageReader buffer)
    {
    }

    @Override
    void execute()
    {
        getStreamHandle().tokenRequestAck(getMessageId());
    }
}
