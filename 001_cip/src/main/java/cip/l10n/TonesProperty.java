package cip.l10n;

import codec.xml.XmlDocument;
import codec.xml.XmlTonesObject;
import codec.xml.XmlSingleElement;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParser;
import codec.xml.XmlParseException;
import codec.xml.SlotTable;
import cip.io.FilePaths;
import cip.logger.LogLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Locale item property that loads the tone definitions from an XML file.
 * Known tone types are <code>ringing, reorder, busy, odial, idial, recording, amwi, monitoring</code>.
 */

public final class TonesProperty extends LocaleItemProperty{

    /** ringing tone */
    public static final LocaleEntry ringingTone;
    /** reorder tone */
    public static final LocaleEntry reorderTone;
    /** busy tone */    
    public static final LocaleEntry busyTone;    
    /** odial tone */
    public static final LocaleEntry odialTone;
    /** idial tone */
    public static final LocaleEntry idialTone;
    /** recording tone */
    public static final LocaleEntry recordingTone;
    /** monitoring tone */
    public static final LocaleEntry monitoringTone;
    /** amwi tone */
    public static final LocaleEntry amwiTone;
    
    /** The coefficients for the recording tone */
    public static final short [] ringingCoefficients = { -5346, 0, 0, 0 };
    /** The y n values for the recording tone */    
    public static final short [] ringingYn = { 14876, 0, 0, 0 };
    /** The names of the methods for the cadence pattern */        
    public static final String [] ringingMethods = {"on", "off", "", "", "", "", "", "" };
    /** The time lengths of the cadence methods */        
    public static final short [] ringingTimes = { 425, 15000, 0, 0, 0, 0, 0, 0 };
    /** The times to repeat each cadence entry */            
    public static final short [] noRepeatCounts = { 0, 0, 0, 0 };
    
    /** The coefficients for the amwi tone */
    public static final short [] amwiCoefficients = { -814, -1016, -814, -1016 };
    /** The y n values for the amwi tone */    
    public static final short [] amwiYn = { 31538, 30831, 31538, 30831 };
    /** The names of the methods for the amwi tone pattern */       
    public static final String [] amwiMethods = {"on", "off", "on", "", "", "", "", "" };
    /** The time lengths of the cadence methods */        
    public static final short [] amwiTimes = {1250, 250, 0xffffffff, 0, 0, 0, 0, 0 };
    /** The times to repeat each cadence entry */            
    public static final short [] amwiRepeatCounts = {3, -1, 0, 0 };

    /** The coefficients for the monitoring tone */
    public static final short [] monitoringCoefficients = {-2032, 0, 0, 0};
    /** The y n values for the monitoring tone */    
    public static final short [] monitoringYn = {30831, 0, 0, 0};
    /** The names of the methods for the monitoring tone pattern */        
    public static final String [] monitoringMethods = {"on", "off", "on", "off", "", "", "", "" };
    /** The time lengths of the cadence methods */        
    public static final short [] monitoringTimes = {1500, 8000, 500, 8000, 0, 0, 0, 0 };

    /** Tone types list hashtable */
    final static Hashtable toneTypes = new Hashtable(16);

    static {
        // Each entry is made with only its tone type name; the ringing, reorder, busy, odial and
        // idial entries get no data here and are filled only when a tones file or stored
        // attributes are loaded.
        ringingTone = new LocaleEntry( "ringing" );    
        reorderTone = new LocaleEntry( "reorder" );            
        busyTone  = new LocaleEntry( "busy" );        
        odialTone = new LocaleEntry( "odial" );    
        idialTone = new LocaleEntry( "idial" );        
        recordingTone = new LocaleEntry ("recording");    
        // The recording tone reuses the ringing arrays, so it has the same single coefficient, one
        // "on"/"off" cadence and no per-entry repeat counts.
        recordingTone.setData ( TonesProperty.ringingCoefficients, TonesProperty.ringingYn, 
                                TonesProperty.ringingMethods, TonesProperty.ringingTimes, 0xffff, (short)0x01, TonesProperty.noRepeatCounts );
        amwiTone = new LocaleEntry ("amwi");
        // The amwi times start with 0xffffffff, which narrows to -1 as a short; the repeat counts
        // give 3 for the first entry and -1 for the second.
        amwiTone.setData ( TonesProperty.amwiCoefficients, TonesProperty.amwiYn, 
                                TonesProperty.amwiMethods, TonesProperty.amwiTimes, 0xffff, (short)0x22, TonesProperty.amwiRepeatCounts );
        monitoringTone = new LocaleEntry ("monitoring");
        monitoringTone.setData( TonesProperty.monitoringCoefficients, TonesProperty.monitoringYn,
                                TonesProperty.monitoringMethods, TonesProperty.monitoringTimes, 0xffff, (short)0x11, TonesProperty.noRepeatCounts );
    }
    
