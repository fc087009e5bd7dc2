package cip.app;

import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.ResourceQueue;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemModule;
import cip.sys.ModuleStateListener;
import cip.xsi.XsiApplication;

import java.util.Vector;

/**
 * Manages currently loaded applications. Applications are prioritized and can
 * be raised, lowered, minimized, or closed. The focused application receives
 * events from the platform. The focused application is typically at the top of
 * the application stack.
 *
 * 
 * @see ApplicationManager#getFocusedApplication()
 * @see ApplicationManager#getFocusedEnvironment()
 */
public abstract class ApplicationManager extends SystemModule implements IntegerTarget, AppHandler, UriListener, ModuleStateListener
{
   /**
    * Applications that have been added to the manager.
    */
   private final Vector applications = new Vector();

   /**
    * Detects and initiates a pending listener update.
    */
   private ApplicationManagerWorker yieldWatcher = null;

   /**
    * The emvironment that currently has focus.
    */
   ApplicationEnvironment focusedEnvironment = null;

   /**
    * The environment from which focus is being removed. When the focused
    * environment yields focus its token is remembered.
    */
   private ApplicationEnvironment loweringEnvironment = null;

   /**
    * Newly raised environment that is passed to its application's
    * gotFocus method.
    */
   ApplicationEnvironment raisedEnvironment = null;

   /**
    * Guards the focus-change fields (lowering, raised and focused environment); handleUnload takes
    * this before the list monitor, and the other paths should keep that order to avoid deadlock.
    */
   private final Object lock = new Object();

    IntegerProperty systemStateProperty;

    private ResourceQueue idlePhone;
    int systemState;
    private UriListenerProxy uriHandler;
    private UriRegistration uriPrefixHandler;
    private AppEventListener interfaceRegistry;
    private IntegerMessageSender listenerHandler;

    private long lastActivityTime = System.currentTimeMillis();
    
    /**
     * Listener that tracks the system state property; requestFocusChange uses systemState to
     * choose its path.
     */
    private IPropertyListener systemStateListener = new StateChangeListener(this);
   
    @Override
    protected boolean getUsesSystemQueue()
    {
        return false;
    }

    @Override
    protected boolean getQueueResizable()
    {
        return false;
    }
    
    @Override
    protected int getInitialQueueLength()
    {
        return ApplicationConstants.DEFAULT_PRIORITY;
    }
    
    @Override
    protected int getQueuePriority()
    {
        // Fixed priority for this manager's own queue; the queue is not the shared system queue
        // and cannot grow.
        return 9;
    }
    
    /**
     * Registers this manager with the SystemManager and creates the idle
     * phone resource.
     * @see cip.sys.SystemModule#onPreload()
     * @see ApplicationManager
     */
    @Override
    protected boolean onPreload()
    {
        boolean isLoadable = super.onPreload();

        if (isLoadable)
        {
            // Registers globally only when loadable, but the idle phone queue below is created and
            // registered in either case.
            SystemManager.setApplicationManager(this);
            yieldWatcher = new ApplicationManagerWorker(this);
            AppLogging.loggerService.addLogger(AppLogging.appLogger, AppLogging.logHandler);
        }

        // The name must match the one Application.onLoad passes to SystemManager.getComponent, or
        // reserve runs on a missing component.
        idlePhone = new ResourceQueue("application.idlephone", false);
        SystemManager.registerComponent(idlePhone);

        return isLoadable;
    }

    /**
     * Overrides the super method by enabling the idle phone resource, grabbing the system state,
     * adding a URI listener proxy and binding to the app controller interface 
     * trigger service.
     * @return true to continue loading.
     */
    @Override
    protected boolean onLoad()
    {
        // Until onLoad runs the idle phone queue exists but is disabled.
        idlePhone.setEnabled(true);
        
        try
        {
            this.systemStateProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.system.systemstate");
            // If the property lookup fails, systemState keeps its default of 0, so focus changes
            // are only recorded and never queued.
            this.systemState = systemStateProperty.getValue();
            this.systemStateProperty.addListener(systemStateListener);
        }
        catch (PropertyException ex)
        {
            if (AppLogging.isLoggable(LogLevel.DEBUG))
            {
                AppLogging.logger.logException(ex);
            }
        }

        this.uriHandler = (UriListenerProxy)getQueueManager().createProxy(new UriListenerSink(this), UriListener.family);
        // Routes URIs that start with "App:" to invokeUri through the proxy's queue.
        this.uriPrefixHandler = new UriRegistration(uriHandler, "App:");

        this.interfaceRegistry = (AppEventListener)SystemManager.getService(AppFeature2.class).getInterface(AppEventListener.class);
        
        this.listenerHandler = (IntegerMessageSender)getQueueManager().createProxy(new IntegerMessageSink(this), IntegerTarget.family);
        // The same proxy is later removed, both from the registry and from the queue manager, in
        // onUnload.
        this.interfaceRegistry.addListener(this.listenerHandler, IntegerTarget.class);
        
        return true;
    }

