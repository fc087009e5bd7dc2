package cip.app;

import cip.help.InfoController;
import cip.help.InfoDisplayable;
import cip.help.InfoSelectedListener;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Reservation;
import cip.sys.ReservationListener;
import cip.sys.ResourceQueue;
import cip.sys.SystemManager;
import cip.sys.SystemModule;

/**
 * An application. Applications can be prioritized, focused, lowered,
 * minimized, and closed, and accept input from the platform keypad & navigation
 * keys.
 */
public abstract class Application extends SystemModule
    implements InfoSelectedListener, ReservationListener
{


    /**
     * An application's default ID.
     */
    public static final int APP_ID_UNDEFINED = 0;
    
    /**
     * The first local application ID.
     */
    public static final int APP_ID_LOCAL_FIRST = 1;
    
    /**
     * The last local application ID.
     */
    public static final int APP_ID_LOCAL_LAST = 100;
    
    /**
     * Normal state.
     */
    public static final int STATE_NORMAL = 0;
    
    /**
     * Alerting state.
     */
    public static final int STATE_ALERTING = 1;
    
    /**
     * Name of the parameter holding the application ID.
     */
    private static final String APP_ID_PROPERTY = "appId";

    /**
     * Demand focus.
     */
    public static final int DEMAND_FOCUS = 1;

    /**
     * Request focus.
     */
    public static final int REQUEST_FOCUS = 2;
    
    /**
     * Logical application ID.
     */
    private int appId = APP_ID_UNDEFINED;

    /**
     * Environment wrapper.
     */
    private ApplicationEnvironment environment = null;

    /**
     * Adapter that turns queued item events back into calls on this application; both global sinks
     * made in getGlobalSink wrap this one instance.
     */
    private final FocusEventAdapter listener = new FocusEventAdapter(this);

    private boolean suspended = false;
    private boolean loaded = false;

    /**
     * Set in onLoad only when a help manager exists, so it stays null when there is none.
     */
    protected InfoDisplayable helpInterface;

    /**
     * Reservation on the idle phone component, taken in onLoad and released in onUnload; onUnload
     * assumes onLoad has run.
     */
    protected Reservation idlePhoneFeature;

    public final ApplicationEnvironment getEnvironment()
    {
        return environment;
    }
    
    /**
     * Package-private so that only code in this package can bind the environment.
     */
    final void setApplicationEnvironment(ApplicationEnvironment appenv)
    {
        this.environment = appenv;
    }
    
    public final int getAppId()
    {
        return appId;
    }
    
    protected abstract Object getFocusToken();

    public abstract int getDisplayId();

    /**
     * Raise this application above all the others.
     */
    public final void raise()
    {
        // Raising without arguments demands focus rather than just requesting it.
        raise(DEMAND_FOCUS);
    }

    /**
     * Raise this application above all the others.
     */
    public final void raise(boolean demandFocus)
    {
        // The boolean picks whether focus may be granted from any position; the policy is always
        // DEMAND_FOCUS.
        SystemManager.getApplicationManager().raiseApplication(this, demandFocus, DEMAND_FOCUS);
    }

    public final void raise(int policy)
    {
        // Always grants focus and passes the caller's policy (DEMAND_FOCUS or REQUEST_FOCUS) to
        // the focus change.
        SystemManager.getApplicationManager().raiseApplication(this, true, policy);
    }

    /**
     * Minimize application.
     */
    public final void minimize()
    {
        SystemManager.getApplicationManager().minimizeApplication(this);
    }

    public final void lower()
    {
        SystemManager.getApplicationManager().lowerApplication(this);
    }

    public final void lowerFully()
    {
        // Unlike lower, this always moves the application to the last position, skipping the
        // manager's search for not-ready or finished environments.
        SystemManager.getApplicationManager().sendToBottom(this);
    }

    /**
     * Return focus from notifyGetFocus
     */
    protected final void yieldFocus()
    {
        // Must be called while a focus change is pending; the manager ignores a yield from an
        // environment other than the one being lowered.
        SystemManager.getApplicationManager().yieldFocus(environment);
    }

    /**
     * Keep focus instead of yielding it.
     */
    protected final void noYieldFocus()
    {
        // Cancels the pending raise so that focus stays here; it only has an effect if this
        // environment is the one being lowered.
        SystemManager.getApplicationManager().releaseFocus(environment);
    }

    /**
     * Get a boolean value indicating whether this object is the focused
     * application.
     * @return true if this object is the focused application
     */
    public final boolean isInFocus()
    {
        ApplicationManager appMgr = SystemManager.getApplicationManager();
        // Returns false, not an exception, while no application manager is registered.
        return (appMgr == null) ? false : equals(appMgr.getFocusedApplication());
    }

    public final boolean isActive()
    {
        // With no environment bound the application reads as inactive, so it counts as inactive
        // before onLoad.
        return (environment != null) ? environment.isReady() : false;
    }

    public final void setActive(boolean active, ApplicationStatus status)
    {
        if (environment != null)
        {
            environment.setStatus(active, status);
        }
    }

    /**
     * Deactivates this application through the ApplicationManager.
     */
    public final void featureInvokedApplicationInactive()
    {
        SystemManager.getApplicationManager().closeApplication(this);
    }

    /**
      * Return application specific state
      * @return AppState
      */
    public final int getApplicationState()
    {
        // Falls back to STATE_NORMAL with no environment; the setters below drop their values
        // silently in that case.
        return (environment != null) ? environment.getMode() : Application.STATE_NORMAL;
    }

     /**
      * Set application specific state
      * @param state
      */
    public final void setApplicationState(int state)
    {
        if (environment != null)
        {
            environment.setMode(state);
        }
    }

    /**
     * Get dynamic features
     * @return Feature[]
     */
    public final Feature[] getDynamicFeatures()
    {
        // Returns an empty array rather than null, so callers can loop without a null check.
        return (environment != null) ? environment.getItems() : new Feature[0];
    }

    /**
     * Set dynamic (labeled) features
     * @param features
     */
    public final void setDynamicFeatures(Feature[] features)
    {
        if (environment != null)
        {
            environment.setItems(features);
        }
    }

    /**
     * Return feature at keypad loacation
     *
     * @param key
     * @return Feature by keypad key
     */
    public final Feature getKeypadFeature(KeypadKey key)
    {
        return (environment != null) ? environment.getItem(key) : null;
    }

    /**
     * Set feature at given keypad acccelerator
     *
     * @param key
     * @param feature
     */
    public final void setKeypadFeature(KeypadKey key, Feature feature)
    {
        if (environment != null)
        {
            environment.setItem(key, feature);
        }
    }

    /**
     * Return feature at given d-pad direction.
     *
     * @param state
     * @return navigation feature by state
     */
    public final Feature getNavigationFeature(ButtonState state)
    {
        return (environment != null) ? environment.getStateItem(state) : null;
    }

    /**
     * Set Feature at given ButtonState.
     *
     * @param state
     * @param feature
     */
    public final void setNavigationFeature(ButtonState state, Feature feature)
    {
        if (environment != null)
        {
            environment.setStateItem(state, feature);
        }
    }

    /**
     * Get persistent status.
     */
    public final StatusLine getStatus()
    {
        return (environment != null) ? environment.getDefaultFeature() : null;
    }

    /**
     * Set default status feature.
     * @param status
     */
    public final void setStatus(StatusLine status)
    {
        if (environment != null)
        {
            environment.setFeature(status);
        }
    }

    public final void setStatus(StatusLine status, long timeout)
    {
        if (environment != null)
        {
            environment.setFeatureTimeout(status, timeout);
        }
    }

    protected final void gettingFocus(ApplicationEnvironment s)
    {
        if (AppLogging.isLoggable(LogLevel.INFO))
        {
            // The method name is logged in place of a real source location, which is "?".
            AppLogging.logger.logInfo(getClass().getName(), "?",
              "gettingFocus");
        }
    }
    
    /**
     * Notification callback that this object gained focus. Applications may
     * override this method to update prompts or notify the user of their
     * status.
     * @param s the environment of this application
     */ 
    protected void gotFocus(ApplicationEnvironment s)
    {
        if (AppLogging.isLoggable(LogLevel.INFO))
        {
            AppLogging.logger.logInfo(getClass().getName(), "?",
              "gotFocus");
        }
    }

    /**
     * Notification callback that this object lost focus. Applications may
     * override this method to update prompts or notify the user of their status.
     * In the default implementation, focus is always yielded.
     * @param s the environment of this application
     */ 
    protected void lostFocus(ApplicationEnvironment s, int event)
    {
        if (AppLogging.isLoggable(LogLevel.INFO))
        {
            AppLogging.logger.logInfo(getClass().getName(), "?",
              "lostFocus");
        }

        // The default reply to losing focus is to let the pending focus change go ahead; an
        // override that skips this and does not call noYieldFocus leaves the change waiting.
        yieldFocus();
    }
    
    /**
     * Called when the application will return focus from <code>notifyGetFocus</code>.
     * @param s the application's context.
     */
    protected void noGotFocus(ApplicationEnvironment s) 
    {
        if (AppLogging.isLoggable(LogLevel.INFO))
        {
            AppLogging.logger.logInfo(getClass().getName(), "?",
              "noGotFocus");
        }
    }

    /**
     * Notification callback that this object has been minimized. Applications may
     * override this method to perform any cleanup that is necessary. 
     * @param s the environment of this application
     */ 
    protected void minimized(ApplicationEnvironment s)
    {
        if (AppLogging.isLoggable(LogLevel.INFO))
        {
            AppLogging.logger.logInfo(getClass().getName(), "?",
              "minimized");
        }
    }

   /**
     * Notification callback that a feature of this application was invoked.
     * @param feature
     * @param label
     */
    protected void onItemSelected(Feature feature, int label)
    {
        if (AppLogging.isLoggable(LogLevel.INFO))
        {
            AppLogging.logger.logInfo(getClass().getName(), "?",
              "featureInvoked ( " + feature.getLabel() + " )");
        }
    }

    public void handleEvent(final ItemLayoutListener listener)
    {
    }

    /**
     * Completes the preloading sequence by grabbing the appId property.
     * @return true to continue loading.
     * @see SystemModule#onPreload()
     */
    @Override
    protected boolean onPreload()
    {
        // The appId is read only if the base preload succeeded, and the result of the base call is
        // returned unchanged.
        boolean baseOk = super.onPreload();
        
        if (baseOk)
        {
            try
            {
                // A parameter of another property type is ignored by the catch below, so appId
                // stays APP_ID_UNDEFINED, as it does when the parameter is missing.
                IntegerProperty appIdProperty = (IntegerProperty)getParameter(APP_ID_PROPERTY);
                if (appIdProperty != null)
                {
                    appId = appIdProperty.getValue();
                }
            }
            catch (ClassCastException ex)
            {
            }        
        }

        return baseOk;
    }

    /**
     * Performs universal application loading by registering the application
     * with its manager and then allowing all child classes to complete
     * the process.
     * @return true to continue loading
     * @see #finishLoad()
     */
    @Override
    protected final boolean onLoad()
    {
        /*
         * The application adds itself to the application manager.
         */
        SystemManager.getApplicationManager().addApplication(
          this,
          (ItemListener)getQueueManager().createProxy(getGlobalSink(ItemListener.factory), ItemListener.factory),
          (ItemIndexListener)getQueueManager().createProxy(getGlobalSink(ItemIndexListener.FACTORY3), ItemIndexListener.FACTORY3)
        );

        // Help is optional, and both registration here and removal in onUnload depend on the help
        // manager being there.
        InfoController help = SystemManager.getHelpManager();
        if (help != null)
        {
            help.addListener2(this);
            
            this.helpInterface = (InfoDisplayable)SystemManager.getService(InfoDisplayable.class).getInterface(InfoDisplayable.class);
        }
    
        // The reservation is made with this application as its listener; the 15 is passed to
        // reserve as given.
        this.idlePhoneFeature = SystemManager.getComponent("application.idlephone").reserve(this, 15);
    
        // Subclasses finish loading here because onLoad is final; their result decides whether
        // loading continues.
        return finishLoad();
    }

    @Override
    protected final void onUnload()
    {
        // Releases the reservation before detaching from help and before notifyUnloaded, so the
        // resource is freed even if an override of notifyUnloaded fails.
        this.idlePhoneFeature.release();

        InfoController help = SystemManager.getHelpManager();
        if (help != null)
        {
            help.removeListener2(this);
        }
        
        notifyUnloaded();
    }

    /**
     * Called at the end of onLoad so that child classes can complete loading.
     * @return boolean true to continue loading
     */
    protected boolean finishLoad()
    {
        return true;
    }

    /**
     * Acts as a mux for ItemListener and ItemIndexListener.
     * @param family the message family.
     * @return a new global MessageSink, or null if the family is unsupported.
     * @see <code>MessageSink</code>
     */
    @Override
    public MessageSink getGlobalSink(MessageFamily family)
    {
        MessageSink sink;
        if (family.equals(ItemListener.factory))
        {
            // Both sinks share the one adapter, so item and index events reach the same
            // application callbacks.
            sink = new AppMessageSink(listener);
        }
        else if (family.equals(ItemIndexListener.FACTORY3))
        {
            sink = new ItemEventSink(listener);
        }
        else
        {
            // Any other family gets no sink, and the caller receives null.
            sink = null;
        }
        
        return sink;
    }

    @Override
    public void onQueued(Reservation res, ResourceQueue requester)
    {
    }

    @Override
    public void onReleased(Reservation res, ResourceQueue requester)
    {
    }

    @Override
    public void onGranted(Reservation res, ResourceQueue requester)
    {
    }

    @Override
    public void onRequestChanged(Reservation res, ResourceQueue requester, boolean added)
    {
        // Any change in who is requesting the resource cancels this reservation at once.
        res.cancel();
    }
    
    public void setIdlePhoneEnabled(boolean enabled)
    {
        // Throws a NullPointerException if called before onLoad has made the reservation.
        idlePhoneFeature.setRequested(enabled);
    }
    
    /**
     * Performs whatever cleanup that is necessary.
     * Child classes must override this method and invoke the parent.
     * @see SystemModule#unloaded()
     */
    protected void notifyUnloaded()
    {
        // Overrides must call this so that unloaded() still runs.
        unloaded();
    }

    @Override
    public void selectedInfo()
    {
    }

    /**
    * Idle priority of this application; subclasses may override it.
    */
    public int getIdlePriority()
    {
        // The default idle priority is 0.
        return 0;
    }

}
