package cip.l10n;

import cip.logger.LogLevel;
import cip.io.FilePaths;
import cip.props.PropertyFormatException;
import codec.xml.XmlDocument;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlSingleElement;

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
 * cip.l10n.DictionaryProperty
 * 
 * A dictionary is an xml file which translates integer keys into
 * corresponding terms.
 * 
 **/
public abstract class DictionaryProperty extends LocaleItemProperty {

	private final Hashtable phrases = new Hashtable();
	
	// Points either to phrases or to a temporary copy of them
	// during an edit.
	
	private Hashtable activePhrases = null;


	/**
	 * Final so subclasses cannot skip clearing the phrase tables; both the committed table and any
	 * edit copy are emptied.
	 */
	protected final void dispose() {
		super.dispose();
		
		// Flush the default phrases.
		phrases.clear();
		
		// If there are activePhrases then clear them, too.
		if (activePhrases != null)
			activePhrases.clear();
	}
	
	private void addPhrase(int index, String phrase) {
		// A repeated index replaces the earlier phrase, so the last entry read or parsed wins.
		activePhrases.put(new Integer(index), phrase);
		if (LocalizationLog.isEnabled(LogLevel.DEBUG))
			LocalizationLog.logger.debug(getClass().getName(), "?", "SetValue(" + index + "," + phrase + ")");
	}
	
	/**
	 * Reads the committed table, not activePhrases, so phrases from an unfinished edit are never
	 * returned.
	 */
	final String getPhrase(Integer phraseIndex) {
		return (String) phrases.get(phraseIndex);
	}	

	/**
	 * Reads in dictionary from persistance
	 * @param in DataInput to read in from
	 * @throws IOException
	 */
	public void readAttributes(DataInput in) throws IOException {
		// Must run before reading so addPhrase has a table; on a second edit it works on a clone
		// so a failed read leaves phrases untouched.
		prepareEdit();
		try {
			super.readAttributes(in);
			
			if (LocalizationLog.isEnabled(LogLevel.INFO)) 
				LocalizationLog.logger.info(getClass().getName(), "?", "Read in the Localized dictionary");
				
			// Stream layout: count, then count pairs of int index and UTF phrase, as written by
			// writeAttributes.
			int phraseCount = in.readInt();
			for (int i = 0; i < phraseCount; ++i) {
				int index = in.readInt();
				String phrase = in.readUTF();
				this.addPhrase(index, phrase);
			}
			setPropertyChanged();
			commitEdit();
		} catch (IOException ioe) {
			// Undoes only a first edit that wrote straight into phrases; a cloned edit copy is
			// left in place.
			rollbackEdit();
			throw ioe;
		}

	}

	/**
	 * Persistence method injected by the property manager.
	 * @param out stream to write persitence data to.
	 */	
	public void writeAttributes(DataOutput out) throws IOException {
		super.writeAttributes(out);

		if (LocalizationLog.isEnabled(LogLevel.INFO))
			LocalizationLog.logger.info(getClass().getName(), "?", "Write out the Localized dictionary");
			
		// Writes the committed table, which is empty until some load or read has succeeded.
		out.writeInt(phrases.size());
		
		Enumeration keys = phrases.keys();
		Enumeration elements = phrases.elements();
		
		int i = 0;

		// Keys and elements of one Hashtable enumerate in matching order while unmodified, so each
		// key pairs with its phrase.
		while (keys.hasMoreElements() && elements.hasMoreElements()) {
			Integer key = (Integer) keys.nextElement();
			String phrase = (String) elements.nextElement();
			if (LocalizationLog.isEnabled(LogLevel.DEBUG))
				LocalizationLog.logger.debug(getClass().getName(), "?", "Write: " + key + " Element: " + phrase);
			out.writeInt(key.intValue());
			out.writeUTF(phrase);
			i++;
		}	
	}

   /**
    * Loads a new phrase file into this dictionary.
    * @param filePath The path to the new phrase file.
    * @return True if there was a failure, else false.
    */
	boolean loadFile(String filePath) {
		// Sets up activePhrases before any phrase is added; on failure rollbackEdit restores the
		// prior state.
		prepareEdit();
		
		if (LocalizationLog.isEnabled(LogLevel.INFO)) 
			LocalizationLog.logger.info(getClass().getName(), "?", "Parsing " + filePath + " dictionary");

		NewXmlPhraseElement entry;
		boolean failure = true;
		Iterator guts;
		XmlParser parser = XmlNodeFactory.create( new XmlSingleElement("phrases", NewXmlPhrasesObject.class) );
		FileInputStream in = null; 
		try {
			in = new FileInputStream(FilePaths.resolvePath(filePath));
			
			XmlDocument doc = parser.parse(in, true);
			// A document of any other root class counts as failure and the stream is left open.
			if (doc.getClass() == NewXmlPhrasesObject.class) {
				guts = ((NewXmlPhrasesObject) doc).getPhraseIter();
				while (guts.hasNext()) {
					entry = (NewXmlPhraseElement) guts.next();
					addPhrase(entry.getIndex(), entry.getText());
				}
				setPropertyChanged();
				commitEdit();
				failure = false;
				parser.reset();
				closeStream(in);
			}	
		} catch (XmlParseException parseError) {
			closeStream(in);
		} catch (FileNotFoundException fnf) {
			if (LocalizationLog.isEnabled(LogLevel.INFO)) 
				LocalizationLog.logger.info(getClass().getName(), "?", "Could not find " + filePath + " dictionary");
		}
		
		// Failed to load the file.
		if (failure)
			rollbackEdit();
		// True means failure, matching the other loadFile implementations.
		return failure;
	}

	
	private void closeStream(InputStream in) {
		try {
			in.close();
		} catch(IOException io) {
			if (LocalizationLog.isEnabled(LogLevel.CRIT))
				LocalizationLog.logger.error(getClass().getName(), "?", "Font File Close exception!");
		}
	}
	
	/**
	 * First edit writes directly into phrases; later edits copy phrases so the committed table
	 * survives until commit.
	 */
	private void prepareEdit() {
		if (activePhrases == null) {
			activePhrases = phrases;
		} else if (activePhrases == phrases) {
			activePhrases = (Hashtable) phrases.clone();
		}
	}
	
	private void rollbackEdit() {
		if (activePhrases == phrases)
			activePhrases = null;
	}

	private void commitEdit() {
		if (activePhrases != phrases) {
			phrases.clear();
			phrases.putAll(activePhrases);
			activePhrases = phrases;
		}
	}

	/**
	 * classVersion method injected by property manager.
	 * @see cip.props.Property
	 * @return int corresponding to the current revision of this Property
	 */
	public int getClassVersion() {
		// Own revision in the low 16 bits, parent revision above; with parent 3 this gives
		// 3*65536+126 = 196734.
		return (super.getClassVersion() << 16) + 126;
	}
	
	/**
	 * Not supported; always throws.
	 * @param value the string to translate.
	 */
	public void fromString(String value) {
		throw new PropertyFormatException("fromString not supported");
	}
	
}
