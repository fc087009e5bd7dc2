/*
 * XML element named VisibleFeatureList whose body lists the application manager's current softkey
 * features, each written by the FeatureItemWriter with its 1-based position.
 */
package callagent;

import cip.app.Feature;
import cip.app.FireboxApplicationManager;
import cip.io.DeviceFileWriter;
import cip.sys.SystemManager;
import codec.xml.XmlElement;

final class VisibleFeatureListElement extends XmlElement
{
	final FeatureItemWriter itemWriter;

	VisibleFeatureListElement(FeatureItemWriter itemWriter)
	{
		this.itemWriter = itemWriter;
	}

	protected void writeBody(DeviceFileWriter writer)
	{
		try
		{
			// The cast requires a FireboxApplicationManager; any exception here or while writing
			// is caught below, leaving the body as far as it got.
			Feature[] softkeyFeatures = ((FireboxApplicationManager)SystemManager.getApplicationManager()).getSoftkeys();
			for (int i = 0; i < softkeyFeatures.length; i++)
			{
				// Empty slots are skipped but still counted, so positions match the softkey slots:
				// a feature in slot 2 is written as 3.
				if ((softkeyFeatures[i] == null) || (softkeyFeatures[i] == Feature.NULL_FEATURE))
					continue;

				itemWriter.writeXmlForApp(softkeyFeatures[i], writer, i + 1);
			}
		}
		catch (Exception e)
		{
			// The exception is printed and writeBody returns normally.
			e.printStackTrace();
		}
	}

	protected void writeTagName(DeviceFileWriter writer)
	{
		writer.writeText("VisibleFeatureList");
	}
}
