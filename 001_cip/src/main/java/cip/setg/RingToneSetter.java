package cip.setg;

import device.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.ServiceRequestor;
import cip.sys.SystemManager;
import codec.xml.XmlDocument;

import java.io.IOException;

/**
 * Downloads a ring tone and stores it as the current ring in the ring list property.
 */
public class RingToneSetter extends RingToneDownloader
{
	RingListProperty ringListProperty =null;
	String ringFileName="";

	/**
	 * RingToneSetter Constructor.
	 * @param aDocument XmlDocument
	 * @param callback push callback
	 * @param serviceCallback service handler
	 */

	public RingToneSetter(XmlDocument aDocument, PendingRequest callback,
	ServiceRequestor serviceCallback) {
		super(aDocument, callback, serviceCallback);

		ringListProperty =(RingListProperty)SystemManager.getPropertyManager().getProperty( "device.settings.rings.info");
	}

	/** Set the ringer */
	@Override
	public void onSuccess(HttpClientResponse aHttpPacket)
	{
		if ( aHttpPacket.getResultCode() == 200)
		{
			if (validateRingTone(aHttpPacket.getResult(), aHttpPacket.getUrl()))
			{
				// The file name is made only once, so later downloads by this object overwrite the
				// same .raw file.
				if(ringFileName.equals(""))
					ringFileName = cip.io.FileUtil.newFileName()+".raw";
				try {
					cip.io.FileUtil.copyFile(aHttpPacket.getResult(), ringFileName);

					ringListProperty.setSequence(2);
					ringListProperty.update(ringFileName, extractRingName(aHttpPacket.getUrl()),0);
				} catch (IOException exc) {
					 if(SettingsLog.isLoggable( LogLevel.MAJOR))
			          {   SettingsLog.loggerInterface.logException(exc);
			          }
				}
			}
		}
		else
		{
			reportError("InvalidURL",aHttpPacket.getUrl()+"  "+aHttpPacket.getResultCode(),400);
		}
		// Runs on success, on an invalid tone and on an HTTP error alike.
		this.notifyService();
	}

	/**
	 * Example: ".../my_tone_bell.wav" gives "bell", and ".../chime" gives "chime".
	 */
	private String extractRingName(String url)
	{
		String ringName = "";

		String str = null;
		int lastIndex = -1;
		// Extracting the ring name starting next value to the last string "_tone_"
		lastIndex = url.lastIndexOf("_tone_");
		// If the last string is not found in the url, then break the url on basis of "/"
		if (lastIndex == -1)
			lastIndex = url.lastIndexOf("/");
		else
			lastIndex = lastIndex + 5;
		str = url.substring(lastIndex+1);
		int extInd = str.indexOf(".");
		if(extInd == -1)
			ringName+=str;
		else
			ringName+=str.substring(0, extInd);

		return ringName;
	}

}