    @Override
    protected void onUnload()
    {
        SystemManager.unregisterComponent(idlePhone);
        
        this.uriPrefixHandler.unregister();
        getQueueManager().removeProxy(this.uriHandler);
        
        this.interfaceRegistry.removeListener(this.listenerHandler, IntegerTarget.class);
        getQueueManager().removeProxy(this.listenerHandler);
        
        AppLogging.loggerService.removeLogger(AppLogging.appLogger);
        // The application manager reference is cleared from SystemManager
        // and the yield watcher is shut down.
        SystemManager.setApplicationManager((ApplicationManager)null);
        // The manager is cleared from SystemManager before the worker is shut down, so new lookups
        // no longer find it while pending work is dropped.
        yieldWatcher.shutDown();
        super.onUnload();
    }

    /**
     * Do nothing - applications are registered by their application
     * environment.
     */
    @Override
    public void handleAdd(SystemModule app) {}

    /**
     * Do nothing.
     */
    @Override
    public void handleRemove(SystemModule app) {}
    
    /**
     * Do nothing.
     */
    @Override
    public void handleStart(SystemModule app) {}
    
    /**
     * Do nothing.
     */
     @Override
     public void handleStop(SystemModule app) {}

     /**
      * Unloading the focused application moves focus to the new head of the list, or to null when
      * the list is empty.
      */
     @Override
     public void handleUnload(final SystemModule module)
    {
        // Synchronize on the lock then the list.
        synchronized (getLock())
        {
            // Lock order is the manager lock, then the list monitor.
            synchronized (applications)
            {
                // Locate and remove the application.
                ApplicationEnvironment e = ((Application)module).getEnvironment();
                // Removal is done first so the unloaded environment cannot be picked as the next
                // focus.
                applications.removeElement(e);

                // If the environment is the one that is being unloaded then
                // focus must be changed.
                if (e == focusedEnvironment)
                {
                    // Try to get the first environment.
                    ApplicationEnvironment next;
                    if (applications.isEmpty())
                    {
                        next = null;
                    }
                    else
                    {
                        next = (ApplicationEnvironment)applications.firstElement();
                    }

                    // The old lowering environment is removed.
                    loweringEnvironment = null;

                    // Init changing focus without lowering.
                    requestFocusChange(null, next, Application.DEMAND_FOCUS);
                }

                // Finish clean-up.
                e.onDetach();
            }
        }
    }

    /**
     * Raise an application.
     * @param app the application to raise to the top of the application
     * stack.
     * @param grantFocus true starts a focus change from any position below the top
     * @param policy the focus policy passed to the focus change
     */ 
    public void raiseApplication(Application app, boolean grantFocus, int policy)
    {
        // The application must already be added; a null environment fails at setFinished.
        ApplicationEnvironment newEnvironment = app.getEnvironment();
        
        // This has to be from beginning to end.
        synchronized (getLock())
        {
        synchronized (applications)
        {
            // Clear off the finished flag.
            newEnvironment.setFinished(false);
            
            int position = applications.indexOf(newEnvironment);
            // An application already at the head that nobody has focused yet still gets a focus
            // change.
            if (position == 0 && focusedEnvironment == null)
            {
                // Use the policy.
                requestFocusChange(null, newEnvironment, policy);
            }
            else if (position > 0)
            {
                // Without grantFocus, fromPosition is 0 only for position 1, so an application at
                // index 1 gets focus but deeper ones do not move. For example, position 3 gives
                // fromPosition 2 and nothing happens.
                int fromPosition = (grantFocus) ? 0 : (position - 1);
                if (fromPosition == 0)
                {
                    ApplicationEnvironment oldEnvironment = focusedEnvironment;
                    // Use the policy.
                    requestFocusChange(oldEnvironment, newEnvironment, policy);
                }
            }
        }
        }
    }
    
