package cip.config;

import cip.cfg.ConfigManager2;
import cip.cfg.XmlConfigParmObject;
import cip.cfg.XmlDefaultConfigParmObject;
import cip.sys.MessageQueueManager;
import codec.xml.XmlConfigObject;
import codec.xml.XmlDefaultConfigObject;

/**
 * The call-control-server flavour of the configuration controller (cip.cfg.ConfigManager2, whose
 * SIP flavour is SipProfileConfig2): ConfigManager2's hooks are handed on to the hooks of this
 * package under the names its handler uses.
 */
public abstract class ConfigHandler extends ConfigManager2
{
    protected ConfigHandler(final MessageQueueManager ctx)
    {
        super(ctx);
    }

    /**
     * The controller for a call-control server (made by cip.cfg.ConfigFactory when SCCP runs).
     */
    public static ConfigManager2 create(final MessageQueueManager ctx)
    {
        // This always gives a CcmConfigHandler, whatever ctx is.
        return new CcmConfigHandler(ctx);
    }

    /** The default SRST port. */
    abstract int getDelay();

    /** A trust list (CTL) event of the security service. */
    abstract void handleFileEvent(int state);

    /** A TFTP transfer of a configuration file ended with this status. */
    abstract void handleTraceEvent(int event, String device);

    /** A firmware upgrade ended with this result. */
    abstract void traceMessage(int config, String label);

    /** The configuration names no call-control server. */
    abstract void resetServer();

    /**
     * Receives the flag passed to setConfigReady.
     */
    abstract void onStateChanged(boolean state);

    /**
     * Answers isConfigChanged.
     */
    abstract boolean canApplyConfig(XmlConfigObject configObj);

    abstract boolean canApplyDefaultConfig(XmlDefaultConfigObject defConfigObj);

    abstract void fillCallAgentConfig(XmlConfigObject configObject, XmlConfigParmObject configParm);

    abstract void fillDefaultCallAgentConfig(XmlDefaultConfigObject dfConfig, XmlDefaultConfigParmObject dfConfigParm);

    /** The configuration was applied. */
    abstract void ensureCallManagerConfigured();

    /** No configuration could be had: the call managers held so far are used. */
    abstract void commitCallManagerChange();

    /**
     * Answers isResetNeeded.
     */
    abstract boolean hasSecureCallManager();

    /**
     * Each final hook below only forwards to one abstract method, often under an unrelated name,
     * e.g. restartDevice to ensureCallManagerConfigured. Subclasses implement the abstract methods
     * and cannot override these hooks, so a new hook needs both a forwarder and a target.
     */
    protected final int getDefaultSrstPort() { return getDelay(); }

    /**
     * handleConfigError passes its error code on as the state of handleFileEvent.
     */
    protected final void handleConfigError(final int error) { handleFileEvent(error); }

    protected final void handleTftpEvent(final int status, final String fileName) { handleTraceEvent(status, fileName); }

    protected final void handleLoadError(final int result, final String loadId) { traceMessage(result, loadId); }

    /**
     * onConfigUpdated maps to resetServer and onConfigFailed maps to commitCallManagerChange.
     */
    protected final void onConfigUpdated() { resetServer(); }

    protected final void onConfigFailed() { commitCallManagerChange(); }

    protected final void setConfigReady(final boolean priority) { onStateChanged(priority); }

    protected final boolean isConfigChanged(final XmlConfigObject config) { return canApplyConfig(config); }

    protected final void copyConfigInfo(final XmlConfigObject config, final XmlConfigParmObject configParmObject) { fillCallAgentConfig(config, configParmObject); }

    protected final void copyDefaultConfigInfo(final XmlDefaultConfigObject config, final XmlDefaultConfigParmObject configParmObject) { fillDefaultCallAgentConfig(config, configParmObject); }

    protected final boolean isResetNeeded() { return hasSecureCallManager(); }

    protected final void restartDevice() { ensureCallManagerConfigured(); }

    protected final boolean isDefaultConfigChanged(final XmlDefaultConfigObject config) { return canApplyDefaultConfig(config); }
}
