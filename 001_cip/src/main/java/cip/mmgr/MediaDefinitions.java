/*
 * Groups integer constants for the media manager: codec type codes 1 to 40, two bandwidth codes,
 * media resource flags and duplex modes. Codes 1 to 38 carry the same names and values as
 * MediaManagerDefinitions, while 39 and 40 are named ILBC20 and ILBC30 here. The class only holds
 * constants, and its private constructor keeps it from being instantiated.
 */
package cip.mmgr;

/** 
 * Media type, bandwidth and media resource constants.
 */
public class MediaDefinitions 
{
    public static final int MEDIA_TYPE_NONSTANDARD = 1;
    public static final int MEDIA_TYPE_G711ALAW64K = 2;
    public static final int MEDIA_TYPE_G711ALAW56K = 3;
    public static final int MEDIA_TYPE_G711ULAW64K = 4;
    public static final int MEDIA_TYPE_G711ULAW56K = 5;
    public static final int MEDIA_TYPE_G722_64K = 6;
    public static final int MEDIA_TYPE_G722_56K = 7;
    public static final int MEDIA_TYPE_G722_48K = 8;
    public static final int MEDIA_TYPE_G7231_5P3K = 9;
    public static final int MEDIA_TYPE_G7231_6P3K = 10;
    public static final int MEDIA_TYPE_G728 = 11;
    public static final int MEDIA_TYPE_G729 = 12;
    public static final int MEDIA_TYPE_G729ANNEXA = 13;
    public static final int MEDIA_TYPE_IS11172AUDIOCAP = 14;
    public static final int MEDIA_TYPE_IS13818AUDIOCAP = 15;        
    public static final int MEDIA_TYPE_G729ANNEXB = 16;
    public static final int MEDIA_TYPE_G729ANNEXAWANNEXB = 17;
    public static final int MEDIA_TYPE_GSM_FULL_RATE = 18;
    public static final int MEDIA_TYPE_GSM_HALF_RATE = 19;
    public static final int MEDIA_TYPE_GSM_ENHANCED_FULL_RATE = 20;
    public static final int MEDIA_TYPE_WIDE_BAND_256K = 21;
    public static final int MEDIA_TYPE_WIDE_BAND_128K = 22;
    public static final int MEDIA_TYPE_DATA64 = 23;
    public static final int MEDIA_TYPE_DATA56 = 24;
    public static final int MEDIA_TYPE_GSM = 25;
    public static final int MEDIA_TYPE_ACTIVEVOICE = 26;
    public static final int MEDIA_TYPE_G726_32K = 27;
    public static final int MEDIA_TYPE_G726_24K = 28;
    public static final int MEDIA_TYPE_G726_16K = 29;    
    public static final int MEDIA_TYPE_H261 = 30;
    public static final int MEDIA_TYPE_H263 = 31;
    public static final int MEDIA_TYPE_T120 = 32;
    public static final int MEDIA_TYPE_H224 = 33;
    public static final int MEDIA_TYPE_PCM_44_1K_16BIT_STEREO = 34;
    public static final int MEDIA_TYPE_PCM_44_1K_16BIT_MONO = 35;
    public static final int MEDIA_TYPE_ZORAN_VIDEO = 36;
    public static final int MEDIA_TYPE_LOGITECH_VIDEO = 37;
    public static final int MEDIA_TYPE_RFC2833 = 38;

    public static final int MEDIA_TYPE_ILBC20 = 39;
    public static final int MEDIA_TYPE_ILBC30 = 40;
    
    /**
     * Bandwidth codes start at 200, clear of the media type range 1 to 40.
     */
    public static final int BANDWIDTH_NARROWBAND = 200;
    public static final int BANDWIDTH_WIDEBAND = 201;
    

    //*****MEDIA RESOURCE CAPABILITIES*****/

    public static final int MEDIA_RESOURCE_G711_BIT_POSITION  = 1;
    /**
     * Each resource value, starting with G711 = 1 just above, is a single bit (1, 2, 4, 8, 16,
     * 32), so resources combine by OR. For example, G711 plus G722 gives 1 | 16 = 17, and (mask &
     * MEDIA_RESOURCE_G722_BIT_POSITION) != 0 tests for G722.
     */
    public static final int MEDIA_RESOURCE_G729A_BIT_POSITION = 2;
    public static final int MEDIA_RESOURCE_G729B_BIT_POSITION = 4;
    public static final int MEDIA_RESOURCE_LINEAR_BIT_POSITION  = 8;
    public static final int MEDIA_RESOURCE_G722_BIT_POSITION = 16;
    public static final int MEDIA_RESOURCE_ILBC_BIT_POSITION = 32;
    
    /**
     * Duplex modes are plain values 0, 1 and 2, not bits, so they are compared for equality rather
     * than combined.
     */
    public static final int FULLDUPLEX = 0;
    public static final int HALFDUPLEX_DECODE = 1;
    public static final int HALFDUPLEX_ENCODE = 2;
        
    /**
     * The default constructor does nothing.
     */
    private MediaDefinitions()
    {
    }
}