    /**
     * Lower an application.
     * @param app the application to lower to the bottom of the application
     * stack.
     */ 
    public void lowerApplication(Application app)
    {
        ApplicationEnvironment appEnv = app.getEnvironment();
        synchronized (getLock())
        {
        synchronized (applications)
        {
            int oldPos = applications.indexOf(appEnv);
            int lastPos = (applications.size()-1);
            // Does nothing if the application is absent or already last.
            if ((oldPos > -1) && (oldPos < lastPos))
            {
                applications.removeElementAt(oldPos);
                int newPos = (applications.size()-1);
                
                boolean newPosFound = false;
                int counter;
                // Looks for the first environment that is not ready or is finished, in all but the
                // last slot of the list after removal, and puts the lowered one in front of it.
                for (counter=0; counter<newPos; counter++)
                {
                    ApplicationEnvironment currEnv = (ApplicationEnvironment)applications.elementAt(counter);
                    if ((currEnv.isReady() == false) || (currEnv.isFinished() == true))
                    {
                        newPosFound = true;
                        break;
                    }
                }
                
                if (newPosFound == true)
                {
                    applications.insertElementAt(appEnv, counter);
                }
                else
                {
                    // If none is found, counter equals newPos and this inserts at the end. For
                    // example, with 4 entries after removal, newPos is 3 and the insert is at
                    // index 4.
                    int insert = (counter+1);
                    applications.insertElementAt(appEnv, insert);
                }

                // The top application moved down, so focus changes to the new top.
                if (oldPos == 0)
                {
                    // Focus goes to whatever is now at index 0, with the lowered environment as
                    // the one losing focus.
                    requestFocusChange(appEnv, (ApplicationEnvironment)applications.elementAt(0), Application.DEMAND_FOCUS);
                }
            }
        }
        }
    }

    public void sendToBottom(Application app)
    {
        ApplicationEnvironment appEnv = app.getEnvironment();

        // This has to be from beginning to end.
        synchronized (getLock())
        {
        synchronized (applications)
        {
            int oldPos = applications.indexOf(appEnv);
            int newPos = (applications.size()-1);
            // The same guard as lowerApplication: absent or already last does nothing.
            if ((oldPos > -1) && (oldPos < newPos))
            {
                applications.removeElementAt(oldPos);
                // newPos was taken before the removal, so after it this index is the end of the
                // list.
                applications.insertElementAt(appEnv, newPos);

                // The top application moved down, so focus changes to the new top.
                if (oldPos == 0)
                {
                    requestFocusChange(appEnv, (ApplicationEnvironment)applications.elementAt(0), Application.DEMAND_FOCUS);
                }
            }
        }
        }
    }

    /**
     * Iconify application.
     * @param app the application to minimize
     */ 
    public void  minimizeApplication(Application app)
    {
        ApplicationEnvironment appEnv = app.getEnvironment();

        // This has to be from beginning to end.
        synchronized (getLock())
        {
        synchronized (applications)
        {
            // Java monitors are reentrant, so the nested lock in sendToBottom is already held
            // here.
            sendToBottom(app);
            // Only the first minimize marks the environment finished and sends the select;
            // raiseApplication clears the flag again.
            if (!appEnv.isFinished())
            {
                appEnv.setFinished(true);
                appEnv.getEnvironment().selectItem(appEnv);
            }
        }
        }
    }

    protected final Object getLock()
    {
        return lock;
    }

