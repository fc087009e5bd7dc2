/*
 * Runs the services application. At load it builds the XsiOverview component, becomes the fallback
 * XML push handler, and registers for eight URI prefixes whose URIs, like call events, arrive
 * through queued proxies. invokeUri routes each URI by prefix: when the application is inactive,
 * dial-type URIs start calls through the call-agent session interface, and otherwise they go to
 * the focused view; any other URI opens a service screen or is forwarded. Call results come back
 * in onStateChanged, which closes, shows a busy screen or notifies, using lastUri and
 * pendingNumber set by the dial helpers. The panel flag, set by showDetail, decides whether focus
 * is kept and whether losing focus tears the screen down. disposeResources undoes each
 * registration made in loadResources.
 */
package cip.service;

import cip.app.ApplicationEnvironment;
import cip.app.ApplicationStatus;
import cip.app.ButtonState;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.ListenerMenuItem;
import callagent.CallAgent;
import callagent.CallAgentRequest;
import callagent.CallAgentSessionListener;
import callagent.CallIdentity;
import callagent.CallState;
import callagent.CallStateListener;
import callagent.CallType;
import callagent.CtiResult;
import callagent.RingerSinkAdapter;
import cip.comp.ComponentBase;
import cip.dir.LineItemData;
import cip.dir.XsiFeature;
import cip.menu.ExitScreen;
import cip.menu.PushApplication;
import cip.menu.ScreenHost;
import cip.menu.ViewComponent;
import device.http.HttpEventListener;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.DocumentListener;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.UriListenerProxy;
import cip.push.UriListenerSink;
import cip.push.UriRegistration;
import cip.sys.SystemManager;
import codec.xml.XmlDeviceCapsResponseObject;
import codec.xml.XmlDocument;
import codec.xml.XmlErrorObject;
import codec.xml.XmlGetDeviceCapsObject;
import cip.xsi.XsiApplication;

/**
 * Services application

 */
