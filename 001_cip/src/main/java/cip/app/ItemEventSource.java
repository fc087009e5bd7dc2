/*
 * Turns each item listener callback into a message for the sink, with a short code that tells the
 * calls apart: 0 add, 1 remove, 2 move, 3 update, 4 select. The item is passed as a message
 * parameter, and moveItem also passes the new position boxed as an Integer.
 */
package cip.app;

import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class ItemEventSource extends MessageHandler implements ItemListener {

    public ItemEventSource(final MessageSink sink) {
		super(sink);
	}
    
    public void addItem(ApplicationEnvironment item) {
    	getSink().sinkMessage(new MessageWithParams(factory, this, (short) 0,
                item));
    }

    public void removeItem(ApplicationEnvironment item) {
    	getSink().sinkMessage(new MessageWithParams(factory, this, (short) 1,
                item));
    }

    public void moveItem(ApplicationEnvironment item, int position) {
    	getSink().sinkMessage(new MessageWithParams(factory, this, (short) 2,
                item, new Integer(position)));
    }

    public void updateItem(ApplicationEnvironment item) {
    	getSink().sinkMessage(new MessageWithParams(factory, this, (short) 3,
                item));
    }

    public void selectItem(ApplicationEnvironment item) {
    	getSink().sinkMessage(new MessageWithParams(factory, this, (short) 4,
                item));
    }
}
