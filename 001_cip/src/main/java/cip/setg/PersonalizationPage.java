package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentModel;
import cip.menu.SoftKey;
import device.http.HttpClientResponse;
import device.http.HttpListener;
import cip.l10n.Phrases;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener.Proxy;
import cip.service.ServiceRequestor;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;
import codec.xml.XmlErrorResponse2;

/** This class performs setting of the selected background dynamically
 *
 */
public class PersonalizationPage extends ComponentModel implements HttpListener
{
	private cip.push.PendingRequest pushAd = null;
	private ServiceRequestor backgroundService = null;
	private String imageUrl = null;
	private XmlErrorResponse2 errorXml = null;
    DesktopProperty desktopProperty = null;
    private IPropertyListener.Proxy listenerProxy = null;

    /**
     * Listener on the desktop property.
     */
    protected IPropertyListener propertyListener = new PersonalizationListener(this);

	/** Creates a new instance calling the base constructor.
	 *
	 * @param result The pending push request.
	 * @param fileUrl The URL of the image file.
	 * @param parentFeature The parent feature.
	 */
    public PersonalizationPage(cip.push.PendingRequest result, String fileUrl, Feature parentFeature)
	{
		super("Personalization", parentFeature);
		this.pushAd = result;
		this.imageUrl = fileUrl;
		// The error response object is created once and reused for each authorization error
		// report.
		this.errorXml = new XmlErrorResponse2("", "");
	}

      /** Handles button events for the page. The Prev button is the only dynamic
     *  item on this page.
     *
     * @param f The button that was pressed.
     * @param index The index of the page where the button was pressed.
     */
	@Override
	protected void onItemSelected(Feature f, int index)
	{
		// Revert property changes before exiting.
		if(f.getData().equals(SoftKey.KEY_5))
		{
			Settings.setSettingsActive(false);
			// Sequence 2 marks the exit path. The property listener treats sequence 2 as a request
			// to press the exit key again.
			desktopProperty.setSequence(2);
			desktopProperty.revert();
                     exitPage();
		}
	}

    /** Reverts the desktop property and releases the callback and listener.
     */
	@Override
    protected void onTerminate()
    {
  		// This runs after onSetup has run, since both the property and the service are assigned
  		// there; before that they are null.
  		desktopProperty.revert();
  		Settings.setSettingsActive(false);
      backgroundService.removeCallback(this);
  		desktopProperty.removeListener(propertyListener);
    }

	@Override
	protected void onPause()
	{
	}

	@Override
	protected void onUnpause()
	{
	}

	/** Method call for resuming page. Updates the desktop property with the image and hides the application.
     * @param type - The reason the page is being resumed.
     */
	@Override
	protected void onResume(int type)
	{
		notifyChildUpdate();
        // The desktop is updated with the saved image URL in both URL arguments before the
        // application is hidden.
        desktopProperty.update(imageUrl, imageUrl, "", false);
		hideApp();
	}

	/** Setup method in the page lifecycle. Adds menu item and sets up properties.
	 */
	@Override
	protected void onSetup()
	{
	    Settings.setSettingsActive(true);

		// This is a three-slot layout with only the last key, the exit key, filled in.
		this.setDynamicFeatures(new Feature[]{
			null, null, SoftKey.createButton(SoftKey.KEY_5, 1047)
		});
		this.setStatus(getApplicationProxy().getFeature(Phrases.getPhrase(697)));

		backgroundService = ServiceRequestor.getInstance(this.getApplicationProxy().getAppId());
		backgroundService.setCallback(this);

        desktopProperty = (DesktopProperty) SystemManager.getPropertyManager().getProperty("device.settings.desktop");
        desktopProperty.addListener(propertyListener);
        // Sequence 0 is set after the listener is added, which marks the page as active rather
        // than exiting.
        desktopProperty.setSequence(0);
	}

	/** Callback method called when the service requestor has completed
     * a request for a downloadable resource.
     *
     * @param response Response object which contain the http download result.
     */
	@Override
    public void onSuccess(HttpClientResponse response)
    {
    	// Only HTTP status 200 is handled as success; any other status is reported as an HTTP
    	// error with code 400.
    	if(response.getResponseType() == 200) {
    		if(PersonalizationHandler.checkImage(this.pushAd, response.getResult())){
                desktopProperty.update(response.getResult(), response.getResult(), "", false);
                this.pushAd.addEntry("", "Success", 0);
    		} else {
    			// If the image fails the check, the page is closed without reporting success.
    			exitPage();
    		}
    	} else {
    		showHttpError(response.getResponseType());
    	}
    }

	@Override
	public void onError(int responseType) {
		showHttpError(responseType);
	}

	@Override
	public void onAuthRequired(HttpClientResponse response) {
		errorXml.setError("InvalidURL", this.imageUrl + " - Http Error code : " + response.getResponseType());
 		// For an authorization request, the error is sent with code 401 instead of going through
 		// the usual error report path.
 		this.pushAd.sendResult(errorXml, 3, 401);
 		exitPage();
	}

	@Override
    public void onCancelled()
    {
    }

    private void showHttpError(int responseType){
        PersonalizationHandler.reportError(this.pushAd, "InvalidURL", this.imageUrl + " - Http Error code : " + responseType, 400);
        exitPage();
    }

    /** Dispatches soft key presses and apply background events.
     *
     * @param senderId The event code.
     * @param data The data object of the event.
     * @param subject The feature the event relates to.
     */
	@Override
    protected final void onPerform(int senderId, Object data, Object subject)
    {
        switch (senderId)
        {
        	// Other event codes are ignored.
        	case 6291459:
        		//handle soft key selection
            	onItemSelected((Feature)subject, 0);
            	break;

        	case 6291460:
        		//Handle Apply Background event.
            	applyBackground(subject);
            	break;
    	}
    }

     /** Exit the application.
     */
	@Override
	protected void onFinish()
	{
        hideApp();
	}

	private void applyBackground(Object subject)
	{
		Feature selectedItem = (Feature)subject;
		BackgroundPreviewData data = (BackgroundPreviewData)selectedItem.getData();
		XmlSetBackgroundPreview customize = (XmlSetBackgroundPreview)data.document;

		// The pending request and the image URL are replaced before the request is sent, so
		// replies and errors are reported against this new request.
		this.pushAd = data.pushAd;
        this.imageUrl = customize.getImageFile();
        backgroundService.sendRequest(new ServiceUrl(this.imageUrl));
	}

	/**
	 * The application is shown again before the page removes itself.
	 */
	private void exitPage()
	{
		showApp();
		removeMe();
	}
}
