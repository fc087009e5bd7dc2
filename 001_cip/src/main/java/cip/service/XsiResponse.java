/*
 * Handles the HTTP callbacks for one XSI page and turns each reply into what the phone shows or
 * runs. onSuccess sends the reply to handleResponse, which picks a path from the status and MIME
 * code: wrap a text body, parse an XML file, redirect, or play audio. createResponse builds a page
 * subclass chosen by the parsed document's class, and showResponse either swaps it in as the
 * bridge's current view or opens it as a child component. Nearly every UI helper delegates to the
 * ComponentBridge set in attach, so attach must precede start and the helpers, and release nulls
 * that state. A SystemTimer created in attach loads the next URL after a delay taken from
 * responseInfo.
 */
package cip.service;

import cip.app.AppUri;
import cip.app.ListenerMenuItem;
import callagent.CallFeaturesProperty;
import cip.comp.ApplicationProxy;
import cip.comp.ComponentEvents;
import cip.menu.BlankTitleAction;
import cip.menu.Indicator;
import cip.menu.SoftKey;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.TextEscaper;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.XmlRegistry;
import cip.push.UriRegistry;
import cip.sys.SystemManager;
import codec.xml.XmlDocument;
import codec.xml.XmlDocumentParser;
import codec.xml.XmlParseException;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlSoftKeyElement;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;
import cip.xsi.XmlTextObject;
import cip.xsi.XsiObjectTypes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;

/**
 *
 * Handles a server response. Manages responses to all server requests, receives
 * data from servers, wrapping them as data items
 *
 */
class XsiResponse
        implements
        device.http.HttpListener,
        CountProvider,
