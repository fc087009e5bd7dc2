package cip.service;

import cip.push.PendingRequest;
import cip.push.UriListener;

/**
 * What the services browser of this phone supports: icon menus with their icons, busy-lamp
 * directory entries and every object type of the object table; and the handler given to
 * PushApplication for pushed SoftKey: URIs.
 */
final class Settings implements UriListener
{
    /**
     * The single instance is made when the class loads; services stays null until it is set.
     */
    private static final Settings instance = new Settings();

    private Settings()
    {
    }

    /** Icon file menus fetch and show their icons. */
    static boolean isEnabled()
    {
        return true;
    }

    /** Menu items show their icons. */
    static boolean isIconsEnabled()
    {
        return true;
    }

    /** The phone has busy-lamp support; seeds device.config.blfsupported on the first start. */
    static boolean isBlfSupported()
    {
        return true;
    }

    /** Every object type the parser accepts (XsiObjectTypes) may be shown. */
    static boolean isAllowed(Class objectClass)
    {
        return true;
    }

    static Settings getInstance()
    {
        return instance;
    }

    /** the services application, whose shown screen takes pushed SoftKey: URIs */
    Services services;

    /**
     * A pushed SoftKey: URI goes to the services screen shown, as its own soft key would
     * (PushApplication answers the push itself).
     */
    public void invokeUri(String uri, PendingRequest pendingRequest)
    {
        // Before services is set, pushed SoftKey: URIs are dropped.
        if (services != null)
            services.forwardUri(uri, pendingRequest);
    }

    public void invokeUriWithPriority(String uri, int priority, PendingRequest pendingRequest)
    {
    }
}
