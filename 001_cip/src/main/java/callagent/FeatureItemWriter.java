package callagent;

import cip.app.Feature;
import cip.io.DeviceFileWriter;

/**
 * Writes one soft key of the visible feature list (VisibleFeatureListElement); the call pool
 * writes it as a Feature element.
 */
interface FeatureItemWriter
{
    /**
     * position is the key's index in the visible feature list.
     */
    void writeXmlForApp(Feature feature, DeviceFileWriter writer, int position);
}
