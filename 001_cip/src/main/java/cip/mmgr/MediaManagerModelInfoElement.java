/*
 * Writes the media info XML element: a root tag holding integer child elements for the current,
 * maximum and minimum volume of the ringer, speaker, handset and headset, followed by contrast
 * values. Each child is written through MediaManagerModel$IntegerElement.
 */
package cip.mmgr;

import cip.io.DeviceFileWriter;
import codec.xml.XmlElement;

class MediaManagerModelInfoElement
	extends XmlElement
{
	private static final String MY_TAG = "CiscoIPPhoneMediaInfo";

	final MediaManagerModel outer;

	MediaManagerModelInfoElement(final MediaManagerModel outer) { this.outer = outer; }

	@Override
	protected void writeBody(DeviceFileWriter out)
	{
		// Values are read from the model at write time, so each call reports the current settings;
		// minimums are fixed at 0 and maximums are the model's step counts.
		new MediaManagerModel$IntegerElement(outer, "RingVolume", outer.masterRingerVolume).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MaxRingVolume", outer.ringerVolumeSteps).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MinRingVolume", 0).toXml(out);

		new MediaManagerModel$IntegerElement(outer, "SpeakerVolume", outer.speakerVolume).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MaxSpeakerVolume", outer.speakerVolumeSteps).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MinSpeakerVolume", 0).toXml(out);

		new MediaManagerModel$IntegerElement(outer, "HandsetVolume", outer.handsetVolume).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MaxHandsetVolume", outer.handsetVolumeSteps).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MinHandsetVolume", 0).toXml(out);

		new MediaManagerModel$IntegerElement(outer, "HeadsetVolume", outer.headsetVolume).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MaxHeadsetVolume", outer.headsetVolumeSteps).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MinHeadsetVolume", 0).toXml(out);

		// Contrast is always reported as 0.
		new MediaManagerModel$IntegerElement(outer, "Contrast", 0).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MaxContrast", 0).toXml(out);
		new MediaManagerModel$IntegerElement(outer, "MinContrast", 0).toXml(out);
	}

	@Override
	protected void writeTagName(DeviceFileWriter out)
	{
		// Names the root element, while writeBody supplies the children in a fixed order.
		out.writeText(MY_TAG);
	}
}