    /**
     * Applies one parsed tone slot to the entry with the same tone type name. An unknown name is
     * logged at ERROR and skipped, and the property is then not marked changed for that slot.
     */
    void applyElement(SlotTable s) {
        //set the data based on the tone type of the element
        try {
            String toneType = s.getName();
            LocaleEntry entry = findTone(toneType);
            entry.loadFrom(s);
            setPropertyChanged();            
        } catch ( IllegalArgumentException e ) {
            if (LocalizationLog.isEnabled(LogLevel.ERROR)) {
                LocalizationLog.logger.exception(e);
            }         
        }
    }
    /**
     * Returns the local entry associated to the tone type passed in
     * @param toneType  
     * @return The local entry associated to the tone type passed in
     * @exception IllegalArgumentException if the tone type is unknown
     */
    private LocaleEntry findTone(String toneType ){
        // Lookups go through the toneTypes table only. Nothing shown adds entries to it, so every
        // name fails until it is filled elsewhere.
        LocaleEntry entry;
        if ( toneTypes.containsKey(toneType) ) {
            entry = (LocaleEntry)toneTypes.get(toneType);                    
        } else {
        // The exception carries no message; callers get the tone name only from their own context.
        throw new IllegalArgumentException();
        }
        return entry;
    }
    //////////////////////////////////////////////////////////////////
    //  Universal interface to a tone (cadence + descriptor)
    //////////////////////////////////////////////////////////////////
    
    /**
     * @param entry The locale entry to get the yn modifiers of
     * @return The yn modifiers of the tone
     */
    public short [] getYn( LocaleEntry entry ){
        // These getters return the entry's own arrays rather than copies, so a caller that writes
        // into them changes the stored tone.
        return entry.primaryIndexes;          
    }        
    
    /**
     * Returns the coefficients of the tone
     * @param entry The locale entry to get the coefficients of
     * @return the i1...i4 coefficient short array of the tone
     */
    public short [] getCoefficients( LocaleEntry entry ){
        return entry.secondaryIndexes;
    }
    
    /**
     * @param entry The locale entry to get the cadence times of
     * @return the cadence method times of the pattern of the Locale Entry
     */
    public short [] getCadenceTimes( LocaleEntry entry ){
        return entry.offsets;
    }
    
    /**
     * @param entry The locale entry to get the cadence methods of
     * @return the cadence methods of the Locale Entry
     */
    private String [] getCadenceMethods( LocaleEntry entry ){
        return entry.names;
    }
    
    /**
     * @param entry The locale entry to get the pattern repeat counts of
     * @return the times to repeat each cadence entry Locale Entry
     */
    public short [] getRepeatCounts( LocaleEntry entry ){
        return entry.lengths;
    }
    
    /**
     * @param entry The locale entry to get the descriptor of
     * @return the descriptor used for generating the tone of the Locale Entry
     */
    public short getDescriptor( LocaleEntry entry ){
        return entry.mode;
    }
    
    /**
     * @param entry The locale entry to get the repeat count of
     * @return the number of times to repeat the pattern of the Locale Entry
     */
    public int getRepeatCount( LocaleEntry entry ){
        return entry.flags;
    }
    
