/*
 * Dispatches pushed personalization XML documents by their concrete class to background and ring
 * tone handlers, answering the PendingRequest with an entry or an error. One request is handled at
 * a time: it is kept in settings.pushHandler2, and a new request gets a 503 while the stored one
 * is unfinished. Requests fail with 400 when the personalization property is not 1 or the device
 * lacks background support.
 */
package cip.setg;

import cip.cfg.DeviceConfig;
import cip.push.DocumentListener;
import cip.push.PendingRequest;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;
import codec.xml.XmlDocument;

class PersonalizationXmlHandler implements DocumentListener
{
    final Settings settings;

    PersonalizationXmlHandler( Settings _Settings)
    {
	settings = _Settings;
    }

    @Override
    public void deliverDocument( XmlDocument document, PendingRequest push) 
    {
	try {
	    // A request that arrives while the previous one is unfinished is rejected without
	    // replacing it; otherwise it becomes the current request before any other check.
	    if ( settings.pushHandler2==null) {
		settings.pushHandler2 = push;
	    } else if ( !settings.pushHandler2.isFinished()) {
		PersonalizationHandler.reportError( push, "Busy", "Processing another request, service unavailable", 503);
		return;
	    } else {
		settings.pushHandler2 = push;
	    }

	    PersonalizationProperty pp = (PersonalizationProperty)SystemManager.getPropertyManager().getProperty( "device.settings.config.personalization");
	    Class xtype = document.getClass();

	    if ( pp.getValue() != 1) {
		PersonalizationHandler.reportError( push, "Unsupported Operation", "Personalization is disabled", 400);
		return;
	    }

	    if ( xtype==XmlCancelBgPreview.class) {
		if (!DeviceConfig.isBackgroundSupported()){
		    PersonalizationHandler.reportError( push, "Unsupported Operation", "Device doesn't support this operation", 400);
		    return;
		}
				
		// While settings are active the preview goes to the view; otherwise the image is fetched
		// through serviceTimer, whose response reaches settings.httpListener.
		if ( Settings.settingsActive ) {
		    settings.notifyView( 6291459, null);
		} 
		push.addEntry( "", "Success", 0);
	    }
	    else if ( xtype==XmlSetBackgroundPreview.class) {
		if (!DeviceConfig.isBackgroundSupported()){
		    PersonalizationHandler.reportError( push, "Unsupported Operation", "Device doesn't support this operation", 400);
		    return;
		}
				
		if ( Settings.settingsActive ) {
		    settings.notifyView( 6291460, new BackgroundPreviewData( document, push, null));
		}  else {
		    settings.serviceTimer.setCallback( settings.httpListener);
		    settings.serviceTimer.sendRequest( new ServiceUrl( ((XmlSetBackgroundPreview)document).getImageFile()));
		}				
	    }
	    else if ( xtype==XmlSetBackground.class) {
		if (!DeviceConfig.isBackgroundSupported()){
		    PersonalizationHandler.reportError( push, "Unsupported Operation", "Device doesn't support this operation", 400);
		    return;
		}
				
		// The new objects are not stored; each receives the document, the request and the service
		// timer.
		new BackgroundSetter( document, push, settings.serviceTimer);
	    }
	    else if ( xtype==XmlSetRingTonePreview.class) {
		new RingToneDownloader( document, push, settings.serviceTimer);
	    }
	    else if ( xtype==XmlSetRingTone.class) {
		new RingToneSetter( document, push, settings.serviceTimer);
	    }
	    else {
		push.addEntry( "", "Unknown XML", 0);
	    }	    
	}
	catch( Exception exception) {
	    if(SettingsLog.isLoggable(cip.logger.LogLevel.ERROR))
		{
	    	SettingsLog.loggerInterface.log(exception);
		}

	    push.addEntry( "", exception.toString(), 0);
	}
    }
}
