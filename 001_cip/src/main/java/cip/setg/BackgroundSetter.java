package cip.setg;

import device.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.ServiceRequestor;
import cip.service.ServiceUrl;
import cip.sys.SystemManager;
import codec.xml.XmlDocument;

import java.io.IOException;

/**
 * Downloads a background image and its icon and applies them to the desktop.
 */
public class BackgroundSetter extends PersonalizationHandler 
{ 
	/**
	 * Read by onSuccess when the icon arrives; set in initialize from the property manager.
	 */
	DesktopProperty desktopProperty=null;
	private String imageFileName=null;
	private String iconFileName=null;
	/**
	 * False until the image response is handled; it tells the image response apart from the icon
	 * response, which share onSuccess.
	 */
	private boolean firstImageSet=false;
	
	/**
	 * BackgroundSetter.
	 * @param aDocument - XmlDocument
	 * @param callback - push callback
	 * @param serviceCallback - service handler
	 */
	public BackgroundSetter(XmlDocument aDocument,PendingRequest callback,ServiceRequestor serviceCallback)
	{
		super(aDocument,callback,serviceCallback );
		XmlSetBackgroundElement backgroundEl=((XmlSetBackground)xmlDocument).getBackground();
		imageFileName=backgroundEl.getImageFileName();
		iconFileName=backgroundEl.getIconFileName();
		// Runs after both file names are read, because initialize sends the request for
		// imageFileName straight away.
		initialize();
		
	}
	
	/**
	 * Initialize of Image Set object.
	 */
	protected void initialize()
	{
		desktopProperty=(DesktopProperty)SystemManager.getPropertyManager().getProperty( "device.settings.desktop");	
		
		// Replaces the handler passed to the constructor with a new one that reports to this
		// object.
		serviceCallback=ServiceRequestor.getInstance(100);
		serviceCallback.setCallback(this);
		serviceCallback.sendRequest( new ServiceUrl(imageFileName) );
	}	
	
	/**
	 * Called with the HTTP response for the image or the icon.
	 * @param aHttpPacket - HttpClientResponse
	 */
	@Override
	public void onSuccess(HttpClientResponse aHttpPacket)
	{ 
		if (aHttpPacket.getResultCode()==200) 
		{
			if(SettingsLog.isLoggable(LogLevel.INFO))
	        {   
				SettingsLog.loggerInterface.logInfo(getClass().getName(), "?","SetBG:  Response is ok");	
	        }
			
			// An image that fails the check ends the flow here: no icon request, no desktop
			// update.
			if (!PersonalizationHandler.checkImage(pushCallback,aHttpPacket.getResult())) {
				this.notifyService();
				return;
			}
			
			if(SettingsLog.isLoggable(LogLevel.INFO))
	        {   
				SettingsLog.loggerInterface.logInfo(getClass().getName(), "?","SetBG:  Image is valid" +aHttpPacket.getResult() );	
	        }
			
			// Responses are taken in order: the first good one is the image, the second the icon.
			if (!firstImageSet)
			{
				firstImageSet=true;
				// The first response is the image; request the icon next.
												  
				 imageFileName=saveImage(aHttpPacket.getResult());	
				 if (imageFileName==null) {
					reportError("InvalidURL",aHttpPacket.getUrl()+" "+aHttpPacket.getResultCode(),400);
					this.notifyService();
					return;
				 }
				 serviceCallback.sendRequest(new ServiceUrl(iconFileName));
			}
			else
			{
			
				iconFileName=saveImage(aHttpPacket.getResult());
				if (iconFileName==null) {
					reportError("InvalidURL",aHttpPacket.getUrl()+" "+aHttpPacket.getResultCode(),400);
					this.notifyService();
					return;
				}
					
				if(SettingsLog.isLoggable(LogLevel.INFO))
		          {   SettingsLog.loggerInterface.logInfo(getClass().getName(), "?","SetBG:  Before setFilename() image "+ imageFileName +" icon "+iconFileName);	
		          }
				 // The sequence is set before update so the update carries it.
				 desktopProperty.setSequence(2);
				 desktopProperty.update("Desktop",imageFileName,iconFileName,true);	 
				 pushCallback.addEntry("","Success",0);
				this.notifyService();
		      }	 
		}
		else
		{
			// Any status other than 200 is reported as InvalidURL with code 400, and the flow
			// stops.
			reportError("InvalidURL",aHttpPacket.getUrl()+" "+aHttpPacket.getResultCode(),400);
			this.notifyService();
		}
			
	}
	
	/**
	 * saveImage save the temporary file.
	 * @param fname file name.
	 * @return new file name, or null when the copy fails.
	 */
	private String saveImage(String fname)
	{
		// Returns null when the copy fails, so the caller never gets a path to a file that was
		// never written.
		String newName = cip.io.FileUtil.tempName();
		try {
	  		cip.io.FileUtil.copyFile(fname,newName);
	  	}
	  	catch(IOException e) {
	  		if(SettingsLog.isLoggable(LogLevel.ERROR))
	          {   SettingsLog.loggerInterface.logException(e);
	          } 
	  		return null;
	  	}
		return newName;
	}
	
	
	
}
