package cip.cfg;

import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * The configuration service (ConfigManager) for other parts: fetch the configuration again on
 * activate or deactivate (the latter after a CTL update), clear it on reset. Through the handle
 * from getInterface the calls are queued to the ConfigManager.
 */
public interface ConfigCallbacks extends Service
{
    /**
     * ConfigMessageSink checks this family's id before it dispatches message ids 1 to 3.
     */
    MessageFamily family = new NotifierFactory();

    void onActivate();

    void onDeactivate();

    void onReset();
}
