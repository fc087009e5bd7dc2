/*
 * Base response that reacts to application lifecycle events by running the macro the displayed
 * object assigns to each event. onReset records whether focus was gained, picks the macro for the
 * state and runs its URIs one by one. App: URIs must parse and have a nonzero priority. HTTP URLs
 * are loaded unless the application is closing. Notify: URIs with an empty remainder get a
 * generated event document. onInit schedules the next URL fetch.
 */
package cip.service;

import cip.app.AppUri;
import cip.app.Feature;
import device.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.NotifyUri;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;

import java.util.ListIterator;

class ResponseAdapter extends XsiResponse
{

	ResponseAdapter(ServiceRequestor servicerequestor, HttpClientResponse httpclientresponse, XmlDisplayableObject xmldisplayableobject)
	{
		super(servicerequestor, httpclientresponse, xmldisplayableobject);
	}

	@Override
	public void onInit()
	{
		scheduleNextUrl();
	}

	@Override
	public void release()
	{
		super.release();
	}


	@Override
	void onFeatureInvoked(Feature feature, int key)
	{
		super.onFeatureInvoked(feature, key);
	}

	/**
	 * Runs the application event handler macro for the given state.
	 * @param state 0 focus lost, 1 focus gained, 2 minimized, 3 closed.
	 */
	@Override
	protected final void onReset(int state)
	{
		// No macros run for a missing object or for status and status file objects.
		if(displayObject == null ||
				displayObject instanceof XmlStatusObject ||
				displayObject instanceof XmlStatusFileObject)
		{
			return;
		}

		String macro;
		switch(state)
		{
		case 0:
			displayObject.setAppFocusGained(false);
			macro = ((XmlDisplayableObject)displayObject).getOnAppFocusLost();
			break;

		case 1:
			displayObject.setAppFocusGained(true);
			macro = ((XmlDisplayableObject)displayObject).getOnAppFocusGained();
			break;

		case 2:
			displayObject.setAppFocusGained(false);
			macro = ((XmlDisplayableObject)displayObject).getOnAppMinimized();
			break;

		case 3:
			displayObject.setAppFocusGained(false);
			macro = ((XmlDisplayableObject)displayObject).getOnAppClosed();
			break;

		// Any state outside 0 to 3 is logged and ignored, leaving the focus flag unchanged.
		default:
			if(Log.isEnabled(LogLevel.WARN))
			{
				Log.logger.warn(getClass().getName(), "?", "XsiResponseAdapter::onExternalAppEventHandler--(Cannot Handle UnknownEvent:" + state + ")"	+ "\n");
			}
			return;
		}

		final String appId = displayObject.getAppId();
		// An empty macro is only logged at debug level and an invalid one as a warning; in both
		// cases nothing runs.
		if(macro.equals(""))
		{
			//no macro to process
			if(Log.isEnabled(LogLevel.DEBUG))
			{
				Log.logger.debug(getClass().getName(), "?", "XsiResponseAdapter::onExternalAppEventHandler--(Event handler (appId:" + appId+",eventType:" + state + ")contains Empty Macro" + ")\n");
			}
			return;
		}

		UriList uris = new UriList(macro);
		if(!uris.isValid())
		{
			//no macro to process
			if(Log.isEnabled(LogLevel.WARN))
			{
				Log.logger.warn(getClass().getName(), "?", "XsiResponseAdapter::onExternalAppEventHandler--(Event handler (appId:" + appId+ ",eventType:" + state + ")contains Invalid Macro--" + macro + "),WILL NOT EXECUTE)" + "\n");
			}
			return;
		}

		if(Log.isEnabled(LogLevel.INFO))
		{
			Log.logger.info(getClass().getName(), "?", "XsiResponseAdapter::onExternalAppEventHandler--(Executing(appId:" + appId
					+ ",eventType:" + state
					+ ",macro:" + macro
					+ ",Name:"+getTitle()+",Label:"+getAppTitle()+",thread:"+Thread.currentThread().getName()
					+ "))\n");
		}

		for(ListIterator i=uris.getUris().listIterator();i.hasNext();)
		{
			String uri = (String)i.next();
			if(uri.startsWith("App:"))
			{
				// A valid App: URI falls through to the registry call below; one that fails to
				// parse or has priority 0 is skipped.
				if(!isAppUriValid(uri))continue;
			}
			else if(uri.startsWith("http:") || uri.startsWith("https:"))
			{
				// For the close event (state 3), HTTP URLs are skipped while the other URIs in the
				// same macro still run.
				if(state==3)
				{
					if(Log.isEnabled(LogLevel.WARN))
					{
						Log.logger.warn(getClass().getName(), "?", "XsiResponseAdapter::onExternalAppEventHandler--(Close handler for (appId:"
								+ appId
								+") CANNOT contain HTTP URLs--("
								+ "uri:" + uri
								+ "),WILL NOT EXECUTE)"+ "\n");
					}
					continue;
				}
				loadUrl(uri);
				continue;
			}
			else if(uri.startsWith("Notify:"))
			{
				final NotifyUri notifyUri=new NotifyUri(uri);
				if(!notifyUri.parseUri())
				{
					if(Log.isEnabled(LogLevel.WARN))
					{
						Log.logger.warn(getClass().getName(), "?", "XsiResponseAdapter::onExternalAppEventHandler--((appId:"
								+ appId
								+ ",eventType:" + state
								+ ",uri:" + uri
								+")NotifyUri Parse Error--" + uri 
								+",WILL NOT EXECUTE" + ")"+ "\n");
					}
					continue;
				}

				// Only a Notify: URI with an empty remainder gets the generated event XML
				// appended; one with a remainder is sent unchanged.
				if(notifyUri.getRemainder().equals(""))
				{
					notifyUri.appendSegment(buildNotifyXml(state));
				}
				uri=notifyUri.getAddress();
			}
			// Each URI is executed on its own, so a skipped URI does not stop the rest.
			UriRegistry.executeUri(uri);

		}

	}

