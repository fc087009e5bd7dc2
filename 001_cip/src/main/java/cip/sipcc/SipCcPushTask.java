package cip.sipcc;

import cip.push.PushResponse;

/**
 * Push event object for SIPCC.
 */
final class SipCcPushTask extends PushResponse
{

    public SipCcPushTask(int dataLength)
    {
        // The data length is passed through unchanged to PushResponse.
        super(dataLength);
    }
}
