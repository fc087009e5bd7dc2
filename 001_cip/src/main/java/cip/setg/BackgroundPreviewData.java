package cip.setg;

import codec.xml.XmlDocument;

/**
 * Object that wraps the data that is presented to a background preview menu item. Contains the
 * raw xml document, the pending request that produced the document and the nonlocalized file name
 * of the background.
 */
final class BackgroundPreviewData
{
	/**
	 * These fields are final and are set once, in the constructor.
	 */
	final XmlDocument document;
	final cip.push.PendingRequest pushAd;
	final String name;

	/**
	 * Default constructor.
	 *
	 * @param xml The raw xml document from the server.
	 * @param ad The pending request that generated the above request.
	 * @param file The nonlocalized version of the file being displayed.
	 */
	public BackgroundPreviewData(XmlDocument xml, cip.push.PendingRequest ad, String file)
	{
		this.document = xml;
		this.pushAd = ad;
		this.name = file;
	}
}