public final class Services extends XsiApplication
    implements CallStateListener, IPropertyListener, UriListener, DocumentListener
{
   /**
    * Descriptor returned by getMainView, labelled with phrase 390, the same phrase used as the
    * title of the services screens built below.
    */
   private ListenerMenuItem defaultDescriptor=new ListenerMenuItem(Phrases.getPhrase(390), 2, true, 0, null, 3012);
    /**
     * Holds priority-1 URIs from invokeUriWithPriority. It is cleared by every invokeUri, by a
     * panel reset and by a full loss of focus, and released in disposeResources.
     */
    private PendingRequestQueue pendingRequests;
    /**
     * True while a detail opened by showDetail is shown. keepsFocus and onLostFocus read it, and
     * invokeUri, onInitialized and teardown clear it.
     */
    private boolean panel;
    /**
     * Queued call-state proxy; each dial helper attaches it to the session interface before
     * starting a call.
     */
    private CallAgentRequest callAgent;
    private UriListenerProxy uriQueue;
    private CallAgentSessionListener callAgentInterface;
    /**
     * Target of the latest URI-started call. The busy screen reads it, and it is reset to empty
     * after every call event.
     */
    private String pendingNumber;
    /**
     * Set only by dialFromUri, dialLine and sendDigits, and null until the first of them runs.
     */
    private String lastUri;
    /**
     * One registration per URI prefix, all built on uriQueue; disposeResources unregisters each of
     * the eight.
     */
    private UriRegistration httpsHandler;
    private UriRegistration httpHandler;
    private UriRegistration editDialHandler;
    private UriRegistration midletSuiteHandler;
    private UriRegistration midletHandler;
    private UriRegistration dialHandler;
    private UriRegistration dialLineHandler;
    private UriRegistration sendDigitsHandler;

	/**
	 * Creates the two BLF config properties only when absent, so values already stored are kept.
	 * blfsupported starts from Settings.isBlfSupported().
	 */
	@Override
	protected boolean onPreload()
    {
        if(!SystemManager.getPropertyManager().propertyExists("device.config.blfenabled"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(false),"device.config.blfenabled",true);
        
        if(!SystemManager.getPropertyManager().propertyExists("device.config.blfsupported"))
            SystemManager.getPropertyManager().addProperty(new BooleanProperty(Settings.isBlfSupported()),
                           "device.config.blfsupported");

        return super.onPreload();
    }

    /**
     * Loads this application's resources.
     *
     * @return true if sucessful
     */
    @Override
    protected boolean loadResources()
    {
        // load the component
        component = new XsiOverview(this, R2dServiceFactory.instance, null);

        // Both casts assume the component's view and model are these types; anything else throws
        // ClassCastException here.
        appState = (ExitScreen) component.getView();
        focusHandler = (ScreenHost)component.getModel();

        component.start();

        // Gives Settings a reference back to this application.
        Settings.getInstance().services = this;
        PushApplication.setStringHandler(Settings.getInstance());
        PushApplication.setFallbackXmlHandler(this);
        // Pushed documents that no other part takes (display objects, getDeviceCaps) come here.
        PushApplication.registerPushClasses(new Class[] { XmlDocument.class });

        // Call events come back through a queued proxy, so onStateChanged runs on this application's
        // queue rather than on the call agent's thread.
        callAgent = (CallAgentRequest)getQueueManager().createProxy(new RingerSinkAdapter(this), CallStateListener.FAMILY);
        // Looked up once here; disposeResources uses the same interface to detach the callAgent
        // proxy.
        callAgentInterface = (CallAgentSessionListener)SystemManager.getService(CallAgentSessionListener.class).getInterface(CallAgentSessionListener.class);


        // setup basic custom HTTP headers
        loadCustomHeaders();

        // Queued proxy wrapping this application as URI listener. It is created before the
        // registrations below because each of them is built on it.
        uriQueue = (UriListenerProxy)getQueueManager().createProxy(new UriListenerSink(this), UriListener.family);

        httpsHandler = new UriRegistration(uriQueue, "https:");
        httpHandler = new UriRegistration(uriQueue, "http:");
        editDialHandler = new UriRegistration(uriQueue, "EditDial:");

        midletSuiteHandler = new UriRegistration(uriQueue, "midletsuite:");
        midletHandler = new UriRegistration(uriQueue, "midlet:");
        dialHandler = new UriRegistration(uriQueue, "Dial:");
        dialLineHandler = new UriRegistration(uriQueue, "DialLine:");
        sendDigitsHandler = new UriRegistration(uriQueue, "SendDigits:");

        pendingRequests = new PendingRequestQueue(this);

        // Changes of device.config.io.dscp.services now reach propertyChanged; disposeResources
        // removes this listener.
        SystemManager.getPropertyManager().addListener(this, "device.config.io.dscp.services");

        loadMidletManager();

        // Returns true on every path that completes; an exception from a step above propagates
        // instead.
        return true;
    }

    /**
     * Builds a custom header block from the model number and the display geometry, then hands it,
     * together with an accept-type list, to the HttpEventListener service.
     */
    private void loadCustomHeaders()
    {
        // Stays empty if the model-number property is missing, so the model-name line ends up with
        // no value.
        String modelName = "";

        try
        {
            modelName = ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
        }
        catch (PropertyException e)
        {
			if (Log.isEnabled(LogLevel.ERROR))
                Log.logger.error(this.getClass().getName(), "?", "Could not find such property: device.settings.modelnumber");
        }

        StringBuffer headers = new StringBuffer();

        headers.append("x-CiscoIPPhoneModelName: " + modelName + "\r\n");
        headers.append("x-CiscoIPPhoneSDKVersion: 6.0.2\r\n");
        // x-CiscoIPPhoneDisplay: width, height, depth, type
        headers.append("x-CiscoIPPhoneDisplay: ");
        // The display line joins width, height, padding and a type letter. For width 320, height
        // 240, padding 2 and a selectable display it ends in 320,240,2,C; a non-selectable display
        // gives G.
        headers.append(((R2dServiceFactory) R2dServiceFactory.instance).getWidth() + ",");
        headers.append(((R2dServiceFactory) R2dServiceFactory.instance).getHeight() + ",");
        headers.append(((R2dServiceFactory) R2dServiceFactory.instance).getPadding() + ",");
        headers.append(((R2dServiceFactory) R2dServiceFactory.instance).isSelectable() ? "C" : "G");
        headers.append("\r\n");



        if (Log.isEnabled(LogLevel.INFO))
            Log.logger.info(this.getClass().getName(), "?",
                "Custom HTTP headers: " + headers);

        HttpEventListener httpEventListener = (HttpEventListener) SystemManager.getService(HttpEventListener.class).getInterface(HttpEventListener.class);
        // The header block goes to logTrace and the accept types go to logNotice on the same
        // service instance.
        httpEventListener.logTrace(headers.toString());

        httpEventListener.logNotice("x-CiscoIPPhone/*, text/*," +
                "image/png," +
                "*/*");

    }

    /**
     * Loads the class named by device.midp.midletmanager, if that property exists, so that
     * Class.forName runs its static initialisation. Lookup errors are ignored, and a load failure
     * is only logged at WARN.
     */
    private void loadMidletManager()
    {
        Property midletManger = null;
        try {
            midletManger = SystemManager.getPropertyManager().getProperty("device.midp.midletmanager");
        } catch(Exception e) {}

        if(midletManger != null) {
            String className = ((StringProperty)midletManger).getValue();
            try {
                Class.forName(className);
            } catch (Exception e) {
                if (Log.isEnabled(LogLevel.WARN))
                    Log.logger.warn(this.getClass().getName(), "?", "Unable to load MIDletManager");
            }
        }
    }

    /**
     * Release all resources on application exit
     */
    @Override
    protected void disposeResources()
    {
        // Relies on loadResources having run, since every field used here is set only there.
        pendingRequests.release();
        httpHandler.unregister();
        httpsHandler.unregister();
        editDialHandler.unregister();
        midletSuiteHandler.unregister();
        midletHandler.unregister();
        dialHandler.unregister();
        dialLineHandler.unregister();
        sendDigitsHandler.unregister();

        SystemManager.getPropertyManager().removeListener(this, "device.config.io.dscp.services");

        getQueueManager().releaseProxy(callAgent);
        getQueueManager().releaseProxy(uriQueue);
        // Detaches the call listener that the dial helpers attach before each URI-started call.
        callAgentInterface.removeExternalAppListener(callAgent);

        PushApplication.clearXmlHandlers();
    }

    /**
     * Fires the base url
     */
    private void showServicesMenu()
    {
        // Works as a toggle. A press while in focus closes the application; a press while inactive
        // loads the URL named by device.settings.config.servicesurl and raises; any other press
        // only raises.
        if (isInFocus())
        {
            requestToClose(ApplicationStatus.APPLICATIONKEY_INACTIVE);
        }
        else if (!isActive())
        {
            focusHandler.setAutoOpen(true);
            focusHandler.setContent(new ViewComponent(
                                      Phrases.getPhrase(390),
                                      new DefaultServiceUrl("device.settings.config.servicesurl"),
                                      XsiServiceFactory.class, "",
                                      R2dServiceFactory.instance, 0));

            raise();
        }
        else
        {
            raise();
        }
    }

    /**
     * Returns the service key
     *
     * @return service key
     */
    @Override
    protected String getServiceKey()
    {
        return "services";
    }

    /**
     * Returns the mainview
     *
     * @return mainview descriptor
     */
    @Override
    protected ListenerMenuItem getMainView()
    {
        return defaultDescriptor;
    }

    /**
     * Returns the push
     *
     * @return push
     */
    @Override
    protected String getPushKey()
    {
        return "Init:Services";
    }

    /**
     * Called upon change of application state
     *
     * @param app application state
     */
    @Override
    protected void onStateChanged(Feature app)
    {
        // Every application-state change is handled as a services-key press, whatever feature is
        // passed.
        showServicesMenu();
    }

    /**
     * URL fired Callback interface
     *
     * @param uri fired uri
     * @param req request reference
     */
    @Override
    public void invokeUri(String uri, PendingRequest req)
    {
        // Any incoming URI ends panel mode and drops queued priority URIs before routing.
        panel = false;
        pendingRequests.clear();

        int index = 0;
        // The branches are tested in order, so the five handled prefixes are matched before the
        // focusedView check.
        if (uri.startsWith("EditDial:"))
        {
            if (!isActive())
            {
                // Keeps everything after the first colon: EditDial:5551234 gives 5551234.
                String number = uri.substring(uri.indexOf(':') + 1, uri.length());

                focusHandler.setAutoOpen(true);
                focusHandler.setContent(new ViewComponent(
                                          0, number,
                                         new LineItemData(number,"",null),
                                         XsiFeature.class, Phrases.getPhrase(762),
                                         R2dServiceFactory.instance, 0,0));
                focusHandler.open();
                raise();
            }
            else
            {
                forwardUri(uri, req);
            }
        }
        else if (uri.startsWith("Dial:"))
        {
            DialUri u = new DialUri(uri);

            if (!u.parse())
            {
                if (Log.isEnabled(LogLevel.WARN))
                    Log.logger.warn(this.getClass().getName(), "?", "Services::uriFired--(DialURI parse Failed--"+uri+")\n");

                // A parse failure is answered with code 1 and skips the Success entry at the end.
                req.addEntry(uri, "Invalid URI", 1);
                return;
            }

            // An inactive application dials directly; an active one hands the URI to its focused
            // view.
            if (!isActive())
            {
                dialFromUri(uri,u);
            }
            else
           {
                forwardUri(uri, req);
            }
        }
        else if (uri.startsWith("DialLine:"))
        {
            int line = Integer.parseInt(uri.substring(uri.indexOf(':') + 1, uri.indexOf(':', uri.lastIndexOf(':') - 1)));
            // The busy check runs before the active check. A refused line is still given to
            // dialOnCall with an empty number, and the answer is BusyError with code 0.
            if(!CallAgent.getInstance().isCallAllowed(line))
            {
                CallAgent.getInstance().dialOnCall(line, "");
                req.addEntry(uri, "BusyError", 0);
                return;
            }

            if (!isActive())
            {
                dialLine(uri);
            }
            else
            {
                 forwardUri(uri, req);
            }
        }
        else if (uri.startsWith("SendDigits:"))
        {
            SendDigitsUri u = new SendDigitsUri(uri);

            if (!u.parseUri())
            {
                if (Log.isEnabled(LogLevel.WARN))
                    Log.logger.warn(this.getClass().getName(), "?", "Services::uriFired--(SendDigitUri parse Failed--"+uri+")\n");

                req.addEntry(uri, "Invalid URI", 1);
                return;
            }
            String name = getAppName();

            String appId = u.getOption();
            // An option naming another application is refused with code 6; an empty option or this
            // application's own name passes.
            if(!appId.equals("") && !appId.equals(name))
            {
                if (Log.isEnabled(LogLevel.WARN))
                    Log.logger.warn(this.getClass().getName(), "?", "Services::uriFired--(SendDigitUri No active call for passed Application--"+uri+")\n");

                req.addEntry(uri, "No Active Call for Application", 6);
                return;
            }

            if (!isActive())
            {
                sendDigits(uri,u);
            }
            else
            {
                forwardUri(uri, req);
            }
        }
        // if menu shows the main screen, just launch the service
        else if(((ComponentBase)component).focusedView == null)
        {
            // Auto-open is off here, so open is called explicitly, and the URI becomes the service
            // address.
            focusHandler.setAutoOpen(false);
            focusHandler.setContent(new ViewComponent(Phrases.getPhrase(390),
                                  ServiceAddress.create(uri),
                                  XsiServiceFactory.class, "",
                                  R2dServiceFactory.instance, 0));
            focusHandler.open();
        }
        else
        {
            // If the focused view's requestor still has a request in flight, the URI is answered
            // with error object 4 and status 503, and no Success entry is added.
            if (hasPendingRequest())
            {
                if (Log.isEnabled(LogLevel.INFO))
                    Log.logger.info(this.getClass().getName(), "?", "Services::uriFired--(" + uri + ")" + " -> IGNORING REQUEST. There is a pending request");

                req.sendDocumentWithStatus(new XmlErrorObject(4), 503);
                return;
            }

            forwardUri(uri, req);
        }

        // Reached by every branch that does not return early, including forwards that forwardUri
        // drops.
        req.addEntry(uri, "Success", 0);
    }

    /**
     * Passes the URI to the focused view through its AppNotifier interface and raises the
     * application if it lacks focus. With no component or focused view it does nothing and leaves
     * the answer to the caller.
     */
    void forwardUri(String uri, PendingRequest req)
    {
        if(component == null || ((ComponentBase)component).focusedView == null)
        {
            return;
        }

		((AppNotifier)((ComponentBase)component).focusedView).publish (uri, req);
        if(!isInFocus())
        {
            raise();
        }
    }

    /**
     * True only when the focused view's application id maps to a ServiceRequestor that reports
     * busy. A missing component, view or requestor gives false.
     */
    private boolean hasPendingRequest()
    {
        if(component == null || ((ComponentBase)component).focusedView == null)
        {
            return false;
        }

        ServiceRequestor r = ServiceRequestor.getInstance(((ComponentBase)component).focusedView.getApplicationProxy().getAppId());
        if(r == null)
        {
            return false;
        }
        else
        {
            return r.isBusy();
        }
    }

    /**
     * With priority URL fired Callback interface
     *
     * @param uri fired uri
     * @param priority uri with specified integer priority provided
     *        by http service
     *
     * @param req request reference
     */
    @Override
    public void invokeUriWithPriority(String uri, int priority, PendingRequest req)
    {
        // Priority 1 is queued and acknowledged at once, and priority 0 runs now. Any other
        // priority runs now only while pendingRequests.isBusy() is true; otherwise it is answered
        // Busy with code 0, so priority 2 with isBusy false gets Busy.
        if(priority == 1)
        {
            pendingRequests.add(uri);
            req.addEntry(uri, "Success", 0);
        }
        else if(priority == 0 || pendingRequests.isBusy())
        {
            // invokeUri clears pendingRequests, so running a URI here also discards anything
            // queued.
            invokeUri(uri, req);
        }
        else
        {
            req.addEntry(uri, "Busy", 0);
        }
    }

    private void dialFromUri(String uri, DialUri u)
    {
        // lastUri is read in onStateChanged to tell URI-started calls from others, so it has to be
        // set before the call starts.
        lastUri = uri;
        // The listener is attached before the call starts, so that this call's result can come
        // back through the queued proxy.
        callAgentInterface.addExternalAppListener(callAgent);

        // Kept so that a busy result in onStateChanged can build its busy screen with this number.
        pendingNumber = u.getTarget();
        callAgentInterface.startExternalAppCall(pendingNumber, u.getOption(), u.getAudibleFeedback());
    }

    private void dialLine(String uri)
    {
        lastUri = uri;

        pendingNumber = uri.substring(uri.lastIndexOf(':') + 1);
        int line = Integer.parseInt(uri.substring(uri.indexOf(':') + 1, uri.indexOf(':', uri.lastIndexOf(':') - 1)));

        callAgentInterface.addExternalAppListener(callAgent);
        callAgentInterface.dialOnCall(line, pendingNumber);
    }

    /**
     * Sends the parsed digits with the URI's option and audible-feedback flag through the session
     * interface.
     */
    private void sendDigits(String uri,SendDigitsUri u)
    {
        lastUri = uri;
        callAgentInterface.addExternalAppListener(callAgent);

        callAgentInterface.sendExternalAppDigits(u.getTarget(),u.getOption(), u.getAudibleFeedback());
    }

    /**
     * Handles a call event
     *
     * @param result call result
     * @param identity call identity
     * @param state call state
     * @param target call target
     */
    @Override
    public void onStateChanged(final CtiResult result, final CallIdentity identity, final CallState state, final String target)
    {
        // OK closes the application only when lastUri lies outside the Dial, DialLine and
        // SendDigits prefixes, so a URI-started call leaves it open.
        if (result.equals(CtiResult.OK) && !lastUri.startsWith("Dial:") && !lastUri.startsWith("DialLine:") && !lastUri.startsWith("SendDigits:"))
        {
            requestToClose(ApplicationStatus.FEATURE_INACTIVE);
        }
        else if (result.equals(CtiResult.BUSY))
        {
            // A busy result opens a busy-line screen only when inactive, but raises the
            // application in both cases.
            if (!isActive())
            {
                final String busyNumber = describeCall(identity);

                focusHandler.setAutoOpen(true);
                // BusyLineParams reads pendingNumber here, before the reset at the end of this
                // method empties it.
                focusHandler.setContent(new ViewComponent(
                                          0, Phrases.BUSY_FORMAT.format(busyNumber),
                                          new BusyLineParams(pendingNumber, target, false),
                                          BusyLineFeatureFactory.class, Phrases.BUSY_FORMAT.format(busyNumber),
                                          R2dServiceFactory.instance, 0, 0));
                focusHandler.open();
            }
            raise();

        }
        else if (result.equals(CtiResult.BUSY_CODE))
        {
            ((XsiOverview) component).getApplicationProxy().startNotification(Phrases.getPhrase(532), 3000, 5);
            // Shows phrase 532 as a notification with arguments 3000 and 5, then gives up focus.
            requestToLoseFocus(ApplicationStatus.FEATURE_INACTIVE);
        }

        // Reset after every result, including results that match no branch.
        pendingNumber = "";
    }



    /**
     * An outbound call describes its address pair and any other call its name pair; an empty
     * number falls back to the label. For example, an outbound address of Reception with 2001
     * formats 2001, while Reception with an empty number formats Reception.
     */
    private String describeCall(CallIdentity ident)
    {
        final String number;
        final String label;
        String desc;
        if (ident.state.equals(CallType.OUTBOUND))
        {
            number = ident.address.second;
            label = ident.address.first;
        }
        else
        {
            number = ident.name.second;
            label = ident.name.first;
        }

        if (number.equals(""))
        {
            if (ident.state.equals(CallType.OUTBOUND))
                desc = Phrases.OUTBOUND_FORMAT.format(label);
            else
                desc = Phrases.INBOUND_FORMAT.format(label);
        }
        else
        {
            if (ident.state.equals(CallType.OUTBOUND))
                desc = Phrases.OUTBOUND_FORMAT.format(number);
            else
                desc = Phrases.INBOUND_FORMAT.format(number);
        }

        return desc;
    }



    /**
     * Answers to intenal get device request
     *
     * @param document raw XML
     * @param req request reference
     */
    @Override
    public void deliverDocument(XmlDocument document, PendingRequest req)
    {
        // Compares exact classes, so only a plain XmlGetDeviceCapsObject gets the capabilities
        // reply; any other document, subclasses included, is displayed.
        if (document.getClass() == XmlGetDeviceCapsObject.class)
        {
            req.sendDocument(new XmlDeviceCapsResponseObject());
        }
        else
        {
            focusHandler.setAutoOpen(true);
            focusHandler.setContent(new ViewComponent(Phrases.getPhrase(390),
                                  document,
                                  XsiServiceFactory.class,
                                  "",
                                  R2dServiceFactory.instance, 0));
            // opened now, as a dial editor or busy screen is: an application already in focus
            // gains none that would open it
            focusHandler.open();
            raise();

            // The entry uses the document's string form and an upper-case SUCCESS status, unlike
            // the mixed-case entries in invokeUri.
            req.addEntry(document.toString(),
                  "Success".toUpperCase(),
                  0);
        }
    }

    //============================================================================
    //------------------------------ PackageWide -------------------------
    //============================================================================

    /**
     * Shows a Xsi response
     *
     * @param url service url
     */
    void showDetail(ServiceUrl url)
    {
        // Enters panel mode. keepsFocus then follows the pending queue, and the next loss of focus
        // tears the screen down.
        panel = true;
        focusHandler.setAutoOpen(true);
        focusHandler.setContent(new ViewComponent(Phrases.getPhrase(390),
                              url, XsiServiceFactory.class,
                              "",
                              R2dServiceFactory.instance, 0));
        raise();
    }

    /**
     * Builds the same screen as showDetail but leaves panel as it is.
     */
    void showDetailQuietly(ServiceUrl url)
    {
        focusHandler.setAutoOpen(true);
        focusHandler.setContent(new ViewComponent(Phrases.getPhrase(390),
                              url, XsiServiceFactory.class,
                              "",
                              R2dServiceFactory.instance, 0));

        raise();
    }

    /**
     * Called on losing focus
     *
     * @param app new application that gains the focus from this
     *        application, null if not a standard app
     *
     * @param unfocused is the application completely unfocused.
     */
    @Override
    protected void onLostFocus(ApplicationEnvironment app, boolean unfocused)
    {
        ((XsiOverview) component).enableFeatureControl();

        // A full loss of focus, or leaving panel mode, tears the screen down. A partial loss only
        // deactivates the component.
        if (unfocused || panel)
        {
            panel = false;
            pendingRequests.clear();

            // Teardown order: lower the application, close the host, exit the view, mark it
            // inactive toward nextFocusTarget, then run the component's setup again.
            lowerFully();
            focusHandler.close();
            appState.exit();
            setActive(false, nextFocusTarget);

            ((XsiOverview) component).onSetup();
        }
        else
        {
            component.deactivate();
        }
    }

    /**
     * Indicator that I am open
     * @return true while a panel is shown and requests are pending
     */
    @Override
    protected boolean keepsFocus()
    {
        if(panel)
        {
            return pendingRequests.hasPending();
        }
        else
        {
            return false;
        }
    }

    /**
     * Called when remoted and initing
      */
    @Override
    protected void onInitialized()
    {
        // Clears panel mode and the queue it may hold, just as a full loss of focus does.
        if (panel)
        {
            panel = false;
            pendingRequests.clear();
        }
    }

    /**
     * Sets help ids. Keypad keys 0 to 9, then pound and star, get 3000 to 3011 in that order, and
     * the four navigation button states get 3013, 3014, 3044 and 3045.
     */
    @Override
    protected void onPrepare()
    {
        // set help for keypad keys
        getKeypadFeature(KeypadKey.KEY_0).setHelpIndex(3000);
        getKeypadFeature(KeypadKey.KEY_1).setHelpIndex(3001);
        getKeypadFeature(KeypadKey.KEY_2).setHelpIndex(3002);
        getKeypadFeature(KeypadKey.KEY_3).setHelpIndex(3003);
        getKeypadFeature(KeypadKey.KEY_4).setHelpIndex(3004);
        getKeypadFeature(KeypadKey.KEY_5).setHelpIndex(3005);
        getKeypadFeature(KeypadKey.KEY_6).setHelpIndex(3006);
        getKeypadFeature(KeypadKey.KEY_7).setHelpIndex(3007);
        getKeypadFeature(KeypadKey.KEY_8).setHelpIndex(3008);
        getKeypadFeature(KeypadKey.KEY_9).setHelpIndex(3009);
        getKeypadFeature(KeypadKey.KEY_POUND).setHelpIndex(3010);
        getKeypadFeature(KeypadKey.KEY_STAR).setHelpIndex(3011);

        // set help for navigation keys
        getNavigationFeature(ButtonState.ACTIVE).setHelpIndex(3013);
        getNavigationFeature(ButtonState.PRESSED).setHelpIndex(3014);
        getNavigationFeature(ButtonState.DISABLED).setHelpIndex(3044);
        getNavigationFeature(ButtonState.ALTERNATE).setHelpIndex(3045);
    }

    /**
     * Returns the idle priority
     *
     * @return idle priority
     */
    @Override
    public int getIdlePriority()
    {
        return 3020;
    }

    /**
     * The value of the property changed, trigger update.
     *
     * @param property
     */
    @Override
    public void propertyChanged(Property property)
    {
        // Only device.config.io.dscp.services is listened for. Its value, cast to IntegerProperty,
        // is passed to logCount.
        HttpEventListener httpEventListener = (HttpEventListener) SystemManager.getService(HttpEventListener.class).getInterface(HttpEventListener.class);
        httpEventListener.logCount(((IntegerProperty) property).getValue());
    }

    /**
     * The specified property was removed, trigger release.
     *
     * @param property property that was removed
     */
    @Override
    public void propertyRemoved(Property property){}

    /**
     * An new property was added trigger update.
     *
     * @param property
     */
    @Override
    public void propertyAdded(Property property)
    {
        // An added property is handled exactly like a change, so its first value also reaches
        // logCount.
        propertyChanged(property);
    }

    /**
     * Returns the focus token.
     *
     * @return focus token
     */
    @Override
    protected Object getFocusToken()
    {
        // Both the focus token and the display id come from the shared R2dServiceFactory instance
        // used for every screen built here.
        return R2dServiceFactory.instance.getLabel();
    }

    /**
     * Returns the DisplayId.
     *
     * @return display id
     */
    @Override
    public int getDisplayId()
    {
        return R2dServiceFactory.instance.getIndex();
    }
}
