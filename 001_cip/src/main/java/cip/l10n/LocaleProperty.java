package cip.l10n;

import cip.io.FileUtil;
import cip.pool.ObjectFactory;
import cip.logger.LogLevel;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.tftp.TftpDispatcher;
import cip.tftp.TftpListener;
import cip.tftp.TftpServiceApi;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * <p>
 * cip.l10n.LocaleProperty
 * </p>
 * 
 * <p>
 * A LocaleProperty contains groups other LocalePropertyItems which
 * contain a group of data relevant to a specific local (english,
 * japanese, spanish, canadian french, etc).
 * </p>
 **/
public abstract class LocaleProperty extends Property {
	
	public static final int UNINITIALIZED = 0;
	public static final int READY = 1;
	public static final int FAILED = 2;
	public static final int NOT_READY = 3;
	public static final int WAITING = 4;
	
	private int state = UNINITIALIZED;
	
	static final LocaleId DEFAULT_LOCALE = LocaleId.UNASSIGNED;
	
	private LocaleId currentLocale = DEFAULT_LOCALE;
	
	private final StringProperty localeNameProperty;
	private final StringProperty localeCodeProperty;
	
	private TftpListener transferHandle;

	private String directory;
	boolean transferPending = false;
	
	private boolean processingFailed;

   /**
    * Initializes the LocaleProperty and its members.
    * @param nameKey
    * @param codeKey
    */
	LocaleProperty(String nameKey, String codeKey) {
		
		// The name and code properties are shared by key, so an existing one is reused instead of
		// replaced.
		if (StringProperty.propertyExists(nameKey)) {
			localeNameProperty = (StringProperty) StringProperty.getProperty(nameKey); 
		} else {
			localeNameProperty = new StringProperty(currentLocale.name);
			StringProperty.addProperty(nameKey, localeNameProperty);
		}
		
		if (StringProperty.propertyExists(codeKey)) {
			localeCodeProperty = (StringProperty) StringProperty.getProperty(codeKey); 
		} else {
			localeCodeProperty = new StringProperty(currentLocale.version);
			StringProperty.addProperty(codeKey, localeCodeProperty);
		}
	
	}
	
	abstract LocalePropertyEntry[] getItems();
	
	final int getState() {
		return state;
	}
	
	private void setState(int newState) {
		state = newState;
		setPropertyChanged();
	}
	
	/**
	 * Tells whether the locale property has finished loading,
	 * successfully or not.
	 * 
	 * @return true if the state is READY or FAILED
	 * 
	 * **/
	public final boolean isReady(){
	    // FAILED counts as ready since loading has finished, just unsuccessfully.
	    return (state==READY || state==FAILED);
	}
	
	final void initTransfer(MessageQueueManager queueManager) {
		TftpLocaleListener listener = new TftpLocaleListener(this);

		transferHandle = (TftpListener) queueManager.attachDevice(new TftpDispatcher(listener), TftpListener.family);
	}

   /**
    * Sets the new LocaleId to currentLocale if it is different from the item in the parameter 
    * @param newLocale The new LocalId to set.
    */
	public final void setLocale(LocaleId newLocale) {
		
		// Changing the locale resets the state; the default locale goes back to UNINITIALIZED, any
		// other to NOT_READY until loaded.
		if (!currentLocale.equals(newLocale)) {
			currentLocale = newLocale;
			if (newLocale.equals(DEFAULT_LOCALE)) {
				setState(UNINITIALIZED);
			} else {
				setState(NOT_READY);
			}
			localeNameProperty.setValue(newLocale.name);
			localeCodeProperty.setValue(newLocale.version);
		}
	}
	
	final LocaleId getLocale() {
		return currentLocale;
	}


	/**
	 * Method used to load the data from the persistance layer
	 * @param in DataInput stream to read attributes from
	 */
	public void readAttributes(DataInput in) throws IOException {
		currentLocale = new LocaleId(in.readUTF(), in.readUTF());
		localeNameProperty.setValue(currentLocale.name);
		localeCodeProperty.setValue(currentLocale.version);
	
		// A locale restored from persistence counts as loaded, but other states, such as WAITING,
		// are kept.
		if (state == UNINITIALIZED) {
			state = READY;
		}			
	}
	
	/**
	 * Method used to save data to the persistance layer
	 * @param out DataOutput stream to write attributes to
	 */
	public void writeAttributes(DataOutput out) throws IOException {
		out.writeUTF(currentLocale.name);
		out.writeUTF(currentLocale.version);
	}

	/**
	 * Current class loader version.
	 * @return int corresponding to the current revision of this Property
	 */
	public final int getClassVersion() {
		return 2;
	}

   /**
    * Retrieves a LocalItemProperty corresponding to the given LocaleProperty entry.  If the entry
    * already exists then it uses that, else it creates a new object of the type given by 
    * the entry.
    * @param entry 
    * @return LocaleItemProperty
    */
	protected LocaleItemProperty getItemProperty(LocalePropertyEntry entry) {
		LocaleItemProperty propItem;
		if (LocaleItemProperty.propertyExists(entry.name)) {
			propItem = (LocaleItemProperty) LocaleItemProperty.getProperty(entry.name);
		} else {
			propItem = (LocaleItemProperty) ObjectFactory.create(entry.propertyClass);
		}
		return propItem;
	}
	
