/*
 * Shows an XML text object. showDisplayable copies its text, sets one softkey and hands this
 * object on as data. getLabel6 returns that text, which is empty before the first show. Mode 8
 * makes ItemFactory build a TextListScreen.
 */
package cip.service;

import cip.app.Feature;
import cip.menu.SoftKey;
import cip.menu.Labeled;
import device.http.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlTextObject;

final class TextItem extends ResponseAdapter implements Labeled
{
	private String text = "";
	
	TextItem(ServiceRequestor host, HttpClientResponse response, XmlDisplayableObject object)
	{
		super(host, response, object);
	}
	
	@Override
	public int getMode()
	{
		return 8;
	}
	
	@Override
	void showDisplayable()
	{
		text = ((XmlTextObject)displayObject).getText();
		setSoftKeyArray(new Feature[] { null, null, SoftKey.createButton(SoftKey.KEY_5, 3018) });
		super.showDisplayable();
		setData(this);
	}
	
	@Override
	public String getLabel6()
	{
		return text;
	}
}
