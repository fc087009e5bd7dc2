/*
 * Single entry point through which handlers, queues and dispatchers pass a message on.
 */
package cip.sys;

public interface MessageSink {	
		void sinkMessage(Message message);
}