    /** 
     * @see LocaleProperty#getFileName()
     */ 
    @Override
    protected String getFileName() {
        return "g3-tones.xml";
    }
    
    /** 
     * @see LocaleProperty#getDirectory() 
     */ 
    @Override
    protected String getDirectory() {
        return "/resources/xml/";
    }

    /**
     * Parses the tones XML file and applies each tone it defines.
     * @return false when the tones were loaded, true otherwise
     */
    @Override
    boolean loadFile( final String locale) {
        // The locale argument is a path passed to FilePaths.resolvePath, not a locale name.
        if (LocalizationLog.isEnabled(LogLevel.DEBUG)) {
			LocalizationLog.logger.debug(getClass().getName(), "?", "processFile--(file:"+locale+")\n" );
        }
        XmlDocument doc = null;
        FileInputStream fs = null;
        try {
            XmlParser parser = XmlNodeFactory.create (new XmlSingleElement ("tones", NewXmlTonesObject.class));
            // If the stream opens but parsing throws anything other than XmlParseException, the
            // stream is not closed here.
            fs = new FileInputStream(FilePaths.resolvePath(locale));
            doc = parser.parse(fs,true);
            parser.reset();
            closeStream(fs);
        } catch (FileNotFoundException e) {
            // A missing file is logged as an exception at any log level; only the follow-up
            // message depends on INFO.
            LocalizationLog.logger.exception(e);
            if (LocalizationLog.isEnabled(LogLevel.INFO)) {
                LocalizationLog.logger.info(getClass().getName(), "?", "Could not find "+locale+"tones");
            }
            // Returning true means the load failed, and false means it succeeded.
            return true;
        } catch ( XmlParseException e) {
            closeStream(fs);
            return true;
        }
        // The exact class is compared, so a subclass of NewXmlTonesObject is treated as a failed
        // load.
        if(doc.getClass()==NewXmlTonesObject.class){
            NewXmlTonesObject to = (NewXmlTonesObject)doc;
            Iterator iter = to.getTonesObjIter();
            // One XmlTonesObject collects every tone keyed by type, and the slots are applied only
            // after all tone elements have been read.
            XmlTonesObject t = new XmlTonesObject();        
            while ( iter.hasNext() ) {
                NewXmlToneElement toneElement = (NewXmlToneElement)iter.next();
                //Load the tone
                t.setDescriptor( toneElement.getType(), (short)toneElement.getDesc());
                t.setCoefficients( toneElement.getType(), (short)toneElement.getC1(), (short)toneElement.getC2(), (short)toneElement.getC3(), (short)toneElement.getC4());
                t.setYN_2( toneElement.getType(), (short)toneElement.getI1(), (short)toneElement.getI2(), (short)toneElement.getI3(), (short)toneElement.getI4());
                // The cadence always has eight slots. Unused slots stay as "" and 0, and parts
                // after the eighth are dropped.
                String [] methods = new String[8];
                short[] times = new short[8];
                for (int i = 0; i < 8; i++) {
                    methods[i] = "";
                    times[i] = 0;
                }
                int i = 0;
                Iterator partIter = toneElement.getPartsIter();
                XmlPartsElement part;                
                while ( partIter.hasNext() && i < 8 ) {
                    part = (XmlPartsElement)partIter.next();
                    methods[i] = part.getMethod();
                    // Times are parsed in the range 0..65535 and cast to short, so values over
                    // 32767 become negative; for example, 40000 becomes -25536.
                    times[i] = (short)part.getTime();
                    i++;
                }

                t.setCadenceMethods( toneElement.getType(), methods[0], methods[1], methods[2], methods[3], methods[4], methods[5], methods[6], methods[7]);
                 t.setCadenceTimes
                 (toneElement.getType(),times[0], times[1], times[2], times[3], times[4], times[5], times[6], times[7]);
                 
                 XmlRepeatElement re = toneElement.getRepeat();
                 // Without a repeat element, the tone's repeat counts are left as they were before
                 // this load.
                 if (re!=null){
                     t.setCadenceRepeatCounts(toneElement.getType(),(short)re.getPC1(),(short)re.getPC2(),(short)re.getPC3(),(short)re.getPC4());
                     t.setRepeatCount(toneElement.getType(),re.getRepeatCount());                     
                 }
            }
            //iterate through xml tones object
            Enumeration e = t.get();
            while(e.hasMoreElements()){
               applyElement((SlotTable)e.nextElement());                
            }
            setPropertyChanged();
        } else{
            return true;
        }
        return false;
    }
    /**
     * The message says "Font" but it is also used for the tones stream. It is logged only when
     * CRIT is enabled.
     */
    private void closeStream(InputStream fs){
        try{
            fs.close(); 
        }catch(IOException e){
            if (LocalizationLog.isEnabled(LogLevel.CRIT)) {
                LocalizationLog.logger.error( getClass().getName(), "?", "Font File Close exception!");
            }             
        }        
    }

