/*
 * Forwards each sunk message to the first call overview container of the given CallUi, and drops
 * it while no container exists.
 */
package cip.callui;

import cip.sys.MessageSink;

class SinkForwarder implements MessageSink
{
    final CallUi ui;
    SinkForwarder(CallUi ui)
    {
        this.ui = ui;
    }

	@Override
	public void sinkMessage(cip.sys.Message message) {
        
	      if (ui.views.length == 0 || ui.views[0] == null) return;
	      
		ui.views[0].sinkMessage(message);
	}


}
