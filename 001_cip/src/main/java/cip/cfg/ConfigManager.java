/*
 * Runs as a system module that, once the IP is bound and the system state equals 3, runs a CTL
 * update with retries and then asks the configuration controller for the current configuration.
 * onPreload creates the controller and any missing properties, migrates the reset cause and wires
 * a queued property listener. onLoad looks up the security and reset services, snapshots the host
 * IP and replays the current port status and kernel messages before starting the controller.
 * Property events arrive through the queued handler into propertyChanged, which dispatches on the
 * property name. At most one alert is tracked in pendingMessage, replaced by showMessage and
 * dismissed by clearPendingMessage.
 */
package cip.cfg;

import cip.app.NamedValue;
import cip.app.NotificationManager;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.Tokenizer;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SecurityService;
import cip.setg.IpValidProperty;
import cip.setg.PortConfigProperty;
import cip.setg.StatusProperty;
import cip.sys.DhcpState;
import cip.sys.MessageHandler;
import cip.sys.ModuleControl;
import cip.sys.ResetStatusSource;
import cip.sys.Service;
import cip.sys.ServiceLocator;
import cip.sys.StatusListener;
import cip.sys.StatusMessageSink;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.tftp.TftpServiceApi;

/**
 * The ConfigManager is a system module that manages the configuration of the device.
 * It reacts to changes of the network and system state properties, runs the CTL update
 * and requests the current configuration.
 */