    /**
     * Attemps to yield focus in response to a notifyLostFocus for a particular environment.
     * This is invoked as a result of an inbound notifyLostFocus method.
     * @param s the environment of the inactive application
     */
    void yieldFocus(ApplicationEnvironment s)
    {
        // This has to be from beginning to end.
        synchronized (getLock())
        {
            // The inactive application should have correctly identified itself: only the lowering
            // environment yields (null while nothing is lowered, as lowerEnvironment yields then).
            if (s != loweringEnvironment)
            {
                if (AppLogging.isLoggable(LogLevel.INFO))
                {
                    AppLogging.logger.logInfo(getClass().getName(), "?", "ignoring yield from "+s+" because it does not have focus");
                }
            }
            else
            {
                // This code pulls the raised application to the top of the application list.
                synchronized (applications)
                {
                int oldPos = applications.indexOf(raisedEnvironment);
                // Moves the raised environment to the head of the list; indexOf returns -1 for
                // null, so nothing moves then.
                if (oldPos > 0)
                {
                    applications.removeElementAt(oldPos);
                    applications.insertElementAt(raisedEnvironment, 0);
                }
                }

                if (raisedEnvironment != null)
                {
                    if (AppLogging.isLoggable(LogLevel.INFO))
                    {
                        StringBuffer buffer = new StringBuffer("[yield]: focus changing from ");
                        buffer.append(loweringEnvironment);
                        buffer.append(" to ");
                        buffer.append(raisedEnvironment);
                        String message = buffer.toString();

                        AppLogging.logger.logInfo(getClass().getName(), "?", message);
                    }

                    // The focus field is set before switchFocus so that the subclass sees the new
                    // focus.
                    focusedEnvironment = raisedEnvironment;
                    raisedEnvironment.getEnvironment().removeItem(raisedEnvironment);

                    switchFocus(loweringEnvironment, raisedEnvironment);
                }
                else
                {
                    if (AppLogging.isLoggable(LogLevel.INFO))
                    {
                        AppLogging.logger.logInfo(getClass().getName(), "?", "[yield]: ignored - no application is being raised");
                    }
                }

                // Clear the lowering token.
                loweringEnvironment = null;
            }

            // Runs on every path, including the ignored ones, so the worker's current message
            // always has its group lock taken.
            FocusChange change = yieldWatcher.getCurrentMessage();
            if (null != change && null != change.getGroup())
            {
                change.getGroup().getLock();
            }
        }
    }

    /**
     * Keeps focus with the lowering environment and cancels the pending raise.
     * @param s the environment of the inactive application
     */
    void releaseFocus(ApplicationEnvironment s)
    {
        // This has to be from beginning to end.
        synchronized (getLock())
        {
            // Only the lowering environment can cancel; a null caller with nothing lowering also
            // matches here.
            if (s == loweringEnvironment)
            {
                if (raisedEnvironment != null)
                {
                    if (AppLogging.isLoggable(LogLevel.INFO))
                    {
                        AppLogging.logger.logInfo(getClass().getName(), "?", "[yield]: focus not changing, keeping "+loweringEnvironment);
                    }

                    // Reverses the addItem made for the raised environment when the focus change
                    // began.
                    raisedEnvironment.getEnvironment().updateItem(raisedEnvironment);
                    raisedEnvironment = null;
                }
                else
                {
                    if (AppLogging.isLoggable(LogLevel.INFO))
                    {
                        AppLogging.logger.logInfo(getClass().getName(), "?", "[yield]: ignored - no application is being raised");
                    }
                }

                // No application is lowering after this.
                loweringEnvironment = null;
            }
            else
            {
                if (AppLogging.isLoggable(LogLevel.INFO))
                {
                    AppLogging.logger.logInfo(getClass().getName(), "?", "ignoring yield from "+s+" because it does not have focus");
                }
            }

            FocusChange change = yieldWatcher.getCurrentMessage();
            if (null != change && null != change.getGroup())
            {
                change.getGroup().getLock();
            }
        }
    }

    public void closeApplication(Application app)
    {
        deactivateEnvironment(app.getEnvironment());
    }

    /**
     * Starts a focus change. In system state 3 the change is queued on the
     * yield watcher; otherwise only the raised environment is recorded.
     */
    void requestFocusChange(ApplicationEnvironment oldFocus, ApplicationEnvironment newFocus, int policy)
    {
        // Outside system state 3 only the target is recorded; no event is queued and nothing is
        // lowered.
        if (systemState != 3)
        {
            raisedEnvironment = newFocus;
        }
        else if (systemState == 3)
        {
            synchronized (getLock())
            {
                // The change is queued on the yield watcher, which later starts the lowering and
                // yield sequence.
                FocusChange change = new FocusChange(this, oldFocus, newFocus, policy);
                yieldWatcher.enqueue(change);
            }
        }
    }

