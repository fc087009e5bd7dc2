/*
 * Keeps two tables of softkey layouts, one parsed from a default XML file copied out of the app's
 * resources and one for downloaded sets, and tells the call listener which keys to show for a call
 * state. processFile turns a softkey config into a numbered array of feature definitions and a map
 * from state name to an ordered feature array. createDefault fills the default tables, and
 * downloadSoftkeyFile starts a TFTP fetch whose handler is wired up by setMessageQueue. activeSet
 * picks which table selectFeatureKeySet, buildFeatureKeysetState and cnfFlavorIsLocalConf read,
 * and it stays none until a file loads or the default set is activated. A set's slot index is also
 * its bit position in the masks those methods build and apply.
 */
package cip.sipcc;

import cip.app.Feature;
import cip.app.ListenerMenuItem;
import callagent.CallAgentId;
import callagent.CallAgentListener;
import callagent.CallFeature;
import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.l10n.Phrases;
import cip.logger.LogLevel;
import cip.pool.ResourceFileCopier;
import cip.props.StringProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.tftp.TftpDispatcher;
import cip.tftp.TftpListener;
import cip.tftp.TftpServiceApi;
import codec.xml.NewXmlSoftKeyCfgObject;
import codec.xml.NewXmlSoftKeyDef;
import codec.xml.XmlDocument;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlSingleElement;
import codec.xml.XmlSoftKey;
import codec.xml.XmlSoftKeySet;
import codec.xml.XmlSoftKeySetsElement;
import codec.xml.XmlTypeSoftKeyElement;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

public class FeatureKeyHandler {

    // Maximum no.of softkey definitions
    private static final int MAX_DEFS = 256;
    // Maximum no.of softkeys per set
    private static final int MAX_SK_PER_SET = 16;

    /**
     * Values of activeSet and prevSet; prevSet uses 0, the same value as SK_SET_NONE, to mean that
     * nothing is saved.
     */
    private static final int SK_SET_NONE = 0;
    private static final int SK_SET_DEFAULT = 1;
    private static final int SK_SET_DNLD = 2;
    /**
     * SK_UNMASK doubles as the low-bit test in selectFeatureKeySet, and together with SK_MASK it
     * serves as the operation code of buildFeatureKeysetState.
     */
    public static final int SK_UNMASK = 1;
    public static final int SK_MASK = 2;

    private static final String DEFAULT_KEYSET = "default_keyset.xml";
    
    /**
     * Table selectors for appendKey and updateFeature; with any other value both methods do
     * nothing.
     */
    static final int SET_TYPE_DEFAULT = 0;
  
    private static final int SET_TYPE_DNLD = 1;

    // Softkey State Names
    public static final String HOME_SET = "HOME";
    public static final String OFFHOOK_SET = "OFFHOOK";
    public static final String OFFHOOK_CONSULT_SET = "OFFHOOKCONSULT";
    public static final String RINGOUT_SET = "RINGOUT";
    public static final String RINGIN_SET = "RINGIN";
    public static final String DIALING_SET = "DIALING";
    /**
     * getSetName never returns this name; addNoBkSpKeySet derives this set from the dialing set.
     */
    public static final String DIALING_NO_BKSP_SET = "DIALINGNOBKSP";
    public static final String CONNECTED_SET = "CONNECTED";
    public static final String CONNECTED_XFER_SET = "CONNECTEDXFER";
    public static final String CONNECTED_CONF_SET = "CONNECTEDCONF";
    public static final String HOLD_SET = "HOLD";
    public static final String CONFD_SET = "CONFD";
    public static final String RIU_SET = "RIU";
    /**
     * getSetName never returns this name either; addCallPreservationSet builds this set.
     */
    public static final String CALL_PRESERVATION_SET = "CALLPRESERVATION";
    public static final String CONNECTEDNOFEAT_SET = "CONNECTEDNOFEAT";
    
  
    // Which softkey sets are in use: none, the default ones or the
    // downloaded ones.
    int activeSet = SK_SET_NONE;

    // The set that was active before the default set was activated.
    private int prevSet = 0;

    /**
     * Maps a state name to a Feature array in which slot i answers to bit i of the masks used by
     * selectFeatureKeySet and buildFeatureKeysetState.
     */
    private Hashtable defaultSets = new Hashtable();
    /**
     * Definitions are indexed by their position in the parsed file, starting at 1, so slot 0 and
     * the slots of unknown event ids stay null.
     */
    private Feature[] defaultDefs = new Feature[MAX_DEFS];
    /**
     * Downloaded counterparts of the two default tables, left package-visible.
     */
    Hashtable dnldSets = new Hashtable();
    Feature[] dnldDefs = new Feature[MAX_DEFS];

