/*
 * Declares the events service of a call agent: it adds and removes CallEventSender3 senders and
 * keypad key listeners, and takes item selections and key presses; FAMILY is its message family.
 */
package callagent;

import cip.app.Feature;
import cip.app.ItemIndexListener;
import cip.app.KeypadKey;
import cip.sys.MessageFamily;
import cip.sys.Service;

public interface CallAgentEvents extends ItemIndexListener, Service
{
    void addSender(CallEventSender3 callEventsSender);

    @Override
    void onItemSelected(Feature feature, int i);

    void addKeyListener(KeypadKey keypadKey);

    void removeKeyListener(KeypadKey keypadKey);

    void onKey(char c);

    void removeSender(CallEventSender3 callEventsSender);


    final public static MessageFamily FAMILY = new CallAgentFactory2();
}