	private void requestRemoteFile() {
		String fileName = getRemoteFileName();

		if (LocalizationLog.isEnabled(LogLevel.DEBUG))
     		LocalizationLog.logger.debug(getClass().getName(), "?", "getFile--(remoteFileName:"+fileName+")\n");

		TftpServiceApi client = (TftpServiceApi) SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class);
		transferPending = true;
		// transferPending is set before the request so cancelTransfer can cancel it even while the
		// transfer is still running.
		client.requestFile(getRemoteFileName(), getLocaleDirectory(), transferHandle, false);
	}
	
	abstract String getRemoteFileName();
	

   /**
    * Checks whether any locale item is missing, belongs to another locale
    * or is not valid.
    * @return true if any item fails the check, else false
    */
	final boolean versionOffset() {
		// Locale information must be in the same locale as the locale item property
		// locale.
		boolean failure = false;
		
		LocalePropertyEntry[] map = getItems();
		LocaleItemProperty propItem;

		for (int index = 0; index < map.length; ++index) {
			if (!LocaleItemProperty.propertyExists(map[index].name)) {
				failure = true;
			} else {
				propItem = (LocaleItemProperty) getItemProperty(map[index]);
				if (!propItem.getLocale().equals(getLocale()))
					failure = true;
				else if (!propItem.isValid())
					failure = true;
			}
		}
		
		return failure;
	}

	/**
	 * Rebuilds every item from bundled resources and returns true on failure.
	 */
	final boolean applyLocale() {

		boolean failure = false;

		LocalePropertyEntry[] map = getItems();
		LocaleItemProperty propItem;

		// Two phase commit.  No changed items are properties
		// until a version offset, then its registered.
		
		for (int index = 0; index < map.length; ++index) {
			propItem = (LocaleItemProperty) getItemProperty(map[index]);
			// New items are registered only after their own load succeeds, so a failed item is
			// never added.
			if (propItem.versionOffset())
				failure = true;
			else if (!LocaleItemProperty.propertyExists(map[index].name))
				LocaleItemProperty.addProperty(map[index].name, propItem, true);
		}
		
		// Now, if it succeeded then commit all the changes to
		// property.  Otherwise, delete everything from memory
		// to make sure we return to zero.

		for (int index = 0; index < map.length; ++index) {
			if (!failure) {
				propItem = (LocaleItemProperty) getItemProperty(map[index]);
				propItem.setLocale(getTargetLocale());
				propItem.commit();
			} else {
				// On failure every item is removed, including ones that were already present, so
				// items must be rebuilt afterwards.
				try {
					LocaleItemProperty.removeProperty(map[index].name);
				} catch (NoSuchPropertyException nspe) {
					// Its okay if it didn't exist.
				}
			}
		}

		if (!failure) {
			currentLocale = getTargetLocale();
			setState(READY);
			commit();
		}
			
		return failure;
	}

	/**
	 * Cancels file transfer
	 */
	void cancelTransfer(){
		if(transferPending){
			((TftpServiceApi) SystemManager.getService(TftpServiceApi.class).getInterface(TftpServiceApi.class)).cancelRequest(getRemoteFileName(),getLocaleDirectory(), transferHandle);
			transferPending = false;		
		}
	}
	
	final void startDownload() {
		// Nothing is downloaded for an unassigned locale or one that already matches the target.
		if (getLocale().equals(LocaleId.UNASSIGNED) || getLocale().equals(getTargetLocale()))
			return;

		processingFailed = false;
		setState(WAITING);
		requestRemoteFile();
	}

	/**
	 * Loads the locale just set: the built-in one from the bundled resources, any other one by
	 * TFTP.
	 */
	final void retry() {
		cancelTransfer();
		if (!getLocale().equals(getTargetLocale()))
			startDownload();
		else if (applyLocale())
			setState(FAILED);
	}

	/**
	 * Drops a load that has not finished, so the next setLocale starts it again.
	 */
	final void reset() {
		cancelTransfer();
		if (state == WAITING || state == NOT_READY) {
			currentLocale = DEFAULT_LOCALE;
			setState(UNINITIALIZED);
		}
	}

	abstract boolean loadFile(String filePath);
	
	void onFileComplete(boolean error, String destFileName) {

		if (LocalizationLog.isEnabled(LogLevel.DEBUG))
			LocalizationLog.logger.debug(getClass().getName(), "?", "LocaleProperty::getFileComplete--(error:" + error + "destFileName:" + destFileName + ")\n");

		if (error) {
			processingFailed = true;
		} else {
			// loadFile returns true on failure, so it sets processingFailed directly.
			processingFailed = loadFile(destFileName);
		}
		
		if (processingFailed) {
			if (LocalizationLog.isEnabled(LogLevel.WARN))
				LocalizationLog.logger.warn(getClass().getName(), "?", "Unable to process LocaleProperty '" + getName() +"'");
			setState(FAILED);
			revert();
		} else {
			setState(READY);
			commit();
		}
		
		// The downloaded file is deleted whatever the outcome.
		new File(destFileName).delete();
	}
	
	/**
	 * Retrieves directory used by a succesfully downloaded locale
	 * @return tftpdirectory for downloaded locale
	 */
	private String getLocaleDirectory() {
		
		if (directory == null) {
			// Computed once and reused, so the request and a later cancel name the same directory;
			// a fresh name for each locale, as the user and network locales download at once.
			directory = FileUtil.tempName();
		}
		
		return directory;

	}
	
	/**
	 * Returns the desired locale to which the device will seek to change
	 * @return LocaleId corresponding to desired locale state
	 */
	abstract LocaleId getTargetLocale();
}
