/*
 * Routes XML documents to registered listener handles and submits them for execution through the
 * push service. Handlers live in a static Hashtable keyed by listener class. execute submits a
 * request only when getHandler finds an entry, and every request carries the shared executor.
 * reset empties the table and drops the executor.
 */
package cip.push;

import cip.logger.LogLevel;
import cip.sys.SystemManager;
import codec.xml.XmlDocument;

import java.util.Hashtable;

public class XmlRegistry {

	/**
	 * A Hashtable rejects null keys and values, so registering a null handle throws
	 * NullPointerException.
	 */
	private static Hashtable handlers;
	private static ResponseListener executor;

	static void log( String msg ) {
		if ( PushLog.isEnabled( LogLevel.INFO ) )
			PushLog.consoleLogger.log( "XmlRegistry", "?", msg );
	}

	private XmlRegistry() {}

	static {

		handlers = new Hashtable();
		executor = new ConsoleResponseHandler();

	}

	public static void reset() {
		handlers.clear();
		executor = null;
	}

	protected static void register( Class listenerClass, ListenerHandle handler ) {
		log( "Register: " + listenerClass + " entry=" + handler );
		// The first registration wins: a second handle for the same class is ignored until
		// unregister removes the first.
		if ( !handlers.containsKey( listenerClass ) )
			handlers.put( listenerClass, handler );
	}

	protected static ListenerHandle getHandler( XmlDocument xmlDoc ) {

		Class docClass;
		// Only the exact runtime class is checked, not its superclasses. An unmatched document
		// falls back to the XmlDocument.class entry, and the result is null when that entry is
		// absent too.
		if ( handlers.containsKey( xmlDoc.getClass() ) )
			docClass = xmlDoc.getClass();
		else
			docClass = XmlDocument.class;
		return ( ListenerHandle ) handlers.get( docClass );
	}

	public static void execute( XmlDocument executable ) {

		if ( getHandler( executable ) != null ) {
			log( "Executing " + executable.toString() );

			ExecuteRequest args = new ExecuteRequest( executable, true );
			PushResponse request = new PushResponse( 0 );
			PushInterface pm = ( PushInterface ) SystemManager.getService( PushInterface.class )
			  .getInterface( PushInterface.class );
			pm.submitRequest( new PushRequest( args, request, executor ) );
		}
		else
			log( "Didn't execute " + executable.toString() + ". No listener." );

	}

	protected static void unregister( ListenerHandle obj ) {
		// Removes whatever entry is stored under the handle's listener class, even one registered
		// by a different handle.
		handlers.remove( obj.getListenerClass() );
	}

}