    private CallAgentListener ccListener;
    CcDisplayListener mgmtHandler;
    /**
     * Set by setMessageQueue; downloadSoftkeyFile passes it as the download's completion target,
     * so the queue must be attached first.
     */
    private TftpListener tftpListener;
    /**
     * A scratchpad name created on the first download and reused by every later one.
     */
    private String localFileName;

    /**
     * Must be called before selectFeatureKeySet, which hands sets to lscr, and before
     * downloadSoftkeyFile, which may ask mh to refresh the screen.
     */
    public void addCcListener(CallAgentListener lscr,
                              CcDisplayListener mh) {
        ccListener = lscr;
        mgmtHandler = mh;
    }

    /**
     * Drops every set in both tables but leaves the definition arrays and activeSet as they are,
     * so selectFeatureKeySet then finds no set and returns early.
     */
    public void cleanup() {
        defaultSets.clear();
        dnldSets.clear();
    }

    public void cleanupDnldSet() {
        dnldSets.clear();
    }

    /**
     * When lineEvent is true, remembers the current table so restorePrevSet can return to it; a
     * second such call before restoring saves the default value 1 and loses the earlier choice.
     */
    public void activateDefaultSet(boolean lineEvent) {

        if (lineEvent) {
            prevSet = activeSet;
        }
        activeSet = SK_SET_DEFAULT;
    }

    /**
     * Returns 0 after restoring the saved table and clearing the saved value, or -1 when nothing
     * was saved, which includes the case where activeSet was none at the time it was saved.
     */
    public int restorePrevSet() {
        // restore previous set only if
	// activeSet was not NONE during this call
        if (prevSet != 0) {
            activeSet = prevSet;
            prevSet = 0;
            // if no previous active set, compensate to default set
            if (activeSet == SK_SET_NONE) {
                activeSet = SK_SET_DEFAULT;
            }
	    return 0;
	}
	return -1;
    }

    public void selectFeatureKeySet(CallAgentId lineId, String setName,
                                    int mask) {
        // With no table loaded, the listener keeps its current keys.
        if (activeSet == SK_SET_NONE) {
            return;
        }
        Feature[] featureSet;
        
        if (activeSet == SK_SET_DNLD) {
        	featureSet = (Feature []) dnldSets.get(setName);
        } else {
        	featureSet = (Feature []) defaultSets.get(setName);
        }
        if (featureSet == null) {
            if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.info(this.getClass().getName(), " ",
            "selectFeatureKeySet(): set empty for setname="+ setName);
            }
            return;
        }
        ListenerMenuItem[] newSet = new ListenerMenuItem[featureSet.length];

