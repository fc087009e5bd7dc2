/*
 * Chooses the screen type for a piece of displayable data. A ServiceAddress gets a MenuScreen, a
 * CountProvider is mapped by its getMode value, and an XmlDocument is mapped by its concrete XML
 * object class. Every screen is built from the same config and feature. Data that matches no case,
 * including null and unlisted modes, raises IllegalArgumentException.
 */
package cip.service;

import cip.app.Feature;
import cip.comp.AbstractComponent;
import cip.comp.IndexedValue;
import cip.g3.display.FullDisplay;
import cip.menu.ItemListScreen;
import cip.menu.MenuScreen;
import cip.menu.PopupScreen;
import cip.menu.TextListScreen;
import codec.xml.XmlDocument;
import codec.xml.XmlGraphicObject;
import cip.xsi.XmlDirectoryObject;
import cip.xsi.XmlGraphicFileMenuObject;
import cip.xsi.XmlGraphicMenuObject;
import cip.xsi.XmlIconFileMenuObject;
import cip.xsi.XmlIconMenuObject;
import cip.xsi.XmlImageFileObject;
import cip.xsi.XmlImageObject;
import cip.xsi.XmlInputObject;
import cip.xsi.XmlMenuObject;
import cip.xsi.XmlTextObject;

final class ItemFactory
{
	private ItemFactory()
	{
	}
	
	static AbstractComponent createItem(Object data, IndexedValue config, Feature feature)
	{
		FullDisplay item = null;
		if (data instanceof ServiceAddress)
			item = new MenuScreen(config, feature);
		else if (data instanceof CountProvider)
		{
			// For example, mode 8, which TextItem.getMode returns, gives a TextListScreen, and
			// mode 9, from ImageDownloadItem, gives a PopupScreen.
			switch (((CountProvider)data).getMode())
			{
			case 1:
			case 4:
			case 5:
			case 11:
			case 12:
				item = new MenuScreen(config, feature);
				break;
			case 2:
				item = new ServicesScreen(config, feature);
				break;
			case 3:
			case 6:
			case 9:
			case 10:
				item = new PopupScreen(config, feature);
				break;
			case 7:
				item = new ItemListScreen(config, feature);
				break;
			case 8:
				item = new TextListScreen(config, feature);
				break;
			// Unlisted modes, such as 0 or 13, leave item null and end in the exception below.
			default:
				break;
			}
		}
		else if (data instanceof XmlDocument)
		{
			// Checks run in order, so an object that passes several tests gets the first matching
			// screen type. An XmlDocument of an unlisted class also ends in the exception.
			if (data instanceof XmlMenuObject || data instanceof XmlIconMenuObject ||
				data instanceof XmlDirectoryObject)
				item = new MenuScreen(config, feature);
			else if (data instanceof XmlGraphicObject || data instanceof XmlGraphicFileMenuObject ||
				data instanceof XmlIconFileMenuObject || data instanceof XmlGraphicMenuObject ||
				data instanceof XmlImageFileObject || data instanceof XmlImageObject)
				item = new PopupScreen(config, feature);
			else if (data instanceof XmlInputObject)
				item = new ItemListScreen(config, feature);
			else if (data instanceof XmlTextObject)
				item = new TextListScreen(config, feature);
		}
		
		if (item == null)
			throw new IllegalArgumentException();
		else
			return item;
	}
}