    /**
     * Do focus changing, to be called from an inbound focus changing event.
     */
    void lowerEnvironment(ApplicationEnvironment oldFocus, ApplicationEnvironment newFocus, int policy)
    {
        // A request to move focus to the environment that already holds it is a no-op; a
        // null-to-null request still goes ahead.
        if ((oldFocus != null) && (oldFocus == newFocus))
        {
            // Nothing needs to be done.
            return;
        }
        else
        {
            // If a lowering is already in progress, the first lowering environment is kept so that
            // its yield is still accepted.
            if (loweringEnvironment == null)
            {
                loweringEnvironment = oldFocus;

                if (AppLogging.isLoggable(LogLevel.INFO))
                {
                    AppLogging.logger.logInfo(getClass().getName(), "?", "[nse]: new lowering environment: "+loweringEnvironment);
                }
            }
            else
            {
                if (AppLogging.isLoggable(LogLevel.INFO))
                {
                    AppLogging.logger.logInfo(getClass().getName(), "?", "[nse]: existing lowering environment preserved: "+loweringEnvironment);
                }
            }

            raisedEnvironment = newFocus;

            if (newFocus != null)
            {
                newFocus.getEnvironment().addItem(newFocus);
            }

            if (oldFocus != null)
            {
                ItemListener sink = oldFocus.getEnvironment();

                // Assumes the watcher has a current message, which holds when this runs from a
                // queued focus change.
                yieldWatcher.getCurrentMessage().createGroup(); 
                sink.moveItem(oldFocus, policy);
            }
            else
            {
                // With nothing to lower, the yield completes at once on behalf of a null
                // environment.
                yieldFocus((ApplicationEnvironment)null);
            }
        }
    }

    /**
     * Return a list of applications in priority order. Each application is
     * represented by its ApplicationEnvironment. This method is thread safe.
     * @return a copy of the registered applications
     * @see ApplicationEnvironment
     */
    ApplicationEnvironment[] snapshotEnvironments()
    {
        ApplicationEnvironment[] envList;
        synchronized (applications)
        {
            envList = new ApplicationEnvironment[applications.size()];
            // Copies the list under its monitor, so callers can walk the array without holding the
            // lock.
            applications.copyInto(envList);
        }
        
        return envList;
    }

    /**
     * Return a list of applications in priority order. This method is thread
     * safe.
     * @return a copy of the registered applications
     */
    public Application[] getApplications()
    {
        ApplicationEnvironment[] contextList = snapshotEnvironments();
        
        int size = contextList.length;
        
        Application[] appList = new Application[size];
        for (int counter=0; counter<size; counter++)
        {
            appList[counter] = contextList[counter].getApplication();
        }
        
        return appList;
    }

    /**
     * Return the focused application.
     * @return the focused application
     */
    public final Application getFocusedApplication()
    {
        ApplicationEnvironment s = getFocusedEnvironment();
        return (s != null) ? s.getApplication() : null;
    }

    /**
     * Return the application that is *requesting* focus, or null if no such application
     * is available.
     * @return the application that is requesting focus, otherwise null
     */
    public final Application getLoweringApplication()
    {
        Application application = null;
        // Despite the name, this returns the application being raised, not the one being lowered.
        if (raisedEnvironment != null)
        {
            application = raisedEnvironment.getApplication();
        }

        return application;
    }

    /**
     * Return the environment of the focused application.
     * @return the focused application's ApplicationEnvironment
     */
    protected final ApplicationEnvironment getFocusedEnvironment()
    {
        return focusedEnvironment;
    }
    
    ApplicationEnvironment addApplication(Application app, ItemListener sink, ItemIndexListener indexSink)
    {
        ApplicationEnvironment environment = createEnvironment(app, sink, indexSink);
        synchronized (applications)
        {
            // Registering as listener lets handleUnload remove the environment later; new
            // applications go to the end of the list, which is the lowest priority.
            app.addListener(this);
            applications.addElement(environment);
        }
        
        return environment;
    }

    protected abstract ApplicationEnvironment createEnvironment(Application app, ItemListener sink, ItemIndexListener indexSink);
    protected abstract void switchFocus(ApplicationEnvironment oldFocus, ApplicationEnvironment newFocus);
    protected abstract void deactivateEnvironment(ApplicationEnvironment item);
    public abstract Service[] getFeatures();

    /**
     * Invoke a Uri of this scheme; the policy is not used.
     */
    @Override
    public void invokeUriWithPriority(String uri, int policy, PendingRequest response)
    {
        // The policy is dropped; every URI is handled the same way.
        invokeUri(uri, response);
    }

