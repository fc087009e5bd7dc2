/*
 * Builds the visible menu for a response and handles its item and soft-key actions. The first
 * constructor turns menu item elements into view components in the response's input list. The
 * second reuses an already built list. Both then give that list focus on the parent response.
 * Selecting an item runs its macro, and highlighting sets the parent's navigation text from a dial
 * or send-digits URI. Soft keys can merge their command with the selected item's command. Screen
 * state lives in the parent response, which these methods read and change.
 */
package cip.service;

import cip.app.Feature;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.pool.ObjectList;
import cip.xsi.NotifyUri;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlSoftKeyElement;

import java.util.ListIterator;

final class MenuResponse
	implements FormCallback
{

	private final XsiResponse parent;
	/**
	 * Shared handler that callers use as a FormCallback before a real menu exists.
	 */
	static final FormCallback DEFAULT_HANDLER = new NullFormCallback();

	private cip.menu.ViewComponent currentItem=null;

	MenuResponse(XmlMenuItemElement[] elements, String tag, XsiResponse xsiresponse)
	{
		// The list is taken from the parent's input state and cleared, so the new items replace
		// any from an earlier menu.
		ObjectList objectlist = xsiresponse.getInputState().dequeue();
		objectlist.clear();
		for(int i = 0; i < elements.length; i++)
		{
			cip.menu.ViewComponent viewcomponent;

			if(elements[i].getClass() == XmlIconMenuItemElement.class)
			{
				int j = ((XmlIconMenuItemElement)elements[i]).getIconIndex();
				// The icon form is used only when icons are enabled and the element gives an index
				// of zero or more; otherwise the item is shown as plain text.
				if(Settings.isIconsEnabled() && j > -1)
				{
					viewcomponent = new cip.menu.ViewComponent(IconCache.get(j),
							elements[i].getName(),
							elements[i].getUrl(),
							cip.service.XsiServiceFactory.class,
							tag, xsiresponse.getComponentContext().getAppContext());
				}
				else
				{
					viewcomponent = new cip.menu.ViewComponent(elements[i].getName(),
							elements[i].getUrl(),
							cip.service.XsiServiceFactory.class,
							tag, xsiresponse.getComponentContext().getAppContext());
				}
			}
			else
			{
				if(hasDialMacro(elements[i].getUrl()))
				{
					String url = elements[i].getUrl();
					String prefix = elements[i].getUrl().startsWith("DialLine:") ? "DialLine:" : "Dial:";
					// drop a "none" marker that directly follows the dial prefix
					if(url.toLowerCase().indexOf("none", prefix.length()) == prefix.length())
					{
						url = prefix + elements[i].getUrl().substring(prefix.length() + "none".length());
					}
					viewcomponent = new cip.menu.ViewComponent(cip.menu.Fonts.primaryFont,
							elements[i].getName(),
							url,
							cip.service.XsiServiceFactory.class,
							tag, xsiresponse.getComponentContext().getAppContext());
				}
				else
				{
					viewcomponent = new cip.menu.ViewComponent(elements[i].getName(),
							elements[i].getUrl(),
							cip.service.XsiServiceFactory.class,
							tag, xsiresponse.getComponentContext().getAppContext());
				}
			}

			viewcomponent.getComponent().activate();
			viewcomponent.setListener(xsiresponse.getComponentMode());
			objectlist.add(viewcomponent);
		}

		parent = xsiresponse;
		xsiresponse.setFocus(objectlist, false);
	}

	MenuResponse(cip.menu.NamedList namedlist, XsiResponse xsiresponse)
	{
		parent = xsiresponse;
		xsiresponse.setFocus(namedlist.items, false);
	}

	@Override
	public void onInit()
	{
		parent.getSoftKeyItem().changed();
	}

	@Override
	public void release()
	{
		parent.clearScreen();
		parent.setNavigation("");
	}

	@Override
	public void activate(int i)
	{
		ObjectList objectlist = parent.getInputState().dequeue();
		// Indexes outside the list are ignored without any message.
		if(i >= 0 && i < objectlist.size())
		{
			this.currentItem = (cip.menu.ViewComponent)objectlist.get(i);
			// The item's data holds its macro; an empty macro does nothing, and an invalid one is
			// only logged.
			String macro = this.currentItem.data.toString();
			if(macro.equals(""))
			{
				return;
			}

			UriList urilist = new UriList(macro);
			if(!urilist.isValid())
			{
				if(Log.isEnabled(LogLevel.WARN))
				{
					Log.logger.warn(getClass().getName(), "?", "XsiMenuResponse::activate--(Macro:("+macro+")is INVALID"+")\n");
				}

				return;
			}

			for(ListIterator listiterator = urilist.getUris().listIterator(); listiterator.hasNext();)
			{
				String uri = (String)listiterator.next();
				// HTTP and HTTPS URIs are fetched through the parent response; every other scheme
				// goes to the URI registry, in macro order.
				if(uri.startsWith("http:") || uri.startsWith("https:"))
				{
					parent.loadUrl(uri);
				}
				else
				{
					UriRegistry.executeUri(uri);
				}
			}
		}
	}

	/**
	 * Called when an item is to be cleared.
	 * @param target name of the item to be cleared.
	 */
	@Override
	public void clearItem(String target)
	{
		Object obj = parent.getDataItem(target);

		if(obj instanceof cip.menu.ViewComponent)
		{
			((cip.menu.ViewComponent)obj).setListener(parent.getComponentMode());
			((cip.menu.ViewComponent)obj).clearComponent();
		}
	}

	/**
	 * Called to highlight the specified item.
	 * @param target name of the item to highlight.
	 */
	@Override
	public void highlight(String target)
	{
		Object obj = parent.getCommand(target).data;
		// Uses an exact class match, so subclasses fall to the last branch. Directory line items
		// set navigation to their key. A string macro sets it from any Dial: or SendDigits: URI,
		// with later ones overwriting earlier ones, so "Dial:100" gives "100". Any other data type
		// clears it.
		if(obj.getClass() == cip.dir.LineItemData.class)
		{
			parent.setNavigation(((cip.dir.LineItemData)obj).key);
		}
		else if (obj.getClass() == String.class)
		{
			String cmd = (String)obj;
			if(cmd.equals(""))
			{
				//no command == no action
				return;
			}

			final UriList uris = new UriList(cmd);
			if(!uris.isValid())
			{
				if(Log.isEnabled(LogLevel.WARN))
				{
					Log.logger.warn(getClass().getName(), "?", "XsiMenuResponse::highlite--(Macro:("+cmd+")is INVALID"+")\n");
				}
				return;
			}

			for(ListIterator i=uris.getUris().listIterator();i.hasNext();)
			{
				String uri = (String)i.next();
				if(uri.startsWith("Dial:"))
				{
					parent.setNavigation(uri.substring("Dial:".length()));
				}
				if(uri.startsWith("SendDigits:"))
				{
					parent.setNavigation(uri.substring("SendDigits:".length()));
				}
			}

		}
		else
		{
			parent.setNavigation("");
		}
	}

	@Override
	public void onIgnored(String target)
	{

	}

	@Override
	public boolean onSoftKey(Feature feature, int key)
	{
		String cmd = "";

		Object data = feature.getData();
		if(data.getClass() == XmlSoftKeyElement.class)
		{
			// Key 2 takes the element's down URL and key 4 its regular URL; other keys leave the
			// command empty and return false.
			if(key==2)cmd=((XmlSoftKeyElement)data).getUrlDown();
			else if(key==4)cmd=((XmlSoftKeyElement)data).getUrl();
			if(cmd.equals(""))return false;

			final cip.menu.ViewComponent comp=parent.getCommand(parent.getRequestString());
			if(comp==null)return false;

			if(comp.data.getClass() == String.class)
			{
				final String curCmd=(String)comp.data;
				final UriList currentCmd=new UriList(curCmd);
				final UriList mergeCmd=new UriList(cmd);

				// Merging needs both commands to be valid and each to hold a single URI; otherwise
				// the key is left unhandled.
				if(!currentCmd.isValid() || !mergeCmd.isValid() ||
						currentCmd.getUris().size()>1 ||
						mergeCmd.getUris().size()>1)
				{
					//cannot be merged!
					return false;
				}

				// The branches are tried in order. A soft-key URL gets the item's query parameters
				// merged in. An item URL gets the soft key's parameters. A Notify: command on
				// either side gets the other side's parameters appended as a segment. For example,
				// soft key "http:..." with item "QueryStringParam:a=1" loads the soft-key URL with
				// a=1 merged.
				if(cmd.startsWith("http:") || cmd.startsWith("https:"))
				{
					final ServiceUrl url=new ServiceUrl(cmd);
					if(curCmd.startsWith("QueryStringParam:"))
					{
						url.mergeParameters(curCmd.substring("QueryStringParam:".length()));
					}
					parent.loadUrl(url.buildUrl());
					return true;
				}
				else if(
						(curCmd.startsWith("http:") || curCmd.startsWith("https:")) &&
						cmd.startsWith("QueryStringParam:"))
				{
					final ServiceUrl url=new ServiceUrl(curCmd);
					url.mergeParameters(cmd.substring("QueryStringParam:".length()));
					parent.loadUrl(url.buildUrl());
					return true;
				}
				else if(cmd.startsWith("Notify:"))
				{
					final NotifyUri notify=new NotifyUri(cmd);
					if(curCmd.startsWith("QueryStringParam:"))
					{
						notify.appendSegment(curCmd.substring("QueryStringParam:".length()));
					}
					UriRegistry.executeUri(notify.getAddress());
					return true;
				}
				else if(curCmd.startsWith("Notify:"))
				{
					final NotifyUri notify=new NotifyUri(curCmd);
					if(cmd.startsWith("QueryStringParam:"))
					{
						notify.appendSegment(cmd.substring("QueryStringParam:".length()));
					}
					UriRegistry.executeUri(notify.getAddress());
					return true;
				}
			}	
		}
		//no handler!
		return false;

	}

	/**
	 * True when the macro is valid and any of its URIs starts with Dial:, DialLine: or
	 * SendDigits:; an empty or invalid macro gives false.
	 */
	private final boolean hasDialMacro(String macro)
	{
		if(macro.equals(""))
		{
			return false;
		}
		UriList urilist = new UriList(macro);
		if(!urilist.isValid())
		{
			return false;
		}

		ListIterator listiterator = urilist.getUris().listIterator();
		while(listiterator.hasNext())
		{
			String uri = (String)listiterator.next();
			if(uri.startsWith("Dial:") || uri.startsWith("DialLine:") || uri.startsWith("SendDigits:"))
			{
				return true;
			}
		}

		return false;
	}

}