cip.sys.TimerListener
{
    /**
     * Wraps the HTTP response this page came from. release sets it to null, so scheduleNextUrl,
     * loadNextUrl, setSoftKeyArray and the KEY_16 action must not run after release.
     */
    protected ResponseWrapper responseInfo;
    /**
     * The document being shown, if any.
     */
    protected XmlDisplayableObject displayObject = null;
    /**
     * Timer for the next scheduled resource.
     */
    private cip.sys.SystemTimer timer;
    /**
     * Replaced in attach by the requestor for the component context's app id. setCallback on it
     * routes the reply callbacks to this object.
     */
    private ServiceRequestor requestManager;
    /**
     * Null until attach. start, showResponse and every UI helper dereference it, so none of them
     * may run before attach.
     */
    private ComponentBridge screen;
    /**
     * Set before loadUrl in loadNextUrl and the KEY_16 action. Another page reads it through
     * isLoading in showResponse to let the new reply replace this page.
     */
    private boolean loadingUrl = false;
    /**
     * Carries all dialing, digit sending, suspend and resume for this page. stop and release close
     * its dialer.
     */
    private final DialerController navigator = new DialerController(this);
    /**
     * Recorded by loadUrlWithFlag just before the request is issued.
     */
    private boolean externalUi = false;
    /**
     * Address the page was built for. start chooses between a handler request and an HTTP request
     * by its runtime type.
     */
    private final ServiceAddress source;
    /**
     * Set to true by showResponse once this page has been pushed, attached and started.
     */
    boolean handled = false;
    /**
     * Static, so every instance shares one temp name. The name is picked on the first playAudio
     * call and reused, so each audio reply overwrites the same file.
     */
    private static String tempAudioFileName = "";
    /**
     * Cleared by onError and set again by onSuccess.
     */
    protected boolean ready = true;
    /**
     * Boolean property that gates every soft key and line item that dials. It stays null if the
     * lookup throws, and start, stop, release and the dial checks dereference it.
     */
    protected CallFeaturesProperty callFeatures;
    /**
     * Last external app id passed to dialUri.
     */
    String externalAppId;
    /**
     * Soft keys installed before each request by applyDefaultFeatures.
     */
    private static final cip.app.Feature[] defaultSoftKeys;
    /**
     * Timer event source registered through the bridge in attach and unregistered in release.
     */
    private cip.sys.TimerEventSource task;

    static
    {
        // Only the third slot holds a key: a KEY_5 button, which onFeatureInvoked treats as
        // cancel-request-or-close.
        defaultSoftKeys = new cip.app.Feature[3];
        defaultSoftKeys[0] = null;
        defaultSoftKeys[1] = null;
        defaultSoftKeys[2] = SoftKey.createButton(SoftKey.KEY_5, 3016);
    }

    XsiResponse( ServiceAddress source )
    {
        // Delegates with no requestor, response or document, so ResponseWrapper is built around a
        // null response.
        this(source, null, null, null);
    }

    XsiResponse()
    {
        // Uses an empty ServiceUrl as the source address.
        this(new ServiceUrl(""));
    }

    XsiResponse( ServiceRequestor requestManager, HttpClientResponse response, XmlDisplayableObject displayableObject )
    {
        // Same as the full constructor with an empty ServiceUrl as source.
        this (new ServiceUrl(""), requestManager, response, displayableObject);
    }

    /**
     * Create an XSI response holder
     */
    XsiResponse( ServiceAddress source, ServiceRequestor requestManager, HttpClientResponse response,
            XmlDisplayableObject displayableObject )
    {
        this.requestManager = requestManager;
        responseInfo = new ResponseWrapper(response);
        displayObject = displayableObject;
        this.source = source;

        // A PropertyException is swallowed, leaving callFeatures null.
        try
        {
            callFeatures = (CallFeaturesProperty) SystemManager
                    .getPropertyManager().getProperty(
                            "device.callagent.callfeaturesenabled");
        }
        catch ( PropertyException pe )
        {
        }

    }

    /**
     * start treats mode 1 as "issue the request for source" and any other value as "render
     * displayObject". showResponse also passes this value to isFeatureEnabled.
     */
    @Override
    public int getMode()
    {
        return 1;
    }

    /**
     * Completion flag from the wrapper. showResponse combines it with hasPendingNext to decide
     * between swapping views and opening a child.
     */
    boolean hasUrl()
    {
        return responseInfo.isComplete();
    }

    final boolean isLoading()
    {
        return loadingUrl;
    }

    /**
     * Added to callFeatures in start and removed in stop and release. release then nulls it.
     */
    protected IPropertyListener featureListener = new CallFeaturesListener(this);

    /**
     * Handles ResponseCallback errors.
     *
     * @param error the error code
     */
    @Override
    public void onError( int error )
    {
        // The message depends on the error code. Code 5 shows phrase 435. Code 18, which
        // makeHttpRequest raises when ensureTask fails, shows nothing. Any other code shows phrase
        // 436 and puts a CLOSE key in the third slot.
        ready = false;
        setFeatureState(5);

        if ( ( error == 5 ) )
        {
            showMessage(Phrases.getPhrase(435), 10000, 5);
        }
        else if ( error == 18 )
        {
        }
        else
        {
            showMessage(Phrases.getPhrase(436), 10000, 5);

            setSoftKeys(
                    new cip.app.Feature[]
                            { null, null, SoftKey.createButton( SoftKey.CLOSE) });

        }

        // timer exists only after attach, so an error before attach cannot reach this line safely.
        timer.cancel();
    }

    @Override
    public void onSuccess( HttpClientResponse response )
    {
        // Marks the page ready again before routing the reply through handleResponse.
        ready = true;
        handleResponse(response);
    }

    @Override
    public void onAuthRequired( HttpClientResponse response )
    {
        // Builds a login component with prompt phrase 505 over the reply, adds it as a child and
        // opens it by model name. showResult also cancels the timer and suspends the dialer.
        setFeatureState(5);
        cip.comp.ObservableValue attributes = new cip.comp.ObservableValue(
                "", false, 0, null);

        HttpAuthenticationProvider factory = new HttpAuthenticationProvider();
        cip.comp.Binding component = factory.create(
                response, Phrases.getPhrase(505),
                getComponentContext(), attributes);

        showComponent(component);
        showResult(component.getModelName());

        refreshScreen();
    }


    /**
     * Handles ResponseCallback cancellation
     *
     */
    @Override
    public void onCancelled()
    {
    }

    public void showBusy()
    {
        // Shown by makeHttpRequest when a new request arrives while the requestor is still busy.
        showMessage(Phrases.getPhrase(870), 10000, 5);
    }

    void loadRedirect( HttpClientResponse response )
    {
        // The redirect target is the reply's URL, and the reply's result is passed along as the
        // code.
        loadRequestTo (new ServiceUrl(response.getUrl()), response.getResult());
    }

    void loadRequest( ServiceAddress address )
    {
        // Plain address load with no code attached.
        loadRequestTo (address, null);
    }

    private void loadRequestTo( ServiceAddress address, String code )
    {
        // Only a handler that is itself an XsiResponse gets shown. Any other ServiceCallback is
        // left to act on onItemChanged alone, and a null handler does nothing.
        ServiceCallback handler = createResponseHandler(address, code);

        if (handler != null && handler instanceof XsiResponse)
        {
            showResponse((XsiResponse)handler);
        }
    }

    /**
     * The handler class is named by the string property "device.midp.midletsuiteresponse" and
     * created through its no-argument constructor. If the lookup or the instantiation throws, the
     * result is null. If onItemChanged throws, the instance already created is still returned.
     */
    private ServiceCallback createResponseHandler( ServiceAddress address, String code )
    {
        ServiceCallback aResponse = null;
        Property aProperty = null;

        try
        {
            aProperty = SystemManager.getPropertyManager().getProperty(
                    "device.midp.midletsuiteresponse");
        }
        catch ( Exception e )
        {

        }

        if (aProperty != null)
        {
            String path = ((StringProperty) aProperty).getValue();

            try
            {
                aResponse = (ServiceCallback) Class.forName(path).newInstance();
                aResponse.onItemChanged( address, code);
            }
            catch ( Exception e )
            {
            }
        }
        return aResponse;
    }

    /**
     * Handles response it receives.
     *
     * @param response the HTTP response
     */
    void handleResponse( HttpClientResponse response)
    {
        // check for a network/server error, and show
        // last respose
        if ( response.getResponseType() != 200 )
        {
            // A non-200 reply is reported only while hasMoreContent is false. While the bridge is
            // active it falls through to the MIME dispatch, so an error body can still be parsed
            // and shown.
            setFeatureState(5);

            if ( !hasMoreContent() )
            {
                // A 404 gets its own phrase, 671. Other codes use the httpStatus phrase table, for
                // example 500 gives httpStatus phrase 500.
                if ( response.getResponseType() == 404 )
                {
                    showMessage(Phrases.getPhrase(671), 10000, 5);
                }
                else
                {
                    showMessage(Phrases.httpStatus.getPhrase(response.getResponseType()), 10000, 5);
                }
                return;
            }
        }

        // Codes 0 and 5 take the text path, 12 the XML-file path, 44 a redirect, and 45 audio.
        // Every other code shows phrase 527.
        switch ( response.getMime() )
        {
            case 0:
            case 5:

                // parseTextResponse already shows the page it builds, so only a refresh is needed
                // here. Case 12 has to call showResponse itself.
                XsiResponse aResponse = parseTextResponse(response);

                if ( aResponse != null )
                {
                    refreshScreen();
                }
                else
                {
                    setFeatureState(5);
                    showMessage(Phrases.getPhrase(527), 10000, 5);
                }
                break;

            case 12:
                // parseFileResponse and createResponse show their own error phrases, so a null
                // result here leaves the screen untouched.
                aResponse = parseFileResponse(response);

                if ( aResponse != null )
                {
                    showResponse(aResponse);
                    refreshScreen();
                }
                break;

            case 44:
                // The redirect runs only when the system property cip.midlet.tckUrl is set.
                // Otherwise the reply is dropped.
                if ( System.getProperty("cip.midlet.tckUrl") != null )
                {
                    loadRedirect(response);
                }
                return;

            case 45:
                // The reply's result names the downloaded audio file.
                playAudio(response.getResult());
                setFeatureState(5);
                break;

            default:
                setFeatureState(5);
                showMessage(Phrases.getPhrase(527), 10000, 5);
        }
    }

    public final void playAudio( String audioFile )
    {
        if (tempAudioFileName.equals(""))
        {
            // The first call picks a temp name ending in .raw. Later calls reuse it because the
            // field is static.
            tempAudioFileName = FileUtil.tempName() + ".raw";
            System.out.println(" Temporary audio file name is "
                    + tempAudioFileName);
        }

        try
        {
            // The file is copied before playback starts through the "PlayInternal:" URI with the
            // resolved path. An IOException is only printed, and nothing is shown to the user.
            FileUtil.copyFile(audioFile, tempAudioFileName);
            UriRegistry
                    .executeUri("PlayInternal:"
                            + FilePaths.resolvePath(tempAudioFileName));
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    // wraps a plain text response in a text object and shows it
    final XsiResponse parseTextResponse( HttpClientResponse response)
    {
        // The reply body lives in a file, and its name is the reply's result.
        String aFileName = response.getResult();
        StringBuffer aBuffer = new StringBuffer(0);
        XsiResponse aResponse = null;

        try
        {
            // read the response body
            FileUtil.readFile( aFileName, aBuffer, response.getContentType());

            final XmlDocument document;
            String aString;

            if (response.getResponseType() == 404)
            {
                // For a 404 the body is replaced by the status phrase, so the 4000-character cut
                // never applies to it.
                aString = Phrases.httpStatus.getPhrase(404);
            }
            else
            {
                // limit the text to 4000 characters
                if (aBuffer.length() < 4000)
                {
                    aString = aBuffer.toString();
                }
                else
                {
                    // A 5000-character body keeps indices 0 through 3999. A body of 3999
                    // characters is kept whole.
                    aString = aBuffer.substring(0, 4000);
                }
            }
            // The body is passed through TextEscaper before it goes inside the Text element,
            // because the envelope is then parsed as XML.
            aString = TextEscaper.escape(aString);
            StringBuffer responseBuffer = new StringBuffer();

            // A CiscoIPPhoneText envelope with an empty Title and Prompt sends plain bodies
            // through the same parser and TextItem as text sent by the server.
            responseBuffer.append("<CiscoIPPhoneText>\r\n");
            responseBuffer.append("<Title></Title>");
            responseBuffer.append("<Prompt></Prompt>");

            responseBuffer.append("<Text>" + aString);
            responseBuffer.append("</Text>\r\n");
            responseBuffer.append("</CiscoIPPhoneText>\r\n");

            if ( Log.isEnabled(LogLevel.INFO) )
            {
                Log.logger.debug(getClass().getName(), "?", "string=" + responseBuffer.toString());
            }

            // Only a result whose class is exactly XmlTextObject becomes a TextItem, which is then
            // shown and returned. Any other result leaves aResponse null.
            XmlDocumentParser p = new XmlDocumentParser(XsiObjectTypes.types );

            try
            {
                document = p.parseString(responseBuffer.toString(), true, response.getContentType());

                if (document != null && document.getClass() == XmlTextObject.class)
                {
                    TextItem eventHandler = new TextItem(requestManager, response,
                            (XmlTextObject) document);
                    showResponse(eventHandler);
                    aResponse = eventHandler;
                }
            }
            catch ( XmlParseException xmlPE )
            {
                // A parse failure returns null, and handleResponse then shows phrase 527.
                Log.logger.error(getClass().getName(), "?", "Error Parsing Received Data file");
            }
        }
        catch ( FileNotFoundException e )
        {
            // A missing body file is only logged. The method returns null, so handleResponse shows
            // phrase 527.
            if ( Log.isEnabled(LogLevel.DEBUG) )
            {
                Log.logger.debug(getClass().getName(), "?", e.getMessage());
            }
        }
        return aResponse;
    }

    final void showResponse( XsiResponse response )
    {
        // Both paths below start by setting feature state 5.
        setFeatureState(5);

        // The reply replaces the current view when the current page has a complete URL and the
        // bridge is attached, when the current page is loading, or when this page holds no
        // response. Otherwise it opens as a child component.
        if ((getCurrentScreen().hasUrl() && hasPendingNext()) || getCurrentScreen().isLoading() || responseInfo.hasResponse() == false)
        {
            // If the bridge has the new page's mode disabled, the reply is dropped silently.
            if (!isFeatureEnabled(response.getMode()))
            {
                return;
            }

            // App ids default to empty strings when a page has no document. Both defaults being
            // empty count as equal.
            String currentId = "";
            String currentExit = "";
            XmlDisplayableObject currentDisplay = getCurrentScreen().displayObject;

            if (currentDisplay != null)
            {
                currentId = currentDisplay.getAppId();
                currentExit = currentDisplay.getOnAppFocusGained();
            }

            String nextId = "";
            String nextEntry = "";
            XmlDisplayableObject nextDisplay = response.displayObject;

            if(nextDisplay != null)
            {
                nextId = nextDisplay.getAppId();
                nextEntry = nextDisplay.getOnAppFocusGained();
            }

            // A matching non-empty app id calls notifyChanged and differing ids call
            // notifyRemoved. When both ids are empty, neither is called.
            if (currentId.equals(nextId))
            {
                if (!currentId.equals("") && !nextId.equals(""))
                {
                    screen.notifyChanged();
                }
            }
            else
            {
                screen.notifyRemoved();
            }

            // The old current page is released before the new one is pushed. That cancels its
            // timer, detaches its listeners and closes its dialer.
            getCurrentScreen().release();

            // The order matters: the view changes first, then attach gives the new page its
            // bridge, requestor and timer, and only then can start run, because start uses all
            // three.
            pushScreen(response);
            response.attach(screen);
            response.start();
            response.setHandled(true);

            // For example, current id "A" with focus value "x" and next id "A" with "y" calls
            // notifyChanged before the swap and notifyClosed after it. A different id calls
            // notifyAdded.
            if (currentId.equals(nextId))
            {
                if (!currentId.equals("") && !nextId.equals(""))
                {
                    if (!nextEntry.equals(currentExit))
                    {
                        screen.notifyClosed();
                    }
                }
            }
            else
            {
                screen.notifyAdded();
            }

        }
        else
        {
            // The child component is titled with the app title. showResult cancels this page's
            // timer and suspends its dialer while the child is open.
            cip.comp.ObservableValue attributes = new cip.comp.ObservableValue(
                    getAppTitle(), true, -1, null, 0);
            XsiServiceFactory factory = new XsiServiceFactory();
            cip.comp.Binding component = factory.create(
                    response, "", getComponentContext(), attributes);

            showComponent(component);
            showResult( component.getModelName());
        }
    }

    // parses an XML response file into a response
    final XsiResponse parseFileResponse( HttpClientResponse response)
    {
        FileInputStream aStream = null;
        XsiResponse aResponse = null;

        try
        {
            XmlDocument document = null;
            XmlDocumentParser p = new XmlDocumentParser(XsiObjectTypes.types );
            String aFileName = response.getResult();

            // The name is resolved to a full path before the file is opened.
            aStream = new FileInputStream(FilePaths.resolvePath(aFileName));

            if ( aStream != null )
            {
                // The stream is closed right after parsing so the file is released before the page
                // is built. On a parse error the catch below closes it instead.
                document = p.parse(aStream, true);
                // close the file before building the response
                closeStream(aStream);
            }
            // A null document makes createResponse show phrase 527.
            aResponse = createResponse(response, document);
        }
        catch ( XmlParseException xmlPE )
        {
            if ( Log.isEnabled(LogLevel.DEBUG) )
            {
                Log.logger.debug(getClass().getName(), "?", xmlPE.getMessage());
            }

            // A parse error closes the stream and shows phrase 527. A missing file, in the next
            // catch, is only logged and shows nothing.
            closeStream(aStream);

            setFeatureState(5);
            showMessage(Phrases.getPhrase(527), 10000, 5);

        }
        catch ( FileNotFoundException fnfe )
        {
            if (Log.isEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(), "?", fnfe.getMessage());
            }
        }

        return aResponse;
    }

    private void closeStream( InputStream IS)
    {
        try
        {
            // A close failure is only logged.
            IS.close();
        }
        catch ( IOException ieo )
        {
            if ( Log.isEnabled(LogLevel.CRIT) )
            {
                Log.logger.error(getClass().getName(), "?", "Xml Response File Close exception!");
            }
        }
    }

    final XsiResponse createResponseFor( XmlDocument document)
    {
        // Builds a page with no HTTP response behind it. handleDocument uses this for documents
        // that are already parsed.
        return createResponse (null, document);
    }

    // builds the response for a parsed XSI document
    final XsiResponse createResponse(HttpClientResponse response, XmlDocument document)
    {
        ResponseAdapter aResponse = null;

        // A missing document shows phrase 527 and yields no page.
        if (document == null)
        {
            setFeatureState(5);
            showMessage(Phrases.getPhrase(527), 10000, 5);
            return null;
        }

        Class objectClass = document.getClass();

        // Document classes rejected by Settings show xsiErrors phrase 5.
        if( Settings.isAllowed(objectClass) == false)
        {
            setFeatureState(5);
            showMessage(Phrases.xsiErrors.getPhrase(5), 10000, 5);
            return null;
        }

        // Matching uses exact class equality, so a subclass of any listed class falls to the final
        // else and is handed to XmlRegistry.
        if ( objectClass == XmlDirectoryObject.class )
        {
            aResponse = new DirectoryResponse(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlExecuteObject.class )
        {
            XmlExecuteObject execute = (XmlExecuteObject) document;
            // Each item URL runs in turn through UriRegistry. URI lists, "Notify:" URIs and "App:"
            // URIs are skipped with a warning, and no page is built.
            XmlExecuteItemElement eElements[] = execute.getExecuteItems();

            for ( int i = 0; i < eElements.length; i++ )
            {
                eElements[i].getPriority();
                String urlText = eElements[i].getUrl();

                if (UriList.isUriList(urlText))
                {
                    if (Log.isEnabled(LogLevel.WARN))
                    {
                        Log.logger
                        .warn(
                                getClass().getName(),
                                "?",
                                "XsiResponse::processXmlResponse--(Macro:(" + urlText + ")"
                                + "not allowed in execute objects" + ")\n");
                    }
                    continue;
                }

                else if (urlText.startsWith("Notify:"))
                {
                    if (Log.isEnabled(LogLevel.WARN))
                    {
                        Log.logger
                        .warn(
                                getClass().getName(),
                                "?",
                                "XsiResponse::processXmlResponse--(NotifyUri:(" + urlText + ")"
                                + "not allowed in execute objects" + ")\n");
                    }
                    continue;
                }

                else if (urlText.startsWith("App:"))
                {
                    AppUri appUri = new AppUri(urlText);
                    // Every "App:" item is skipped. The warning is logged only when the URI parses
                    // and has an empty argument, so "App:" with an argument is skipped silently.
                    if ((appUri.parse() == true)
                            && (appUri.getArgument().equals("")))
                    {
                        if (Log.isEnabled(LogLevel.WARN))
                        {
                            Log.logger
                            .warn(
                                    getClass().getName(),
                                    "?",
                                    "XsiResponse::processXmlResponse--(AppUri:(" + urlText + ")"
                                    + " with no externalAppId is not allowed in execute objects"
                                    + ")\n");
                        }
                    }
                    continue;
                }
                UriRegistry.executeUri(urlText);
            }

            // Returning null means handleResponse shows nothing further after the items have run.
            setFeatureState(5);
            return null;
        }

        else if ( objectClass == XmlGraphicMenuObject.class )
        {
            aResponse = new GraphicMenuResponse(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlGraphicFileMenuObject.class )
        {
            aResponse = new GraphicMenuResponse2(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlIconMenuObject.class )
        {
            aResponse = new XsiIconMenuResponse(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlIconFileMenuObject.class )
        {
            aResponse = new IconMenuResponse(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlMenuObject.class )
        {
            aResponse = new XsiMenuResponse(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlImageObject.class )
        {
            aResponse = new ImageResponse(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlImageFileObject.class )
        {
            aResponse = new ImageDownloadItem(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlInputObject.class )
        {
            aResponse = new HttpInputPage(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlTextObject.class )
        {
            aResponse = new TextItem(requestManager, response, (XmlDisplayableObject) document);
        }

        else if ( objectClass == XmlStatusObject.class )
        {
            // Status documents are executed by XmlRegistry rather than displayed.
            XmlRegistry.execute(document);
            setFeatureState(5);
            return null;
        }

        else if ( objectClass == XmlStatusFileObject.class )
        {
            XmlRegistry.execute(document);
            setFeatureState(5);
            return null;
        }

        else
        {
            // Any other allowed document class also goes to XmlRegistry.execute, and no page is
            // built.
            XmlRegistry.execute(document);
            setFeatureState(5);
            return null;
        }

        return aResponse;
    }

    void showDisplayable()
    {
        // setPrompt does nothing while a request is pending. setTitle falls back to the app title
        // when the title is empty.
        setPrompt(displayObject.getPrompt());
        setTitle(displayObject.getTitle());
        setSoftKeys(displayObject.getSoftKeys());
    }

    final void start()
    {

        // Requires attach first, since featureListener registration, setCallback and
        // applyDefaultFeatures need callFeatures, requestManager and screen.
        callFeatures.addListener(featureListener);
        requestManager.setCallback(this);

        if (getMode() == 1)
        {
            applyDefaultFeatures();

            // DelimitedUri and UrlParser sources go to the property-named handler. A ServiceUrl
            // becomes an HTTP request, and any other source type issues nothing.
            if ((source instanceof DelimitedUri) || (source instanceof UrlParser))
            {
                loadRequest(source);

            }
            else if (source instanceof ServiceUrl)
            {
                makeHttpRequest( (ServiceUrl) source);
            }

        }
        else
        {
            showDisplayable();
        }
    }

    final void handleDocument(XmlDocument document)
    {
        // Null from createResponseFor means the document was an error case or was executed without
        // a page, so nothing is shown.
        final XsiResponse response = createResponseFor(document);

        if (response != null)
        {
            showResponse(response);
            refreshScreen();
        }
    }

    /**
     * Stops this handler
     */
    void stop()
    {
        // Reverses start: removes the feature listener and closes the dialer.
        callFeatures.removeListener(featureListener);
        navigator.closeDialer();
    }

    /**
     * Handle resuming this handler.
     * <p>
     *
     */
    void resume()
    {
        // shown again (its child page closed): the requestor answers this response again
        requestManager.setCallback(this);
        // The timer is rescheduled only when no request is in flight, so a timed next URL never
        // overtakes a load already under way.
        if ( !isRequestPending() )
        {
            scheduleNextUrl();
        }


        // Restores the dialer that showResult suspended.
        navigator.ensureDialer();
    }

    /**
     * Disconnects the dialer.
     */
    void  pause() {navigator.disconnect();}

    /**
     * Attaches to a ComponentBridge
     */
    final void attach( ComponentBridge bridge )
    {
        // screen must be set first because getComponentContext reads it to find the app id for the
        // requestor.
        screen = bridge;
        requestManager = ServiceRequestor.getInstance(getComponentContext().getAppId());
        requestManager.setCallback(this);

        // The timer event source is registered through the bridge. release hands the same task
        // back through unregisterListener.
        task = (cip.sys.TimerEventSource)registerListener(
                cip.sys.TimerListener.timerFamily, new cip.sys.TimerDispatcher(this));

        timer = new cip.sys.SystemTimer(task, "XsiResponse");
        // Subclass hook, called last so the bridge, requestor and timer are ready.
        onInit();
    }

    void onInit()
    {
    }

    /**
     * Releases this handler, any resources it's holding.
     */
    void release()
    {
        // After this the page must not be reused: responseInfo, displayObject, timer, callFeatures
        // and featureListener are all null.
        setFeatureState(5);
        requestManager.removeCallback(this);
        timer.cancel();
        unregisterListener(task);
        callFeatures.removeListener(featureListener);
        navigator.closeDialer();
        responseInfo = null;
        displayObject = null;
        timer = null;
        callFeatures = null;
        featureListener = null;
    }

    /**
     * Handles a feature invoked from a soft key or menu.
     */
    void onFeatureInvoked( cip.app.Feature itemMenu, int mode) {
        // Line items count only while call features are on. When they are off, a line item falls
        // to the final branch, matches no soft key constant and reaches invokeFeature.
        if (itemMenu.getClass() == cip.menu.LineItem.class
                && callFeatures.getValue())
        {
            // sendDigits is one-shot and is cleared after the send. Otherwise a non-zero digitCode
            // sends one digit, a non-empty dtmf sends that string, and failing both dialUri runs
            // with the indicator's app id and external-UI value.
            Indicator indicator = (Indicator) itemMenu.getData();
            setNavigation(indicator.digits);
            if (indicator.sendDigits)
            {
                sendDigitsUri(indicator.digits,
                        indicator.externalAppId,
                        indicator.audibleFeedback);
                indicator.sendDigits = false;
            }
            else
            {
                if (indicator.digitCode != 0)
                {
                    setPageIndex(
                            indicator.digitCode);
                }
                else if (!indicator.dtmf.equals(""))
                {
                    openApp(indicator.dtmf);
                }
                else
                {
                    dialUri(
                            indicator.externalAppId, indicator.useExternalAppUI);
                }
            }
        }

        else if (itemMenu.getClass() == BlankTitleAction.class)
        {
            // The item's data string is both the label and the LineItemData text of a child view,
            // which then opens by model name.
            ViewComponent item = new ViewComponent(0,
                    (String) itemMenu.getData(),
                    new cip.dir.LineItemData(
                            (String) itemMenu.getData(), "", null),
                            cip.dir.XsiFeature.class, "???", R2dServiceFactory.instance,
                            0, 0);
            cip.comp.Binding component = item
            .createComponent(getComponentContext());

            showComponent(component);
            showResult( component.getModelName());

        }

        else
        {
            Object feature = itemMenu.getData();

            // KEY_5 cancels a request in flight. With nothing pending, it closes the page, the
            // same as CLOSE.
            if (feature == SoftKey.KEY_5)
            {
                if (isRequestPending())
                {
                    setFeatureState(5);
                    requestManager.cancelRequest();
                }
                else
                {
                    // nothing to cancel: Cancel dismisses the page, as the Exit key does
                    screen.removeSelf();
                }
            }
            else if ( feature == SoftKey.CLOSE )
            {
                // close the page
                screen.removeSelf();
            }
            else if ( feature == SoftKey.KEY_15 )
            {
                // KEY_15 loads the next URL from the reply; KEY_16 reloads the reply body as a
                // URL.
                loadNextUrl();
            }
            else if ( feature == SoftKey.KEY_16 )
            {
                loadingUrl = true;
                loadUrl( responseInfo.getBody() );
            }
            else if (feature.getClass() == XmlSoftKeyElement.class)
            {
                String urlText;

                // Mode 2 uses the key's down URL, and any other mode uses its normal URL. An empty
                // URL does nothing.
                if (mode == 2)
                {
                    urlText = ((XmlSoftKeyElement) feature).getUrlDown();
                }
                else
                {
                    urlText = ((XmlSoftKeyElement) feature).getUrl();
                }

                if (!urlText.equals(""))
                {
                    // An invalid list aborts the whole action. A valid list runs in order: http
                    // and https items load, "SoftKey:" items go through handleSoftKey, and
                    // everything else goes to UriRegistry.
                    UriList uriList = new UriList(urlText);
                    if (!uriList.isValid())
                    {
                        if (Log.isEnabled(LogLevel.WARN))
                        {
                            Log.logger
                            .warn(
                                    this.getClass().getName(),
                                    "?",
                                    "XsiResponse::featureInvoked--(Macro:(" + urlText + ")"
                                    +" is INVALID"
                                    + ")\n");
                        }
                        return;
                    }
                    ListIterator li = uriList.getUris().listIterator();
                    while (li.hasNext())
                    {
                        String urlItem = (String) li.next();
                        if (urlItem.startsWith("http:") || urlItem.startsWith("https:"))
                        {
                            loadUrl(urlItem);
                        }
                        else if (urlItem.startsWith("SoftKey:"))
                        {
                            handleSoftKey(urlItem);
                        }
                        else
                        {
                            UriRegistry.executeUri(urlItem);
                        }
                    }
                }
            }
            else
            {
                // Anything not handled here is deferred to the bridge.
                invokeFeature(itemMenu, mode);
            }
        }
    }

    void suspend()
    {
        // Used by the bridge around visibility changes; restore reverses it.
        navigator.suspend();
    }

    void restore()
    {
        navigator.resume();
    }

    private final void applyDefaultFeatures()
    {
        // Installs the single default KEY_5 key and shows phrase 340 as an alert before every
        // request.
        screen.setDynamicFeatures(defaultSoftKeys);
        showError(Phrases.getPhrase(340), 1, 5);
    }

    /**
     * Schedules the next resource to load, if the response asks for one.
     */
    protected final void scheduleNextUrl()
    {
        // The timer is armed only when the wrapper reports isFailed. Any earlier schedule is
        // cancelled first so at most one is pending, and the wrapper's getLength gives the delay.
        if ( responseInfo.isFailed() )
        {
            timer.cancel();
            timer.schedule(
                    responseInfo.getLength(), 1);
        }
    }

    /**
     * Cancels any pending hyperlink.
     */
    private void cancelTimer()
    {
        timer.cancel();
    }

    @Override
    public final void timerFired(cip.sys.SystemTimer t)
    {
        // Cancels before loading so loadNextUrl starts from a quiet timer.
        timer.cancel();
        loadNextUrl();
    }

    @Override
    public final void timerCanceled(cip.sys.SystemTimer t)
    {
    }

    private void loadNextUrl()
    {
        cancelTimer();
        // Normally the reply body is the next target. When isTruncated is true, the wrapper's URL
        // is used instead.
        String url = responseInfo.getBody();

        if (responseInfo.isTruncated())
        {
            url = responseInfo.getUrl();
        }

        // An http or https target becomes a request. Any other target, for example a body without
        // an http: or https: prefix, is executed as a URI.
        if (url.startsWith("http:") || url.startsWith("https:"))
        {
            loadingUrl = true;
            loadUrl(url);
        }
        else
            UriRegistry.executeUri(url);
    }

    protected final void makeHttpRequest( ServiceUrl request)
    {
        cancelTimer();

        // While the requestor is busy, a new request is refused with the busy message rather than
        // queued.
        if (requestManager.isBusy())
        {
            if (Log.isEnabled(LogLevel.INFO))
            {
                Log.logger.info(getClass().getName(), "?",
                        "makeHttpRequest (" + request + ") "
                        + " -> IGNORING REQUEST. There is a pending request");
            }

            showBusy();
            return;
        }

        // When ensureTask fails, onError(18) shows no message but cancels the timer.
        if (requestManager.ensureTask() == false)
        {
            onError(18);
            return;
        }

        applyDefaultFeatures();

        // A URL ending in ".jad" is handed to the property-named handler instead of being fetched
        // here.
        if (request.toString().endsWith(".jad"))
        {
            // MIDlet descriptors go to the MIDlet suite handler
            loadRequest( (ServiceAddress) request);
        }
        else
        {
            requestManager.sendRequest(request);
        }
    }

    protected final void loadUrl(String url)
    {
        makeHttpRequest(new ServiceUrl(url));
    }

    protected final void loadUrlWithFlag(String url, boolean useExternalAppUI)
    {
        externalUi = useExternalAppUI;
        // Records the flag first, then issues the load.
        loadUrl(url);
    }

    /**
     * Tests if there is a pending ResponseCallback request.
     *
     * @return true if there is a pending request
     */
    protected final boolean isRequestPending()
    {
        // Requestor busy means a reply is still due, which setPrompt and setSoftKeyArray use to
        // hold off updates.
        return requestManager.isBusy();
    }

    /**
     * Sets all soft key elements returned in an xml file.
     *
     */
    protected final void setSoftKeys( XmlSoftKeyElement softKeys[])
    {
        // An empty array leaves the current keys unchanged. Otherwise there are 16 slots, position
        // p fills slot p-1, null elements and positions outside 1..16 are skipped, and a later
        // element with the same position overwrites an earlier one.
        int index = softKeys.length;

        if (index > 0)
        {
            final cip.app.Feature itemMenus[] = new cip.app.Feature[16];
            boolean enabled;

            for (index = 0; index < softKeys.length; index++)
            {
                if (softKeys[index] == null)
                {
                    continue;
                }

                int position = softKeys[index].getPosition();

                if (position < 1 || position > itemMenus.length)
                {
                    continue;
                }

                enabled = true;

                // An empty URL disables the key. A dialing URL follows the call-features flag, and
                // any other URL is enabled.
                if (softKeys[index].getUrl().equals(""))
                {
                    enabled = false;
                }

                else if (hasDialAction(softKeys[index].getUrl()))
                {
                    enabled = callFeatures.getValue();
                }
                // The element itself is the item's data, which is how onFeatureInvoked recognizes
                // an XmlSoftKeyElement.
                itemMenus[position - 1] = new ListenerMenuItem(softKeys[index].getName(), 6, enabled, 0, softKeys[index]);
            }
            setSoftKeys(itemMenus);
        }
    }

    /**
     * Returns true at the first "SoftKey:Dial", "Dial:", "DialLine:" or "SendDigits:" item. It
     * returns false for an empty string, an invalid list, or, for example, "SoftKey:Exit" alone.
     */
    protected boolean hasDialAction( String action )
    {
        if (action.equals(""))
        {
            return false;
        }

        UriList uriList = new UriList(action);

        if (!uriList.isValid())
        {
            return false;
        }

        ListIterator li = uriList.getUris().listIterator();

        while (li.hasNext())
        {
            String urlItem = (String) li.next();

            if (urlItem.startsWith("SoftKey:"))
            {
                String softKey = urlItem.substring("SoftKey:".length(), urlItem.length());

                if (softKey.equals("Dial"))
                {
                    return true;
                }
            }
            else if (urlItem.startsWith("Dial:")
                    || urlItem.startsWith("DialLine:") || urlItem.startsWith("SendDigits:"))
            {
                return true;
            }
        }

        return false;
    }

    protected final void setSoftKeyArray( cip.app.Feature itemMenus[])
    {
        // Does nothing while a request is pending. Otherwise it fills an empty first slot, which
        // changes the caller's array and needs at least one element.
        if (!isRequestPending())
        {
            if ((itemMenus[0] == null) && (responseInfo.hasResponse()))
            {
                // A truncated reply gets KEY_15 with phrase 3019, which loads the next URL. Any
                // other reply gets KEY_16 with phrase 3017, which reloads the body as a URL.
                if (responseInfo.isTruncated())
                {
                    itemMenus[0] = SoftKey.createButton(
                            SoftKey.KEY_15, 3019);
                }
                else
                {
                    itemMenus[0] = SoftKey.createButton(
                            SoftKey.KEY_16, 3017);
                }
            }
            setSoftKeys(itemMenus);
        }
    }

    /**
     * Updates the enabled state of the soft keys that dial.
     *
     * @return Returns the keys
     */
    protected cip.app.Feature[] getSoftKeys()
    {
        // Refreshes the enabled state of the bridge's current keys so it follows changes to call
        // features.
        cip.app.Feature[] softKeys = screen.getDynamicFeatures();
        if (softKeys != null)
        {
            for (int i = 0; i < softKeys.length; i++)
            {
                cip.app.Feature item = softKeys[i];
                if (null != item)
                {
                    String phone = "";
                    if ( item.getData() instanceof XmlSoftKeyElement )
                    {
                        phone = ( (XmlSoftKeyElement) item.getData() ).getUrl();

                        if (hasDialAction(phone)) { item.setEnabled(callFeatures.getValue()); }
                    }
                    else if ( item.getData() == SoftKey.KEY_0 ) {
                        // softKeyLabel gives "SoftKey:Select", which hasDialAction rejects because
                        // only "Dial" counts, so a KEY_0 item always ends up enabled.
                        phone = softKeyLabel("Select");

                        if (hasDialAction(phone)) { item.setEnabled(callFeatures.getValue()); }

                        else { item.setEnabled(true); }
                    }
                }
            }
        }
        return softKeys;
    }

    /**
     * Sets the prompt/header contents. Does not do anything if a ResponseCallback is
     * pending, indicating a new document is being loaded.
     *
     */
    protected final void setPrompt( String promptText ) {if (!isRequestPending()) {setHeader(promptText);}}

    private final void setTitle( final String captionText) {
        // An empty caption shows the app title instead.
        if (!captionText.equals("")) {setStatusText(captionText);}
        else {setStatusText(getAppTitle());}
    }

    /**
     * Returns the response currently shown.
     *
     * @return returns the current XsiResponse
     */
    final XsiResponse getCurrentScreen() {
        // The bridge's current view, which may be a different page from this one.
        return screen.getViewState();
    }

    final boolean hasPendingNext() {return screen.isAttached();}

    /**
     * Displays the next response
     *
     * @param response The next response
     */
    final void pushScreen(XsiResponse response) {screen.changeView(response);}

    /**
     * Returns the current caption/name of the applet
     *
     * @return returns the caption of the applet.
     */
    final String getAppTitle() {return screen.getLabel();}

    /**
     * Returns the component's context
     *
     * @return Returns the component's context
     */
    final ApplicationProxy getComponentContext() {return screen.getProxy();}

    final void setData(Object data) {screen.pushFullData(data);}

    final void setStatus(int state) {screen.pushState(state);}

    final ComponentEvents getComponentMode() {return screen.getPageContext();}

    final void showMessage(String h, int timeout, int flags) {screen.showPrompt(h, timeout, flags);}

    final void showError(String code, int reason, int mode){screen.showAlert(code, reason,mode);}

    /**
     * Called with 5 at every point where this page reports its state, then refreshes the screen.
     */
    final void setFeatureState(int h){screen.selectItem(h);screen.refresh();}

    final void setSoftKeys(cip.app.Feature[] f){screen.applyDynamicFeatures(f);}

    final void setHeader(String h){screen.showStatus(h);}

    public void setStatusText(String t){screen.updateTitle(t);}

    final void setFocus(cip.pool.ObjectList q, boolean h)
    {
        // the screen's own rows (the directories root's call lists) come before the response's
        Object[] rows = screen.owner.fixedRows();
        // Walking backwards and inserting at 0 keeps the rows in their original order. For
        // example, rows [a, b] and q [x] give [b, x] and then [a, b, x], and rows already in q are
        // not added twice.
        for (int i = rows.length - 1; i >= 0; i--)
            if (!q.contains(rows[i]))
                q.insert(0, rows[i]);
        screen.setList(q, h);
    }

    final cip.pool.ItemQueue getInputState(){return screen.getListModel();}

    final void clearScreen(){screen.refreshView();}

    final Object getDataItem(String c){return screen.lookupListItem(c);}

    final ViewComponent getCommand(String c){return screen.findInput(c);}

    final void showComponent(cip.comp.Binding b){screen.addChild(b);}

    final String getRequestString(){return screen.getCaption();}

    public final cip.sys.MessageHandler registerListener(cip.sys.MessageFamily f, cip.sys.MessageSink h){return screen.createDialog(f, h);}

    public final void unregisterListener(cip.sys.MessageHandler c){screen.showDialog(c);}

    final void removeSelf(){screen.removeSelf();}

    /**
     * handleResponse reports non-200 statuses only while this returns false.
     */
    final boolean hasMoreContent() {return screen.isActive();}

    final boolean isFeatureEnabled( final int type ) {return screen.isFeatureEnabled(type);}

    protected final void setNavigation( String navigation ) {navigator.setNumber(navigation);}

    protected void showMenu() {navigator.dialNumber();}

    protected void dialUri( String externalAppId, int audibleFeedback)
    {
        if (Log.isEnabled(LogLevel.DEBUG))
        {
            Log.logger.debug
                (getClass().getName(), "?", "XsiResponse::dialUri--"
                              + "(externalAppId:" + externalAppId + ",useExternalAppUI:" + audibleFeedback + ")\n");
        }
        // Stores the id before the navigator dials, so externalAppId reflects the latest dial.
        this.externalAppId = externalAppId;
        navigator.dialUri(externalAppId, audibleFeedback);
    }

    protected void sendDigitsUri(String digitsList, String externalAppId, int useExternalAppUI )
    {
        if (Log.isEnabled(LogLevel.DEBUG))
        {
            Log.logger.debug( getClass().getName(), "?", "XsiResponse::sendDigitsUri--"
                  + "(externalAppId:" + externalAppId + ",audibleFeedback:" + useExternalAppUI + ")\n");
        }
        // Hands the digits, app id and external-UI value to the navigator.
        navigator.sendDigitsUri(digitsList, externalAppId, useExternalAppUI);
    }

    protected void openApp( String appId )
    {
        // A line item's dtmf string arrives here and is sent as digits.
        navigator.sendDigits(appId);
    }

    protected void setPageIndex(int number)
    {
        // A line item's non-zero digitCode is sent as a single digit.
        navigator.sendDigit(number);
    }

    final void showResult(String resourceId)
    {
        // Stops the timed next-URL load and suspends the dialer before the child opens. resume
        // later reschedules the timer and restores the dialer.
        cancelTimer();
        navigator.suspend();
        screen.openChild(resourceId);
    }

    final void invokeFeature(cip.app.Feature feature, int mode)
    {
        // Hands the key to the bridge with the same mode.
        screen.deferFeature(feature, mode);
    }

    final void updateScreen() {screen.goBack();}

    final void refreshScreen() {screen.cancel();}

    final cip.app.Feature getSoftKeyItem() {return screen.getFeature();}

    final String getTitle() {return screen.getName();}

    private String softKeyLabel(String name)
    {
        // Builds the "SoftKey:" form that hasDialAction understands.
        return "SoftKey:" + name;
    }

    final void handleSoftKey(String action)
    {
        // Non-"SoftKey:" actions are ignored. Each known name becomes a button and re-enters
        // onFeatureInvoked with mode 0, so "Exit" closes and "Cancel" cancels or closes.
        if (action.startsWith("SoftKey:"))
        {
            String softKey = action.substring("SoftKey:".length(), action.length());
            if (softKey.equals("Submit") || softKey.equals("Search"))
            {
                onFeatureInvoked(
                        SoftKey.createButton (SoftKey.KEY_23), 0);
            }
            else if (softKey.equals("<<"))
            {
                onFeatureInvoked(
                        SoftKey.createButton (SoftKey.BACKSPACE), 0);
            }
            else if (softKey.equals("Exit"))
            {
                onFeatureInvoked(
                        SoftKey.createButton(SoftKey.CLOSE), 0);
            }
            else if  (softKey.equals("Select"))
            {
                onFeatureInvoked(
                        SoftKey.createButton(SoftKey.KEY_0), 0);
            }
            else if  (softKey.equals("Cancel"))
            {
                onFeatureInvoked(
                        SoftKey.createButton(SoftKey.KEY_5), 0);
            }
            else if  (softKey.equals("EditDial"))
            {
                onFeatureInvoked(
                        SoftKey.createButton(SoftKey.KEY_20), 0);
            }
            else if  (softKey.equals("Dial"))
            {
                onFeatureInvoked(
                        SoftKey.createButton(SoftKey.KEY_19), 0);
            }
            else
            {
                // An unrecognized name, for example "SoftKey:Foo", becomes KEY_15 and so loads the
                // next URL.
                onFeatureInvoked(
                        SoftKey.createButton(SoftKey.KEY_15), 0);
            }
        }
    }

    void setHandled(boolean handled)
    {
        // showResponse calls this with true once a page has been swapped in.
        this.handled = handled;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onReset(int mode) {}
}