	/**
	 * Parses the App: URI and rejects it on a parse failure or a priority of 0, logging a warning
	 * in each case.
	 */
	private final boolean isAppUriValid(String uri)
	{
		AppUri ua = new AppUri(uri);
		if(!ua.parse())
		{
			//not a valid appUri
			if(Log.isEnabled(LogLevel.WARN))
			{
				Log.logger.warn(getClass().getName(), "?", "XsiResponseAdapter::isAppUriValid--(AppUri Parse Error-(uri:" + uri+")"+ "\n");
			}
			return false;
		}

		int priority = ua.getPriority();
		if(priority == 0)
		{
			if(Log.isEnabled(LogLevel.WARN))
			{
				Log.logger.warn(getClass().getName(), "?", "XsiResponseAdapter::isAppUriValid--(uri:" + uri
						+ ",priority:"+priority+")specified in EventHandler" +
						",WILL NOT EXECUTE" + ", skipping!!"
						+ ")"+ "\n");
			}
			return false;
		}
		//all is fine, let it execute
		return true;
	}

	private final String buildNotifyXml(int state)
	{
		// Builds one self-closing element: for appId "x" and state 1 the result is
		// <notifyApplicationEvent appId="x" type="focusGained"/>, and any other state gives type
		// "Unknown".
		StringBuffer notify=new StringBuffer("<notifyApplicationEvent");
		notify.append(" appId=\"");
		notify.append(displayObject.getAppId());
		switch(state)
		{
		case 0:
			notify.append("\" type=\"focusLost\"/>");
			break;
		case 1:
			notify.append("\" type=\"focusGained\"/>");
			break;
		case 2:
			notify.append("\" type=\"minimized\"/>");
			break;
		case 3:
			notify.append("\" type=\"closed\"/>");
			break;
		default:
			notify.append("\" type=\"Unknown\"/>");
		}
		return notify.toString();
	}

}
