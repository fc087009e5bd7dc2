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

    /**
     * PushApplication answers a pushed SoftKey: URI itself; the services screens take their soft
     * keys from the objects they show, so nothing more is done here.
     */
    public void invokeUri(String uri, PendingRequest pendingRequest)
    {
    }

    public void invokeUriWithPriority(String uri, int priority, PendingRequest pendingRequest)
    {
    }
}