    /**
     * Invoke a Uri that is known to conform to our scheme.
     */
    @Override
    public void invokeUri(final String uri, final PendingRequest response)
    {
        // invoke action for the given uri
        AppUri appUri = new AppUri(uri);
        // uri.parse checks for uri validity
        boolean isValidRequest = appUri.parse();

        if (!isValidRequest)
        {
            if (AppLogging.isLoggable(LogLevel.WARNING)) AppLogging.logger.logWarning(getClass().getName(), "?", "ApplicationManager::uriFired--(AppUri INVALID--"+uri+")\n");

            // uri is invalid
            response.addEntry(uri, appUri.getResultMessage(), appUri.getState());
            // An invalid URI is answered once with the parser's result and sent to no handler.
            return;
        }

        // direct request to the appropriate module
        if (uri.startsWith("App:RequestFocus:")) 
        {
            // Prefixes must be exact and case-sensitive; an unknown action that still parsed is
            // answered with the parser's current state.
            requestFocusFromUri(appUri);	
        }
        else if (uri.startsWith("App:ReleaseFocus:")) 
        {
            releaseFocusFromUri(appUri);	
        }
        else if (uri.startsWith("App:Minimize:")) 
        {
            minimizeFromUri(appUri);	
        }
        else if (uri.startsWith("App:Close:")) 
        {
            closeFromUri(appUri);	
        }

        if (!appUri.isSuccess() && AppLogging.isLoggable(LogLevel.WARNING))
        {
            AppLogging.logger.logWarning(getClass().getName(), "?", "ApplicationManager::uriFired--(AppUri Response NOT SUCCESS--("+uri+",responseCode:"+appUri.getState()+",responseData:"+appUri.getResultMessage()+"))\n");
        }

        response.addEntry(uri, appUri.getResultMessage(), appUri.getState());
    }

    /**
     * Passes the request to each XSI application in turn until one of them handles it.
     */
    private void requestFocusFromUri(AppUri appUri)
    {
        Application[] appList = SystemManager.getApplicationManager().getApplications();
        for (int counter=0; counter<appList.length; counter++)
        {
            Application app = appList[counter];
            if (app instanceof XsiApplication)
            {
                XsiApplication xsiApp = (XsiApplication)app;
                xsiApp.addSession(appUri);

                String result = appUri.getResultMessage();
                // Stops at the first XSI application whose reply is one of these two strings; any
                // other reply lets the next one try.
                if (result.equals("Success") || result.equals("Application is Not Active")) {
                    return;
                }
            }
        }

    }

    /**
     * Sends the release request to the focused application.
     */
    private void releaseFocusFromUri(AppUri appUri)
    {
        // Only the focused application is asked to release, and nothing happens if it is not an
        // XSI application.
        Application app = SystemManager.getApplicationManager().getFocusedApplication();
        if (app instanceof XsiApplication)
        {
            XsiApplication xsiApp = (XsiApplication)app;
            xsiApp.removeSession(appUri);
        }
    }

    /**
     * Passes the request to each XSI application in turn until one of them handles it.
     */
    private void minimizeFromUri(AppUri appUri)
    {
        Application[] appList = SystemManager.getApplicationManager().getApplications();
       
        for (int counter=0; counter < appList.length; counter++)
        {
            Application app = appList[counter];
            if (app instanceof XsiApplication)
            {
                XsiApplication xsiApp = (XsiApplication)app;
                xsiApp.updateSession(appUri);

                String result = appUri.getResultMessage();
                if (result.equals("Success") || result.equals("Application is Not Active")) {
                    return;
                }
            }
        }
    }

    private void closeFromUri(AppUri appUri)
    {
        Application[] appList = SystemManager.getApplicationManager().getApplications();
        for (int counter = 0; counter < appList.length; counter++)
        {
            Application app = appList[counter];
            if (app instanceof XsiApplication)
            {
                XsiApplication xsiApp = (XsiApplication)app;
                xsiApp.closeSession(appUri);

                String result = appUri.getResultMessage();
                if (result.equals("Success") || result.equals("Application is Not Active")) {

                    return;
                }
            }
        }
    }

    @Override
    public void accept(Integer act)
    {
        // Records the time of every activity event; the Integer value is not used.
        lastActivityTime = System.currentTimeMillis();
    }

    public final long getLastActivityTime()
    {
        return lastActivityTime;
    }

    /**
     * The number of the phone's first line as its SIP profile names it, "" when none is set.
     */
    public final String getLocalNumber()
    {
        final String key = "device.settings.config.sipprofile.sipline1.name";
        if (!SystemManager.getPropertyManager().propertyExists(key))
        {
            return "";
        }
        final String number = ((cip.props.StringProperty)SystemManager.getPropertyManager().getProperty(key)).getValue();
        return (number == null) ? "" : number;
    }

    public final String getCurrentXsiStatus()
    {
        // Returns an empty string when the focused application is not an XSI application or there
        // is none.
        String status = "";
        Application app = SystemManager.getApplicationManager().getFocusedApplication();
        if (app instanceof XsiApplication)
        {
            status = ((XsiApplication)app).getAppName();
        }

        return status;
    }

}