        // Bit i of mask enables slot i. For example, mask 5 (binary 101) over three slots enables
        // slots 0 and 2 and disables slot 1. Null slots still consume their bit, so positions stay
        // aligned.
        for (int i = 0; i < featureSet.length; i++) {
            Feature feature = featureSet[i];
            if (feature != null) {
                // Enable the menu item if its bit is set.
                newSet[i] = (CallFeature) feature.copy();
                newSet[i].setEnabled((mask & SK_UNMASK) == SK_UNMASK);
            } else {
                newSet[i] = null;
            }
            // consume the bit for the current item
            mask = mask >> 1;
        }
        ccListener.setFeatures(lineId, newSet);
    }

    /**
     * Scans every definition of the active table for event id 101 or 104 and reports whether one
     * is present; returns false when no table is active.
     */
    public boolean cnfFlavorIsLocalConf() {

        if (activeSet == SK_SET_NONE) {
            return false;
        }
        Feature[] featureSet;

        if (activeSet == SK_SET_DNLD) {
        	featureSet = dnldDefs;
        } else {
        	featureSet = defaultDefs;
        }
       
        for (int i = 0; i < featureSet.length; i++) {
            Feature feature = featureSet[i];
            if (feature != null) {
                int featureType = ((Integer) feature.getData()).intValue();
                if ((featureType == 101) ||
                    (featureType == 104)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a bitmask over the named set of the active table. With SK_UNMASK, bit i is set when
     * slot i's event id appears in the first numValues entries of values; with SK_MASK, it is set
     * when the id does not appear. Null slots never set a bit. Example: for slots [id 3, null, id
     * 4] and values {4}, SK_UNMASK gives 4 and SK_MASK gives 1. Returns -1 when no table is active
     * or the set is missing.
     */
    public int buildFeatureKeysetState(int operation, String setName,
                                  int[] values, int numValues) {
        int SKbitmap = 0;
        boolean found = false;

        if (activeSet == SK_SET_NONE) {
            return -1;
        }
        Feature[] featureSet;
        
        if (activeSet == SK_SET_DNLD) {
        	featureSet = (Feature []) dnldSets.get(setName);
        } else {
        	featureSet = (Feature []) defaultSets.get(setName);
        }
        if (featureSet == null) {
            return -1;
        }
       
        for (int i = 0; i < featureSet.length; i++) {
            Feature feature = featureSet[i];
            if (feature != null) {
                int ftrId = (Integer) feature.getData();
                for (int j = 0; j < numValues; j++) {
                    if (ftrId == values[j]) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    // Reset so that the next slot starts its own search.
                    found = false;
                    if (operation == SK_UNMASK) {
                        SKbitmap |= (1 << i);
                    }
                } else if (operation == SK_MASK) {
                    SKbitmap |= (1 << i);
                }
            }
        }
        return SKbitmap;
    }



    private int numKeyDefsInSet(String[] keyDefs) {
        
        if (keyDefs == null) {
            return 0;
        }
        
        int count = 0;
        for (int i = 0; i < MAX_SK_PER_SET; i++) {
            if (keyDefs[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stores the version stamp in the device property and commits it; does nothing when the
     * property is not registered.
     */
    public void setCurrSkVer(String skver) {
  		StringProperty prop = (StringProperty) SystemManager.getPropertyManager().getProperty(
		  "device.settings.config.sipprofile.softkeys.verstamp");
		if (prop != null) {
			prop.setValue(skver);
			prop.commit();
		}
    }

    /**
     * Parses fileName and fills featureDefs and featureSets. Returns 0 on success and -1 when the
     * file is missing or unparsable, has the wrong root type, yields no known definition, or holds
     * no sets. The tables are added to rather than cleared, so a set name seen again replaces its
     * earlier array.
     */
    final int processFile(String fileName,
                          Hashtable featureSets,
                          Feature[] featureDefs) {

        NewXmlSoftKeyDef keydef = null ;
        XmlSoftKeySet keyset =  null ;
        // First we save the key:Feature mapping. THen we parse the
        // key sets and store them, looking up the key:feature mapping.
        Hashtable keyDefs = new Hashtable();
        CallFeature feature;
        boolean valid = false;
	    int ret_value = 0;

        XmlDocument element = parseFile(fileName);
        if (element == null) {
            return -1 ;
        } else if (element.getClass() != NewXmlSoftKeyCfgObject.class) {
            SipccLog.logger.error(this.getClass().getName(), " ",
            "processFile():parsed content is not an XmlSoftkeyCfg object");
            keyDefs.clear();
            return -1;
        }

	int count = 0;
		// we are given an XmlSoftkeyCfg object. Walk through
		// it to get a list of the softkey definitions
        NewXmlSoftKeyCfgObject object = (NewXmlSoftKeyCfgObject) element ;
        XmlTypeSoftKeyElement typeSoftKey = object.getTypeSoftKey() ;
        
        if (SipccLog.isLoggable(LogLevel.DEBUG)) {
            SipccLog.logger.debug(this.getClass().getName(), " ",
                                "processFile():numdefs=" +
                                typeSoftKey.getSoftKeyDefCount() +
                                " numsets=" +
                                object.getSoftKeySetsCount() +
                                " skverstamp=" +
                                object.getVersionStamp());
        }
        // The version stamp is recorded before any definition is checked, so it is stored even
        // when the file is later rejected.
        setCurrSkVer(object.getVersionStamp());
        Iterator keyDefIter = typeSoftKey.getSoftKeyDefIter();
		  // loop1
        while (keyDefIter.hasNext()) {
            // count is raised before storing, so definitions land in slots 1 to length-1. With 256
            // slots, the 256th definition stops the loop and only 255 are kept. Unknown ids still
            // advance count and leave their slot null.
            count++ ;
            if (count >= featureDefs.length) {
                SipccLog.logger.warn(this.getClass().getName(), " ",
                "processFile(): ignoring sk defs beyond max=" +
                (featureDefs.length - 1));
                break;
            }

            keydef = (NewXmlSoftKeyDef) keyDefIter.next() ;
	    int evntID = keydef.getEventId() ;
            // The high byte of the tag picks the phrase numbering: tag 0x1e05 gives phrase 5,
            // while tag 0x0205 gives phrase 105.
            long tag = (keydef.getTag() & 0xff00) ;
            int lkey = (keydef.getTag() & 0xff) ;
            String label = Phrases.getPhrase(tag == 0x1e00 ? lkey :
                                  (100 + lkey));
            int lblIndex = keydef.getHelpId() ;
            String KeyId = keydef.getKeyId() ;
            // Event id 100 replaces the tag-derived label with phrase 581.
            if (evntID == 100) {
                label = Phrases.getPhrase(581);
            }
            if (SipccLog.isLoggable(LogLevel.DEBUG)) {
                SipccLog.logger.debug(this.getClass().getName(), " ",
		"eventID="+evntID+"label="+label+"helpID="+lblIndex+
		"keyID="+KeyId+"tag="+keydef.getTag());
            }

            // getFeature returns null for id 0 and for unlisted ids; such definitions are skipped
            // and kept out of the key-id map.
            feature = getFeature(evntID);
 	    if (feature  != null) {
	       valid = true;
            } else {
	       SipccLog.logger.warn(this.getClass().getName(), " ",
	       "processFile(): ignoring unknown sk def, evID="+evntID+
	       "keyID="+KeyId);
	       continue;
		   }
	    // The event id stored as data is the value that cnfFlavorIsLocalConf,
	    // buildFeatureKeysetState, appendKey and the set builders compare against later.
	    feature.setData(new Integer(evntID));

	    feature.setLabel(label);
	    feature.setHelpIndex(lblIndex);
	    // The upper 16 bits of the event id become the feature code and the help app id: 786497
	    // (0x000C0041) gives 12, while small ids such as 3 give 0.
	    feature.setFeatureCode((evntID & 0xFFFF0000) >> 16);
	    feature.setHelpAppId((evntID & 0xFFFF0000) >> 16);
            featureDefs[count] = feature;
            // A repeated key id replaces the earlier mapping, so sets refer to the last definition
            // with that id.
            keyDefs.put(KeyId, featureDefs[count]);
        }  // loop1

	 if ((valid == false) || (ret_value == -1)) {

            SipccLog.logger.error(this.getClass().getName(), " ",
            "processFile(): not a single softkey def is valid");
	    keyDefs.clear();
	    return -1;
	}
        
        XmlSoftKeySetsElement softKeySets = object.getSoftKeySets() ;
        Iterator keySetIter = softKeySets.getSoftKeySetIter() ;

        // Now we run through the softkey sets, building their feature arrays
        // using the saved mapping.
        if (softKeySets.getSoftKeySetsCount() == 0) {
            SipccLog.logger.error(this.getClass().getName(), " ",
            "processFile(): no softkey sets found..");
            keyDefs.clear();
            return -1;
        }
        // loop2
        while (keySetIter.hasNext()) {
            
            keyset = (XmlSoftKeySet) keySetIter.next() ;
            String setName = null ;
            Iterator k_it = keyset.getSoftKeyIter();
            XmlSoftKey skey ;
            int numkeys =  keyset.getSoftKeyCount();

            // The array length is the key count from the file, and the slots of dropped keys are
            // left as trailing nulls.
            Feature[] features = new Feature[numkeys];

	        int fcount = 0 ; 
            for (int i=0;  i<numkeys;  i++) { //loop3
                skey = (XmlSoftKey) k_it.next();
                String SKkeyID = skey.getKeyId();

                // A soft key without an id takes no slot.
                if (SKkeyID != null) { //if

                    Feature mapped = (Feature) keyDefs.get(SKkeyID);
                    if (mapped != null) {
                        // A definition whose event id is 0 keeps its position as an empty slot.
                        if (((Integer) mapped.getData()).intValue() == 0) {
                            features[fcount++] = null ;
                        } else {
                            features[fcount++] = mapped ;
                        }
		            } else if (SKkeyID.equals("Null") ||
                                    SKkeyID.equals("Undefined")) {
                        // do not map this key to a feature
                        features[fcount++] = null;
                    } else {
			    // An id that is neither defined nor a placeholder is dropped, so the keys that
			    // follow move up one slot.
			    SipccLog.logger.warn(this.getClass().getName(),
			    " ", "processFile():ignoring keyDef:"+
			    "keyID="+SKkeyID+"From Set No="+count);
                        continue;
                    }
                } //if
            } // loop3

            if (ret_value == -1) {
                SipccLog.logger.error(this.getClass().getName(), " ",
                 "processFile():invalid keyID encountered");
                keyDefs.clear();
                return ret_value;
            }
            
            // Only sets whose state attribute getSetName recognises are stored; the others are
            // logged and discarded.
            if (keyset.getId() != null) {
                setName = getSetName(keyset.getId());
            }
            if (setName != null) {
               featureSets.put(setName, features);
            } else {
               SipccLog.logger.error(this.getClass().getName(), " ",
                 "processFile():ignoring unrecognized state name="+
                   keyset.getId()+ "In Set No="+count );
            } 
        }// loop2
        keyDefs.clear();
        return ret_value;
    }
    /**
     * Copies the default keyset resource into the app directory, parses it into the default tables
     * and makes them active when parsing succeeds; on failure activeSet keeps its previous value.
     */
    void createDefault()
    {
        int staterror;
	
	staterror = 0;
        ResourceFileCopier.getInstance().copyToAppDir(
            DEFAULT_KEYSET, "/resources/xml/default_keyset.xml");
                        
        staterror = processFile(
            FilePaths.scratchpadPrefix + DEFAULT_KEYSET,
            defaultSets, defaultDefs);
	    SipccLog.logger.error(this.getClass().getName(), " ", "Create Default : DO NOTHING");
        if (staterror == 0) {
            activeSet = SK_SET_DEFAULT;
        }
    }        
    
    /**
     * Translates a set's state attribute from the file into one of the state constants; returns
     * null for a null or unrecognised name.
     */
    private String getSetName(String keyname) {

     
       if (keyname == null) return null;
     // Map the "state" attribute of a softkey set to the
     // string constants used inside Keyset definitions
     
       if (keyname.equals("On Hook")) {
	       return HOME_SET ;
       } else if (keyname.equals("Off Hook")) {
	       return OFFHOOK_SET;
       } else if (keyname.equals("Digits After First")) {
	       return DIALING_SET;
       } else if (keyname.equals("Ring Out")) {
	      return RINGOUT_SET ;
       } else if (keyname.equals("Connected")) {
	       return CONNECTED_SET ;
       } else if (keyname.equals("Off Hook With Feature")) {
	      return OFFHOOK_CONSULT_SET;
       } else if (keyname.equals("Connected Transfer")) {
	       return CONNECTED_XFER_SET;
       } else if (keyname.equals("Connected Conference")) {
	       return CONNECTED_CONF_SET;
       } else if (keyname.equals("Local Conferenced")) {
	       return CONFD_SET ;
	     } else if (keyname.equals("On Hold")) {
	   return HOLD_SET ;
     } else if (keyname.equals("Ring In")) {
	   return RINGIN_SET ;
     } else if (keyname.equals("Remote In Use")) {
	   return RIU_SET ;
     } else if (keyname.equals("Connected No Feature")) {
       return CONNECTEDNOFEAT_SET ;
     }
     if (SipccLog.isLoggable(LogLevel.INFO)) {
             SipccLog.logger.info(this.getClass().getName(), " ",
             "Unrecognized State name="+ keyname);
     }
     return null ;
    }

    
    /**
     * Maps a definition's event id to a feature. Ids 1 to 18 and 21 map to fixed CallFeature
     * constants, and the other listed ids go through CallFeature.createDynamic(). Id 0 or any
     * unlisted id gives null, which makes processFile skip the definition.
     */
    private CallFeature getFeature(int featureCode) {
        CallFeature didFeature = null;

        switch (featureCode) {
           case 0:
                didFeature = null;
                break;
           case 1:
                didFeature = CallFeature.REDIAL;
                break;

            case 2:
                didFeature = CallFeature.NEW_CALL;
                break;

            case 3:
                didFeature = CallFeature.HOLD;
                break;

            case 4:
                didFeature = CallFeature.TRANSFER;
                break;

            case 5:
                didFeature = CallFeature.CALL_FWD_ALL;
                break;

            case 6:
                didFeature = CallFeature.CALL_FWD_BUSY;
                break;

            case 7:
                didFeature = CallFeature.CALL_FWD_NO_ANS;
                break;

            case 8:
                didFeature = CallFeature.BACKSPACE;
                break;

            case 9:
                didFeature = CallFeature.END;
                break;

            case 10:
                didFeature = CallFeature.RESUME;
                break;

            case 11:
                didFeature = CallFeature.ANSWER;
                break;
                
            case 12:
                didFeature = CallFeature.INFO;
                break;

            case 13:
                didFeature = CallFeature.CONFERENCE;
                break;

            case 14:
                didFeature = CallFeature.PARK;
                break;

            case 15:
                didFeature = CallFeature.JOIN;
                break;

            case 16:
                didFeature = CallFeature.MEET_ME_CONF;
                break;

            case 17:
                didFeature = CallFeature.PICKUP;
                break;

            case 18:
                didFeature = CallFeature.GROUP_PICKUP;
                break;

            case 19:
                didFeature = CallFeature.createDynamic();
                break;

            case 20:
                didFeature = CallFeature.createDynamic();
		        break;

            case 21:
                didFeature = CallFeature.BARGE;
                break;

            case 22:
                didFeature = CallFeature.createDynamic();
                break;

            case 27:
                didFeature = CallFeature.createDynamic();
                break;
            case 28:
                didFeature = CallFeature.createDynamic();
                break;
            case 29:
                didFeature = CallFeature.createDynamic();
                break;
            case 30:
                didFeature = CallFeature.createDynamic();
                break; 
            case 31: 
                didFeature = CallFeature.createDynamic();
                break;
            case 32:
                didFeature = CallFeature.createDynamic();
                break;
            case 34:
                didFeature = CallFeature.createDynamic();
                break;    
            case 35:
                didFeature = CallFeature.createDynamic();
                break;    
            case 37:
                didFeature = CallFeature.createDynamic();
                break;    
            case 69:
                didFeature = CallFeature.createDynamic();
                break;            
            case 100:
                didFeature = CallFeature.createDynamic();
                break;            
            case 101:
                didFeature = CallFeature.createDynamic();
                break;    
            case 102:
                didFeature = CallFeature.createDynamic();
                break;
            case 104:
                didFeature = CallFeature.createDynamic();
                break;
            case 786497:
                didFeature = CallFeature.createDynamic();
                break;
            case 786498:
                didFeature = CallFeature.createDynamic();
                break;
            case 786499:
                didFeature = CallFeature.createDynamic();
                break;
            case 786500:
                didFeature = CallFeature.createDynamic();
                break;
            case 786501:
                didFeature = CallFeature.createDynamic();
                break;
            case 786502:
                didFeature = CallFeature.createDynamic();
                break;
        }

        return didFeature;
    }

    /**
     * Opens the resolved path and parses it with a parser bound to the softKeyCfg root element and
     * NewXmlSoftKeyCfgObject. Returns the parsed document, or null when the file is missing or
     * parsing fails.
     */
    private XmlDocument parseFile(String path) {

            XmlDocument ret = null;
            XmlParser parser = XmlNodeFactory.create(new XmlSingleElement(
                                        "softKeyCfg",NewXmlSoftKeyCfgObject.class));
            FileInputStream inputStream = null;

            try {

               SipccLog.logger.error(
               this.getClass().getName(), " ", path+FilePaths.resolvePath(path));
                 inputStream = 
	                 new FileInputStream(FilePaths.resolvePath(path));
            if (inputStream != null) {
	    	    SipccLog.logger.info(this.getClass().getName(), 
		    " ", "VALID Input SoftKey Cfg file");
	            ret = parser.parse(inputStream,true);
                parser.reset();
	            closestream(inputStream);
            }else {
                 SipccLog.logger.error(this.getClass().getName(), 
			    " ", "parseFile(): FileInputStream error");
		}
	    	
        } catch (FileNotFoundException e) {
	        SipccLog.logger.error(this.getClass().getName(), " ", 
				    "parseFile():missing softkey file");
        } 
        
        catch(XmlParseException xe){
             SipccLog.logger.error(this.getClass().getName(), 
               " ", "parseFile(): SoftKey parse failed");
    	     closestream(inputStream);
              //don't do anything return null
         
        }   
	    return ret ;
    }

    /**
     * A failure to close is only logged and never rethrown, so callers keep their parse result.
     */
    private void closestream(InputStream fp) {
	    try {
            fp.close();
	    } catch (IOException e) {
            if (SipccLog.isLoggable(LogLevel.CRIT)) {
                SipccLog.logger.error(this.getClass().getName(), "?",
                    "SoftKey Config File Close exception!");
            }
	    }
    }
    /**
     * Starts a TFTP fetch of the configured softkey file into a local scratchpad file, and the
     * result arrives later through tftpListener. When the service is missing it does nothing. When
     * the configured file name is empty it instead records version "null", switches to the default
     * table and refreshes the display.
     */
    void downloadSoftkeyFile() {
        TftpServiceApi tftpclient =(TftpServiceApi)SystemManager.getService(
                                        TftpServiceApi.class).getInterface(TftpServiceApi.class);

        if (tftpclient == null) {
            return;
        }
		  StringProperty prop = (StringProperty)SystemManager.getPropertyManager().getProperty(
		     "device.settings.config.sipprofile.softkeyfile");
	    
		if (prop != null) {
			
			if (prop.getValue().equals("")) {
            if (SipccLog.isLoggable(LogLevel.INFO)) {
               SipccLog.logger.info(this.getClass().getName(), 
                      " ", "downloadSoftkeyFile(): config file did not specify Sk file name");
            }
            	setCurrSkVer("null");
	        activeSet = SK_SET_DEFAULT;
		mgmtHandler.refreshScreen();
		return;
          }

        }
        if (localFileName == null) {
            localFileName = FileUtil.scratchpadName("SK");
        }
        if (SipccLog.isLoggable(LogLevel.INFO)) {
            SipccLog.logger.info(this.getClass().getName(), " ",
                   "downloadSoftkeyFile(): askdfile=" + prop.getValue() + " destfile=" + localFileName);
        }
        tftpclient.download(prop.getValue(), localFileName, tftpListener, false);
    }

    /**
     * Attaches a dispatcher wrapping a new SoftkeyTftpHandler for this object to the message queue
     * and keeps the returned listener; call this before downloadSoftkeyFile.
     */
    final void setMessageQueue(MessageQueueManager mmgr) {
        SoftkeyTftpHandler hndlr = new SoftkeyTftpHandler(this);

        tftpListener = (TftpListener) mmgr.attachDevice(
            new TftpDispatcher(hndlr),TftpListener.family);

    }

    /**
     * Adds a copy of the dialing set with every key of event id 8 (backspace) replaced by null.
     * The array length is kept, so the other keys keep their slots and mask bits; for example, ids
     * [8, 1, 9] yield [null, 1, 9]. Does nothing when the dialing set is missing or has fewer than
     * two slots.
     */
    final void addNoBkSpKeySet(Hashtable ht, Feature[] features) {

        Feature[] set = (Feature []) ht.get(DIALING_SET);

        if ((set == null) || (set.length < 2)) {
            return;
        }
        Feature[] resultSet = new Feature[set.length];
        int si = 0;
        int di = 0;
        while ((si < set.length) && (di < resultSet.length)) {
            if ((set[si] != null) && (((Integer) set[si].getData()).intValue() ==
                                      8)) {
                // Blank out the Backspace item.
                resultSet[di++] = null;
            } else {
                resultSet[di++] = set[si];
            }
            si++;
        }
        ht.put(DIALING_NO_BKSP_SET, resultSet);
    }

    /**
     * Stores a two-slot set with slot 0 empty and slot 1 holding the first definition in features
     * whose event id is 9 (END in getFeature), or null when there is none.
     */
    final void addCallPreservationSet(Hashtable ht, Feature[] features) {

        Feature[] set = new Feature[2];
        set[0] = null;
        for (int i = 0; i < features.length; i++) {
            if (features[i] != null &&
            	((Integer) features[i].getData()).intValue() == 9) {
                set[1] = features[i];
                break;
            }
        }
        ht.put(CALL_PRESERVATION_SET, set);
    }

    /**
     * Matches by equals and skips null slots.
     */
    private boolean featureExists(Feature[] set, Feature featureId) {

        for (int i = 0; i < set.length; i++) {
            if (set[i] != null && set[i].equals(featureId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Appends the definition with event id eventId from the chosen table to the end of setName,
     * making the set one slot longer. Does nothing when setType is unknown, no definition has that
     * id, the set does not exist, or the definition is already in it.
     */
    void appendKey(String setName, int eventId, int setType) {

        Feature[] featureSet = (Feature[]) null;
        Feature[] originalSet = (Feature[]) null;
        Feature feature = (Feature) null;

        Hashtable sets = (Hashtable)null;
        Feature[] defs = (Feature[]) null;
 
        if (setType == SET_TYPE_DEFAULT) {
            sets = defaultSets;
            defs = defaultDefs;
        }
        if (setType == SET_TYPE_DNLD) {
            sets = dnldSets;
            defs = dnldDefs;
        }

        if ((sets != null) && (defs != null)) {
	        // First we need to get the feature for the event id.
            
            for (int i=0; i<defs.length; i++) {
                if ((defs[i] != null) &&
                    (((Integer) defs[i].getData()).intValue() == eventId)) {
	                feature = defs[i];
	                break;
                }
            }

	    if (feature == null) {
            if (SipccLog.isLoggable(LogLevel.DEBUG)) {
	                SipccLog.logger.debug(this.getClass().getName(),
				    " ", "appendKey(): did not find feature set="+
                   setName + " featureevent="+eventId);
            }
	        return;
	    }
	    
        // The set is removed while it is checked and put back on every path that keeps it, so the
        // table only lacks it if it was absent to begin with.
        originalSet = (Feature[]) sets.remove(setName);
    
	    if (originalSet == null) {
            if (SipccLog.isLoggable(LogLevel.DEBUG)) {
	                SipccLog.logger.debug(this.getClass().getName(),
				    " ","appendKey(): set does not exist to append set="+
	                   setName);
            }
            return ;
	    }
	    
	    if (featureExists(originalSet, feature) == true) {
	        sets.put(setName, originalSet);
           // restore the original set
	        return;
	    }
	    
        // The new key takes the last slot, so bit originalSet.length of a mask controls it.
        featureSet = new Feature[(originalSet.length + 1)];

        System.arraycopy(originalSet, 0, featureSet, 0, originalSet.length);
        featureSet[featureSet.length - 1] = feature;
       
        sets.put(setName, featureSet);
       
        if (SipccLog.isLoggable(LogLevel.DEBUG)) {
            SipccLog.logger.debug(this.getClass().getName(),
			 " ", "appendKey(): success set="+setName);
        }
        return;
        }
        return;
    }

    /**
     * Adds featureId to the end of setName when append is true, or removes it when append is
     * false, in the chosen table. An unknown setType or a missing set leaves things unchanged, and
     * adding a feature that already exists or removing one that is absent keeps the original
     * array.
     */
    void updateFeature(String setName, Feature featureId, int setType, boolean append) {

        Feature[] featureSet = (Feature[]) null ;
        Feature[]  originalSet = (Feature[]) null;
        Hashtable sets = (Hashtable) null;
        Feature[] defs = (Feature[]) null;
	

        if (setType == SET_TYPE_DEFAULT) {
            sets = defaultSets;
            defs = defaultDefs;
        }

        if (setType == SET_TYPE_DNLD) {
            sets = dnldSets;
            defs = dnldDefs;
        }

        if ((sets != null) && (defs != null)) {
            originalSet = (Feature[]) sets.remove(setName);
    
	    if (originalSet == null) {
                if (SipccLog.isLoggable(LogLevel.DEBUG)) {
	                SipccLog.logger.debug(this.getClass().getName(),
				    " ","updateFeature(): set does not exist="+
	                   setName);
            }
		return;
	    }

            if (append == true) {
                if (featureExists(originalSet, featureId) == true) {
		    featureSet = originalSet;
              // this feature already exists in the set
		} else {
		    featureSet = new Feature[(originalSet.length + 1)];
                    for (int i=0; i < originalSet.length; i++) {
                        featureSet[i] = originalSet[i];
                    }
                   
                    featureSet[originalSet.length] = featureId;
		}
            } else {
         /* if feature exists ONLY then remove or else
	 * leave them alone*/ 
            
                if (featureExists(originalSet, featureId) == true) {
                    // Null slots are kept and only matching entries are dropped, so later keys
                    // shift down one slot and their mask bits move with them: [A, null, B] minus A
                    // gives [null, B].
                    featureSet = new Feature[(originalSet.length - 1)];
                    
                          
                    int si = 0;
                    int di = 0;
                    while ((si < originalSet.length) &&
                           (di < featureSet.length)) {
                        
                      if (originalSet[si] != null) { 
                          if (originalSet[si].equals(featureId)==false) {
                              featureSet[di++] = originalSet[si];
                          }
                      } else {
                          featureSet[di++] = originalSet[si];
                      }
                    si++;
                    }
                } else 
			featureSet = originalSet;
            }

          sets.put(setName, featureSet);
         
          if (SipccLog.isLoggable(LogLevel.DEBUG)) {
                SipccLog.logger.debug(this.getClass().getName(),
			    " ","updateFeature(): success set="+
	                   setName);
          }
	  return;
        }
	return;
    }
    
  

}
