package cip.push;

/**
 * A registration of an uri is a proxy for an uri from application.
 */
public final class UriRegistration
{
	private final UriListenerContainer listenerContainer = new UriListenerContainer();
	private final String uri;
	final boolean allowedInExecute;
	/**
	 * Registrations created through this constructor are allowed in execute objects by default.
	 */
	public UriRegistration(UriListener listener, String uri)
	{
		this(listener, uri, true);
	}

  /**
	* Construct uri proxy. Tell service of existence.
	*/
	public UriRegistration(UriListener listener, String uri, boolean allowedInExecute)
	{
		listenerContainer.addListener(listener, UriListener.class);
		// Registers before the uri field is set. If the path is already taken, this registration
		// is not stored, yet it still exists.
		UriRegistry.registerUri(uri, this);
		this.uri = uri;
    this.allowedInExecute = allowedInExecute;
	}

  /**
	* Delivery of message.
	*/
  void executeWithPriority(PendingRequest pendingItem, String uri, int priority)
	{
    // Throws NullPointerException if the container's listener has been removed. PushThread catches
    // this and records it as error 6.
    listenerContainer.uriListener.invokeUriWithPriority(uri,priority, pendingItem);
	}

  /**
	* Delivery of message.
	*/
  void execute(PendingRequest pendingItem, String uri)
	{
    listenerContainer.uriListener.invokeUri(uri,pendingItem);
	}


	/**
	 * Notify to remove this subscriber from the uri registration.
	 */
	public void unregister()
	{
		UriRegistry.unregisterUri(this);
	}


	String getUri()
	{
		return uri;
	}

}
