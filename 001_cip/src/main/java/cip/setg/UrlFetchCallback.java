/*
 * Handles the HTTP result of a background image fetch made for the request kept in
 * settings.pushHandler2. Errors and authentication demands report InvalidURL with 400 or 401. A
 * 200 response whose image passes checkImage is acknowledged and shown as a preview. The preview
 * goes to the focus handler as new content when settings is inactive, or otherwise to the focused
 * view as an event, and the settings screen is raised when it is not in focus.
 */
package cip.setg;

import cip.comp.ComponentBase;
import cip.comp.ObservableValue;
import cip.menu.ViewComponent;
import device.http.HttpClientResponse;
import device.http.HttpListener;
import cip.l10n.Phrases;

class UrlFetchCallback implements HttpListener
{
    final Settings settings;

    UrlFetchCallback( Settings _Settings)
    {
	settings = _Settings;
    }

    @Override
    public void onCancelled() 
    {
    }
    
    @Override
    public void onError(int status) 
    {
	PersonalizationHandler.reportError( settings.pushHandler2, "InvalidURL", "Reason is " + status, 400);
    }
    
    @Override
    public void onSuccess(HttpClientResponse response) 
    { 
	// Any response other than 200 reports the URL and its code with status 400.
	if ( response.getResponseType()==200) {
	    if ( PersonalizationHandler.checkImage( settings.pushHandler2, response.getResult())) {
		settings.pushHandler2.addEntry( "", "Success", 0);

		if ( !settings.isActive()) {
		    settings.focusHandler.setContent( new ViewComponent( Phrases.getPhrase(697), new BackgroundPreviewData( null, null, response.getResult()), PreviewItemFactory.class, "", DefaultSettingsSupplier.INSTANCE,0));

			settings.raise();
		}
		else {
		    ((ComponentBase)settings.component).focusedView.notifyEvent( new PreviewItemFactory().create( new BackgroundPreviewData( null, null, response.getResult()), Phrases.getPhrase(697), settings.component.proxy, new ObservableValue( "", true, 0, null, 0)));
		    if ( !settings.isInFocus()) {
			settings.raise();
		    }
		}
	    }
	}
	else {
	    PersonalizationHandler.reportError( settings.pushHandler2, "InvalidURL", response.getUrl()+" - Http Error code : "+response.getResponseType(), 400);
	}
    }

    @Override
    public void onAuthRequired(HttpClientResponse response)
    {
	PersonalizationHandler.reportError( settings.pushHandler2, "InvalidURL", response.getUrl()+" - Http Error code : "+response.getResponseType(), 401);
    }
}