public final class ConfigManager
extends SystemModule
implements ConfigCallbacks, IPropertyListener, ServiceLocator
{
    /** queued interface through which the ConfigCallbacks service is offered */
    private ConfigCallbacks serviceInterface;

    /**
     * Holds the alert currently shown through messageService, or null. showMessage replaces it and
     * clearPendingMessage dismisses it, so this module tracks only one alert at a time.
     */
    private NamedValue      pendingMessage      = null;
    /**
     * Looked up on the first showMessage call rather than in onLoad. clearPendingMessage only
     * touches it when pendingMessage is non-null, and that can only happen after showMessage has
     * set it.
     */
    private NotificationManager               messageService = null;
    /**
     * Fetched in onLoad. Its versionOffset flag decides whether the phrase 789 alert is shown, and
     * it suppresses the IP status alerts while set.
     */
    private PortConfigProperty portStatus;
    /**
     * Fetched in onPreload. The system state and host IP branches read its bound state to decide
     * whether to run the CTL update or trigger a fetch.
     */
    private IpValidProperty ipValidProperty;

    /**
     * Queued handler created in onPreload that dispatches property events back to this object. It
     * is the listener registered for every watched property, so callbacks pass through the
     * module's queue manager.
     */
    private MessageHandler  propertyListener;
    /**
     * Created false in onPreload. It is set true only after retryConfigUpdate returns true, just
     * before the configuration is requested.
     */
    private BooleanProperty secValid;

    /**
     * Reset service looked up in onLoad. It is used to register the reset listener and to request
     * a cold-boot DHCP when the CTL update gives up.
     */
    ModuleControl ctlService;

    private SecurityService securityService;

    /**
     * Last host IP seen, first read in onLoad. The host IP branch of propertyChanged compares each
     * new value against it and ignores notifications that repeat the same address.
     */
    private String          hostIp;

    /**
     * Fetched in onLoad. While true, onActivate and onDeactivate skip the config and CTL work, and
     * the IP validity branch shows phrase 455 instead.
     */
    BooleanProperty ipReleased;

    /**
     * Queued handler wrapping ctlEventHandler. It is created in onLoad, registered with
     * ctlService, and removed from both in onUnload.
     */
    private ResetStatusSource ctlListener;

    /**
     * Built with a reference to this module at construction, so it exists before onLoad wraps it
     * in ctlListener.
     */
    private StatusListener ctlEventHandler = new DhcpStatusListener(this);

    /**
     * Created in onPreload with a back-reference to this module. Its initialize, start and stop
     * are called from onPreload, onLoad and onUnload respectively.
     */
    private ConfigManager2 controller;
    /** Status of the configuration, re-set by the controller when it restarts the device. */
    private int status;

    /**
     * Initialize the ConfigManager instance.
     * @return true if initialized
     */
    @Override
    public boolean onPreload()
        {
        // The base module must preload first. A false result aborts before any property or handler
        // is created.
        if (!super.onPreload())
            return false;

        // initialize logging
        ConfigLog.systemLogger.addLogger(
            ConfigLog.configLogger,
            ConfigLog.logSink
            );

        PropertyManagerServices properties = SystemManager.getPropertyManager();

        // create the configuration controller
        controller = ConfigFactory.createSystemConfig(getQueueManager());
        // The back-reference is set before controller.initialize and controller.start are called.
        controller.configManager = this;

        // create the security mode property
        if (!properties.propertyExists("device.settings.security.securityMode2"))
            properties.addProperty(
                new SecurityModeProperty(), "device.settings.security.securityMode2", true);

        // Like the other properties here, this one is added only when absent, so a value already
        // present is left untouched.
        if (!properties.propertyExists("device.settings.network.devicetype"))
            {
            properties.addProperty(
                new IntegerProperty(ConfigDefaults.getDefaultPort()),
                "device.settings.network.devicetype",
                false
                );
            }

        // create an encryption property
        if (!properties.propertyExists("device.settings.config.encrConfig"))
            properties.addProperty(
                new BooleanProperty(false),
                "device.settings.config.encrConfig",
                true
                );

        // initialize the system configuration
        controller.initialize();

        // listen for events from the properties we're interested in
        propertyListener = getQueueManager().createHandler(
            new IPropertyListener.Dispatcher(this),
            IPropertyListener.family
            );

        // Unlike the properties above, secValid is added without an existence check and starts
        // false on every preload.
        secValid = new BooleanProperty(false);
        properties.addProperty(secValid, "device.settings.network.secvalid", false);

        // Kernel messages, IP validity, system state and DSCP are watched from preload. The host
        // IP and port status listeners are added only in onLoad.
        properties.addListener(
            (IPropertyListener) propertyListener, "device.kernel.messages"
            );
        properties.addListener(
            (IPropertyListener) propertyListener, "device.settings.network.ipvalid2"
            );
        properties.addListener(
            (IPropertyListener) propertyListener, "device.system.systemstate"
            );
        // update the tftp service when the DSCP value changes
        properties.addListener(
            (IPropertyListener) propertyListener, "device.config.io.dscp.config"
            );

        // The cast requires that the ipvalid2 property exists and is an IpValidProperty. It is
        // used again in propertyChanged and onUnload.
        ipValidProperty = (IpValidProperty) (SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipvalid2"));

        // create interface for global callbacks
        serviceInterface = (ConfigCallbacks) getQueueManager().createHandler(
            new ConfigMessageSink(this),
            ConfigCallbacks.family
            );

        //get the property for the last reset cause and populate it if needed.
        try
            {
            // Migrates the reset cause into lastresetcause2. If resetcause is absent, 463 is
            // stored; otherwise the old value is copied and the old property removed.
            IntegerProperty lastResetCause = (IntegerProperty) IntegerProperty.getProperty(
                "device.status.lastresetcause2");
            // If lastresetcause2 does not exist, the migration is skipped entirely.
            if (lastResetCause != null)
                {
                if (!SystemManager.getPropertyManager().propertyExists("device.status.resetcause"))
                    {
                    lastResetCause.setValue(463);
                    lastResetCause.commit();
                    }
                else
                    {
                    IntegerProperty oldResetCause =
                            (IntegerProperty) SystemManager.getPropertyManager().getProperty(
                                    "device.status.resetcause");
                    lastResetCause.setValue(oldResetCause.getValue());
                    lastResetCause.commit();
                    // Because the old property is removed here, the next preload finds resetcause
                    // absent and stores 463.
                    SystemManager.getPropertyManager().removeProperty(oldResetCause);
                    }
                }
            }
            catch (PropertyException pe)
            {
            // A PropertyException is only logged. Preload still continues and returns true.
            if (ConfigLog.isEnabled(LogLevel.WARN))
                {
                ConfigLog.callLogger.warn(
                    getClass().getName(),
                    "onPreload",
                    pe.toString());
                }
            }

        // register service
        SystemManager.registerService(ConfigCallbacks.class, this);
        // Service registration happens just before this return, after serviceInterface has been
        // created, so the queued interface exists by the time other modules can look the service
        // up.
        return true;
        }

    /**
     * Attempt the CTL update up to four times.
     * @return true if the caller should continue the config update.
     */
    private boolean retryConfigUpdate()
        {
        // proceed becomes false only when the fourth attempt returns something other than 0, 1 or
        // 2. That is the method's only false return.
        boolean proceed = true;
        boolean done    = false;

        // Results 0, 1 and 2 end the loop at once, and any other result retries. Example: the
        // results 5, 3, 0 give three attempts, a 4-second pause after the first, and a return of
        // true.
        for (int i = 0; i < 4 && !done; i++)
            {
            // Phrase 736 is shown with no delay, so it stays up until clearPendingMessage
            // dismisses it right after updateCTL returns.
            showMessage(Phrases.getPhrase(736), 1, -1, 0);
            int result = securityService.updateCTL();
            clearPendingMessage();

            if (result == 0)
                {
                // Result 0 records phrase 739 in the status messages and ends the loop with
                // proceed still true.
                done = true && proceed;
                ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                   "device.settings.status.messages")).addTimestamped(
                   Phrases.getPhrase(739));
                
                if (ConfigLog.isEnabled(LogLevel.INFO))
                    {
                    ConfigLog.callLogger.info(
                        this.getClass().getName(),
                        "?",
                        Phrases.getPhrase(739));
                    }
                }
            else if (result == 2)
                {
                // Result 2 reports the last CTL error to the controller and records phrase 738. It
                // still returns true, so callers go on to request the configuration.
                done = true;
                
                controller.handleConfigError(securityService.getLastCTLError());
                StatusProperty messages = (StatusProperty) SystemManager.getPropertyManager().getProperty(
                    "device.settings.status.messages");
                messages.addTimestamped(Phrases.getPhrase(738));
                if (ConfigLog.isEnabled(LogLevel.INFO))
                    {
                    ConfigLog.callLogger.info(
                            this.getClass().getName(), "?",
                            Phrases.getPhrase(738)); 
                    }
                }
            else if (result == 1)
                {
                // Handled like result 2, except that phrase 737 is recorded. The method still
                // returns true.
                done = true;

                controller.handleConfigError(
                    securityService.getLastCTLError());
                ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                   "device.settings.status.messages")).addTimestamped(Phrases.getPhrase(
                   737));
                if (ConfigLog.isEnabled(LogLevel.INFO))
                    {
                    ConfigLog.callLogger.info(
                             this.getClass().getName(),
                             "?",
                             Phrases.getPhrase(737));
                    }
                }
            else
                {
                // the last attempt failed: give up and reset the device
                if (i == 3)
                    {
                    // On the fourth attempt this branch wins even for result 5. The CTL error is
                    // reported, a cold-boot DHCP is requested, and the false return stops the
                    // caller from requesting the configuration.
                    done = true;
                    proceed = false;

                    controller.handleConfigError(securityService.getLastCTLError());
                    ctlService.requestDhcp(DhcpState.COLDBOOT);
                    }
                else if (result == 5)
                    {
                    ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                      "device.settings.status.messages")).addTimestamped(
                      Phrases.getPhrase(737));
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                                this.getClass().getName(),
                                "?",
                                Phrases.getPhrase(737));
                        }
                    // Result 5 on attempts one to three shows phrase 737 for 4000 ms and blocks
                    // for the same time. The alert is then dismissed before the retry.
                    showMessage(Phrases.getPhrase(737), 0, -1, 4000);
                    try
                    {
                    Thread.sleep(4000);
                    }
                    catch (Exception e)
                    {
                    // An interrupted sleep is only logged at debug level, and the retry loop
                    // continues.
                    if (ConfigLog.isEnabled(LogLevel.DEBUG))
                        {
                        ConfigLog.callLogger.debug(
                            this.getClass().getName(), "?",
                            e.toString());
                        }
                    }
                    clearPendingMessage();
                    }
                }
            }
        
        // This final clear runs on every exit from the loop, so no alert raised by this method is
        // left tracked afterwards.
        clearPendingMessage();
        return proceed;
        }

    /**
     * Initialize services associated with this component.
     *
     * @return true if initialization was successful and execution should continue
     */
    @Override
    public boolean onLoad()
        {
        // The base module's load must succeed before any service lookup or listener setup happens.
        if (!super.onLoad())
            return false;

        // initialize security services
        securityService = (SecurityService) SystemManager.getService(
            SecurityService.class).getInterface(SecurityService.class);

        // initialize the reset services
        ctlService = (ModuleControl) SystemManager.getService(
                ModuleControl.class).getInterface(ModuleControl.class);

        // instantiate a listener for reset events
        ctlListener = (ResetStatusSource) getQueueManager().createHandler(
            new StatusMessageSink(ctlEventHandler),
            StatusListener.DEFAULT_FAMILY
            );

        // Reset events reach the DhcpStatusListener in ctlEventHandler through the queued
        // ctlListener and its StatusMessageSink.
        ctlService.addResetListener(ctlListener);

        // The snapshot is taken before the host IP listener is added, so the first notification
        // has a previous address to compare with.
        hostIp = ((StringProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.network.hostipaddress")).getValue();

        SystemManager.getPropertyManager().addListener(
            (IPropertyListener) propertyListener, "device.settings.network.hostipaddress");

        // reference the ip released property
        ipReleased = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
            "device.settings.network.dhcpaddressreleased");

        // reference the port configuration property
        portStatus = (PortConfigProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus");
        // Unlike the other watched properties, port status is observed through the property's own
        // listener list rather than through the property manager.
        portStatus.addListener((IPropertyListener) propertyListener);

        // update the port state now
        propertyChanged(portStatus);

        // process the current kernel messages
        StringProperty messages = (StringProperty) SystemManager.getPropertyManager().getProperty(
            "device.kernel.messages");
        // Like the port status call above, this direct call handles codes already present before
        // the listener existed, so earlier states still produce status entries and alerts.
        propertyChanged(messages);

        // start the configuration controller
        controller.start();
        // The controller starts only after every service, listener and replayed state above is in
        // place.
        return true;
       }

    /**
     * Free up any resources before unloading.
     */
    @Override
    public void onUnload()
        {
        // Teardown runs in this order: stop the controller, then detach each queued handler from
        // its source, then remove the handler from the queue. The same order is used for the
        // property listener, the service interface and the reset listener.
        controller.stop();
        SystemManager.getPropertyManager().removeListener(
            (IPropertyListener) propertyListener, "device.config.io.dscp.config");
        portStatus.removeListener((IPropertyListener) propertyListener);
        ipValidProperty.removeListener((IPropertyListener) propertyListener);
        getQueueManager().removeHandler(propertyListener);

        SystemManager.unregisterService(ConfigCallbacks.class);
        getQueueManager().removeHandler((MessageHandler) serviceInterface);
        ctlService.removeResetListener(ctlListener);
        getQueueManager().removeHandler(ctlListener);

        // shutdown logging
        ConfigLog.systemLogger.removeLogger(ConfigLog.configLogger);
        // The base unload runs last, after this module's own registrations are released.
        super.onUnload();
        }

    /**
     * Clear the currently displayed message.
     */
    private void clearPendingMessage()
        {
        // With nothing pending this does nothing, so callers may invoke it repeatedly.
        if (pendingMessage != null)
            {
            messageService.dismiss(pendingMessage);
            pendingMessage = null;
            }
        }

    /**
     * Display a message alert.
     * @param message the message to display
     * @param severity the severity of the message
     */
    private void showMessage(String message, int severity, int error, int delay)
        {
        // The notification service is looked up on first use and kept for later calls.
        if (messageService == null)
            messageService = (NotificationManager) SystemManager.getService(
                NotificationManager.class).getInterface(NotificationManager.class);

        // The previous alert is dismissed before the new one is built, keeping at most one tracked
        // alert from this module.
        clearPendingMessage();
        pendingMessage = new NamedValue(
            message,
            severity,
            error
            );
        // A delay of zero or less, such as the -1 used for kernel code 3, shows the alert until it
        // is dismissed. A positive delay, such as 4000 in retryConfigUpdate, uses the timed
        // display. The error value is simply placed in the NamedValue.
        if (delay <= 0)
            {
            messageService.show(pendingMessage);
            }
        else
            {
            messageService.showTimed(pendingMessage, delay);
            }
        }

    /**
     * Requests the current configuration unless the IP address has been released.
     */
    @Override
    public void onActivate()
        {
        // Unlike onDeactivate, activation requests the configuration directly without running the
        // CTL update first.
        if (!ipReleased.getValue())
            {
            controller.requestCurrentConfig();
            }
        else
            {
            if (ConfigLog.isEnabled(LogLevel.INFO))
                {
                ConfigLog.callLogger.info(
                           this.getClass().getName(), "?",
                           "Ip Address is released, not updating config.");
                }
            }
        }

    /**
     * Clears the configuration properties and removes the security mode property.
     */
    @Override
    public void onReset()
        {
        // The config properties are cleared before the security mode property is removed. The next
        // onPreload recreates that property because it will be missing.
        controller.clearConfigProperties();
        // remove security mode property on reset
        try
            {
            // A failure to remove the property is only logged at warn level.
            SystemManager.getPropertyManager().removeProperty("device.settings.security.securityMode2");
            }
        catch (PropertyException pe)
            {
            if (ConfigLog.isEnabled(LogLevel.WARN))
                {
                ConfigLog.callLogger.warn(
                     this.getClass().getName(),
                     "?", pe.toString());
                }
            }
        }

    /**
     * Runs the CTL update and then requests the current configuration,
     * unless the IP address has been released.
     */
    @Override
    public void onDeactivate()
        {
        if (!ipReleased.getValue())
            {
            // secValid is set and the configuration requested only when the CTL update did not
            // give up. After a fourth failure, a cold-boot DHCP has already been requested
            // instead.
            if (retryConfigUpdate())
                {
                secValid.setValue(true);
                controller.requestCurrentConfig();
                }
            }
        else
            {
            if (ConfigLog.isEnabled(LogLevel.INFO))
                {
                ConfigLog.callLogger.info(
                           this.getClass().getName(), "?",
                           "Ip Address is released, not updating CTL.");
                }
            }
        }

    /**
     * Obtain a reference to one of this component's public services.
     * @param serviceClass the class of the requested service
     */
    @Override
    public Service getInterface(Class serviceClass)
        {
        // Callers asking for ConfigCallbacks get the queued serviceInterface rather than this
        // object, so their calls pass through the module's queue. Any other class is resolved by
        // the base module.
        if (serviceClass.equals(ConfigCallbacks.class))
            return serviceInterface;

        return super.getInterface(serviceClass);
        }

    /**
     * Reacts to changes of the watched properties. For the kernel messages
     * property, a string of comma-separated integer codes is parsed and a
     * status message is recorded for each known code.
     * @param prop The property that changed.
     */
    @Override
    public void propertyChanged(Property prop)
        {
        // Dispatch is by property name, and names not matched below are ignored.
        if (prop.getName().equals("device.kernel.messages"))
            {
            StringProperty messages = (StringProperty) prop;
            // Example: the value "3,5" records phrases 455 and 411 and also shows phrase 455 as an
            // alert. Codes outside 1 to 6 are skipped. A token that is not an integer makes
            // Integer.parseInt throw, and the remaining codes are not processed.
            Tokenizer t = new Tokenizer(
                messages.getValue(), ",");
            int numTokens = t.countTokens();
            int val = 0;
            for (int i = 0; i < numTokens; i++)
                {
                val = Integer.parseInt((String)t.nextToken());
                if (val == 1)
                    {
                    ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.status.messages")).addTimestamped(
                        Phrases.getPhrase(456));
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                            this.getClass().getName(),
                            "?",
                            Phrases.getPhrase(456));
                        }
                    }
                else if (val == 2)
                    {
                    ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                         "device.settings.status.messages")).addTimestamped(
                         Phrases.getPhrase(402));
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                            this.getClass().getName(),
                            "?",
                            Phrases.getPhrase(402));
                        }
                    }
                else if (val == 3)
                    {
                    ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                         "device.settings.status.messages")).addTimestamped(
                         Phrases.getPhrase(455));
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                            this.getClass().getName(),
                            "?",
                            Phrases.getPhrase(455));
                        }
                    // Only code 3 also raises an alert. Its delay of -1 keeps it on screen until
                    // it is dismissed or replaced.
                    showMessage(Phrases.getPhrase(455), 0, 0, -1);
                    }
                else if (val == 4)
                    {
                    ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.status.messages")).addTimestamped(
                        Phrases.getPhrase(408));
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                            this.getClass().getName(),
                            "?",
                            Phrases.getPhrase(408));
                        }
                    }
                else if (val == 5)
                   {
                    ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.status.messages")).addTimestamped(
                        Phrases.getPhrase(411));
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                           this.getClass().getName(),
                           "?",
                           Phrases.getPhrase(411));
                        }
                    }
                 else if (val == 6)
                     {
                     ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                          "device.settings.status.messages")).addTimestamped(
                          Phrases.getPhrase(406));
                     if (ConfigLog.isEnabled(LogLevel.INFO))
                         {
                         ConfigLog.callLogger.info(
                           this.getClass().getName(),
                           "?",
                           Phrases.getPhrase(406));
                         }
                     }
                }
            }
        else if (prop.getName().equals("device.settings.network.ipvalid2"))
            {
            if (ConfigLog.isEnabled(LogLevel.INFO))
                {
                StringBuffer msg = new StringBuffer();
                msg.append("IP_VALID changed: " +
                                       (((IntegerProperty) prop).getValue()) +
                                       "  " +
                                       "\n");
                msg.append("PropertyChanged: " + portStatus.toString());
                ConfigLog.callLogger.info(
                           this.getClass().getName(), "?", msg.toString());
                }
            // A bound IP runs the CTL update only while the system state is 3. Otherwise nothing
            // happens here, and the system state branch runs the update once state 3 is reached
            // with the IP still bound.
            if (((IpValidProperty) prop).isBound())
                {
                int systemstate = ((IntegerProperty) (SystemManager.getPropertyManager()
                            .getProperty("device.system.systemstate"))).getValue();

                if (systemstate == 3)
                    {
                    if (retryConfigUpdate())
                        {
                        secValid.setValue(true);
                        controller.requestCurrentConfig();
                        }
                    }
                }
            else
                {
                // While the port version offset is set, no IP alert is shown, so the phrase 789
                // alert from the port status branch is not replaced.
                if (!portStatus.versionOffset())
                    {
                    // If the IP is released, phrase 455 is shown with error 5. A value of 15 shows
                    // phrase 456. Any other value shows phrase 442 at severity 1 with error 5.
                    if (ipReleased.getValue())
                        {
                        showMessage(Phrases.getPhrase(455), 0, 5, 0);
                        }
                    else
                        {
                        if (((IpValidProperty) prop).getValue() == 15)
                            {
                            showMessage(Phrases.getPhrase(456), 0, 0, 0);
                            }
                        else
                            {
                            showMessage(Phrases.getPhrase(442), 1, 5, 0);
                            }
                        }
                    }
                }
            }
        else if (prop.getName().equals("device.system.systemstate"))
            {
            // System state values other than 3 are ignored.
            if (((IntegerProperty) prop).getValue() == 3)
                {
                if (ConfigLog.isEnabled(LogLevel.INFO))
                    {
                    ConfigLog.callLogger.info(
                               this.getClass().getName(), "?",
                               "PropertyChanged: " + prop.toString());
                    }
                // Same flow as the IP validity branch, except that ipReleased is not checked here.
                if (ipValidProperty.isBound())
                    {
                    if (retryConfigUpdate())
                        {
                        secValid.setValue(true);
                        controller.requestCurrentConfig();
                        }
                    }
                else
                    {
                    if (!portStatus.versionOffset())
                        {
                        if (ipValidProperty.getValue() == 15)
                            {
                            showMessage(Phrases.getPhrase(456), 0, 0, 0);
                            }
                        else
                            {
                            showMessage(
                                Phrases.getPhrase(442),
                                1,
                                5,
                                0);
                            }
                        }
                    else
                        {
                        // With the port offset set, the port status branch is rerun, which shows
                        // and records phrase 789.
                        propertyChanged(portStatus);
                        }
                    }
                }
            }
        else if (prop.getName().equals("device.settings.network.swportstatus"))
            {
            // While the offset is set, phrase 789 is shown and recorded. Once it clears, any
            // pending alert is dismissed, including one raised by another branch.
            if (portStatus.versionOffset())
                {
                showMessage(Phrases.getPhrase(789),
                            0, 0, 0);
                ((StatusProperty) SystemManager.getPropertyManager().getProperty(
                     "device.settings.status.messages")).addTimestamped(Phrases.getPhrase(789));
                }
            else
                {
                clearPendingMessage();
                }
            }
        else if (prop.getName().equals("device.config.io.dscp.config"))
            {
            // pass the new DSCP value to the tftp service
            ((TftpServiceApi) SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class)).
                changeTos(((IntegerProperty) prop).getValue());
            }
        else if (prop.getName().equals("device.settings.network.hostipaddress"))
            {
            // A notification repeating the same address does nothing. A new address while the IP
            // is still bound triggers a property fetch rather than a CTL update.
            String oldIp = hostIp;
            hostIp = ((StringProperty) prop).getValue();
            if (!oldIp.equals(hostIp))
                {
                if (ConfigLog.isEnabled(LogLevel.INFO))
                    {
                    ConfigLog.callLogger.info(
                               this.getClass().getName(),
                               "propertyChanged",
                               "oldIp=" + oldIp + " current ip=" + hostIp);
                    }
                if(ipValidProperty.isBound())
                    {
                    if (ConfigLog.isEnabled(LogLevel.INFO))
                        {
                        ConfigLog.callLogger.info(
                                   this.getClass().getName(),
                                   "propertyChanged",
                                   "Sending a property fetch request because the IP changed although the IP is still valid  ");
                        };
                    SystemManager.getPropertyManager().triggerFetch();
                    }
                }
            }
        return;
        }

    @Override
    public void propertyAdded(Property prop)
        {
        // A DSCP property added after startup has its initial value forwarded to the tftp service
        // exactly as a change would be.
        if (prop.getName().equals("device.config.io.dscp.config"))
            {
            propertyChanged(prop);
            }
        }

    @Override
    public void propertyRemoved(Property prop)
        {
        // Removal of a watched property needs no action.
        return;
        }

    /**
     * These accessors are package-private, so only classes in cip.cfg can read or replace status.
     */
    int getStatus()
    {
        return status;
    }

    void setStatus(int status)
    {
        this.status = status;
    }
}
