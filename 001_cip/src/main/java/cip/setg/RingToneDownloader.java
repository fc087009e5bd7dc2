package cip.setg;

import cip.io.FilePaths;
import cip.mmgr.MediaRingerRequest;
import cip.push.PendingRequest;
import cip.service.ServiceRequestor;
import cip.service.ServiceUrl;
import codec.xml.XmlDocument;
import device.http.HttpClientResponse;

import java.io.File;

/**
 * Pushed ring tone preview (setRingTonePreview): fetches the ring tone over HTTP and plays it once
 * on the ringer. RingToneSetter reuses the fetch and stores the tone instead.
 */
public class RingToneDownloader extends PersonalizationHandler
{
	public RingToneDownloader(XmlDocument aDocument, PendingRequest callback, ServiceRequestor serviceCallback)
	{
		super(aDocument, callback, serviceCallback);
		serviceCallback.setCallback(this);
		// The callback is set before the request is sent, so the response reaches onSuccess.
		serviceCallback.sendRequest(new ServiceUrl(((XmlSetRingTonePreview) xmlDocument).getRingToneFile()));
	}

	/** Plays the fetched tone (ring type 2, played once, like the ring screen's preview). */
	@Override
	public void onSuccess(HttpClientResponse aHttpPacket)
	{
		if (aHttpPacket.getResultCode() == 200)
		{
			if (validateRingTone(aHttpPacket.getResult(), aHttpPacket.getUrl()))
			{
				new MediaRingerRequest(2, 2, 2, FilePaths.resolvePath(aHttpPacket.getResult()), 0).start();
				// Success is reported only for a valid tone. A failure was already reported by
				// validateRingTone.
				pushCallback.addEntry("", "Success", 0);
			}
		}
		else
		{
			reportError("InvalidURL", aHttpPacket.getUrl() + "  " + aHttpPacket.getResultCode(), 400);
		}
		// The service is notified on every outcome: a valid tone, an empty file, or a non-200
		// result.
		notifyService();
	}

	/** A fetched tone must be a non-empty file; otherwise it is reported as an invalid resource. */
	protected boolean validateRingTone(String path, String url)
	{
		// File.length() is 0 for a missing file too, so a file that was not written is also
		// reported as an invalid resource.
		if (new File(FilePaths.resolvePath(path)).length() == 0)
		{
			reportInvalidResource(url);
			return false;
		}
		return true;
	}
}