    /**
     * @see cip.l10n.LocaleProperty#readAttributes( DataInput)
     */
    @Override
    public void readAttributes( DataInput resource ) throws IOException {
        // The stream is a sequence of tone name and field pairs ended by an empty name, in the
        // same format that writeAttributes produces.
        super.readAttributes( resource );
        String key;
        do {
            key = resource.readUTF();
            if ( !key.equals( "" ) ) {
                // An unknown name throws IllegalArgumentException, which stops the read in the
                // middle of the stream.
                LocaleEntry entry = findTone( key );
                entry.readFields( resource );
            }
        } while ( !key.equals( "" ));
    }
    /**
     * @see cip.l10n.LocaleProperty#writeAttributes( DataOutput)
     */
    @Override
    public void writeAttributes( DataOutput store ) throws IOException {
        super.writeAttributes( store );
        Enumeration tones = toneTypes.elements();
        while ( tones.hasMoreElements() ){
            LocaleEntry entry = (LocaleEntry)tones.nextElement();
            // The key written is entry.toString(), so it has to match the name that findTone looks
            // up when the data is read back.
            String key = entry.toString();
            store.writeUTF( key );
            entry.writeFields( store );
        }
        store.writeUTF( "" );
    }
    
    /**
     * @see cip.l10n.LocaleProperty#getClassVersion()
     */
    @Override
    public int getClassVersion() {
        // Bump this when the layout written by writeAttributes changes.
        return 8;
    }
    /**
     * Builds a readable dump of one tone. The labels for coefficients and yn are swapped compared
     * with the getters, and cadence times appear under the cadence methods label.
     */
    public String describeTone( LocaleEntry entry )
    {
        StringBuffer out = new StringBuffer();
        out.append( "ToneType = "+entry.toString() + "\n" );
        out.append( "repeatCount = "+entry.flags + "\n" );
        out.append( "descriptor = "+entry.mode + "\n" );
        short [] out_i = getCoefficients( entry );
        out.append( "****setCoefficients--(i1:"+out_i[0]+",i2:"+out_i[1]+",i3:"+out_i[2]+",i4:"+out_i[3]+")\n" );
        out_i = getYn( entry );
        out.append( "****setYN_2--(c1:"+out_i[0]+",c2:"+out_i[1]+",c3:"+out_i[2]+",c4:"+out_i[3]+")\n" );
        String [] methods = getCadenceMethods( entry );
        out.append( "****setCadenceMethods--(m1:"+methods[0]+",m2:"+methods[1]+",m3:"+methods[2]+",m4:"+methods[3]+",m5:"+methods[4]+",m6:"+methods[5]+",m7:"+methods[6]+",m8:"+methods[7]+")\n" );
        out_i = getCadenceTimes( entry );
        out.append( "****setCadenceMethods--(m1:"+out_i[0]+",m2:"+out_i[1]+",m3:"+out_i[2]+",m4:"+out_i[3]+",m5:"+out_i[4]+",m6:"+out_i[5]+",m7:"+out_i[6]+",m8:"+out_i[7]+")\n" );
        return out.toString();    
    }    
}
