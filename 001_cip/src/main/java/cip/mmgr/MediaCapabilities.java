package cip.mmgr;

/**
 * Container class for the media capabilities.
 */
public class MediaCapabilities
{
    
    /**
     * Creates an instance of the MediaCapabilities
     */
    MediaCapabilities()
    {
    }

    /**
     * One capability entry. g723FrameRate always starts at 0 because no constructor parameter sets
     * it.
     */
    public final static class CapabilityElement
    {
        private int mediaType;
        private int frameSize;
        private int g723FrameRate;
        private int direction;
        /**
         * A fixed constant that is not worked out from the fields.
         */
        public static final int CLASS_SIZE = 16;
        /**
         * Constructor.
         * @param mediaType The media type
         * @param frameSize The frame size
         */
        public CapabilityElement(int mediaType, int frameSize)
        {
            this.mediaType = mediaType;
            this.frameSize = frameSize;
            this.g723FrameRate = 0;
            
        } 

        /** @return the media (codec) type */
        public int getCodec()
        {
            return mediaType;
        }

        /** @return the largest number of frames in one packet */
        public int getFramesPerPacket()
        {
            return frameSize;
        }

        /** @return the G.723 bit rate, 0 for other codecs */
        public int getBitRate()
        {
            return g723FrameRate;
        }

        /** @param direction 1 transmit, 2 receive, 3 both */
        public void setDirection(int direction)
        {
            this.direction = direction;
        }
        
        @Override
        public final String toString()
        {
            String rtValue = "";
            rtValue +=  "(mediaType:" + mediaType;
            rtValue +=  ",frameSize:" + frameSize;
            // Each element ends with a newline so that the entries of a list print one per line.
            rtValue +=  ",g723FrameRate:" + g723FrameRate + ")\n";
            return rtValue;
        }
    }
    
    public final static class CapabilityList
    {
        /**
         * The array is kept as given, not copied; null entries are allowed.
         */
        private CapabilityElement[] elements;
       
        /**
         * Constructor.
         * @param elements The capability elements
         */
        public CapabilityList(CapabilityElement[] elements)
        {
            this.elements = elements;
        }

        /** @return the elements, one per codec */
        public CapabilityElement[] getCapabilities()
        {
            return elements;
        }

        /** @return the elements, one per codec */
        public CapabilityElement[] getElements()
        {
            return elements;
        }
        
         @Override
         public final String toString()
         {
             String rtValue = "";
             rtValue+="\n****CapabilityList SHOW BEGIN*****\n";
             // A null array throws here; null elements are skipped.
             int len = elements.length;
             for (int i=0;i<len;i++)
             {
                 if (elements[i] != null)
                     rtValue+= elements[i].toString();
             }
             rtValue+="\n****CapabilityList SHOW END*****\n";
             return rtValue;
         }
    }
}
