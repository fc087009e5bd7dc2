package cip.l10n;

import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.logger.LogLevel;
import cip.pool.ResourceFileCopier;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * <p>
 * cip.l10n.LocaleItemProperty
 * </p>
 * 
 * <p>
 * A LocaleItemProperty contains a group of data relevant to a specific
 * locale (english, japanese, spanish, canadian french, etc).
 * </p>
 **/
public abstract class LocaleItemProperty extends Property {
	
	private String pendingName = null;
	private LocaleId locale = LocaleId.UNASSIGNED;
	
	final void setLocale(LocaleId locale) {
		this.locale = locale;
		setPropertyChanged();
	}	
	
	final LocaleId getLocale() {
		return locale;
	}

	/**
	 * Used to test if the data associated with this file is valid
	 * @return validity of the data
	 */
	protected boolean isValid() {
		return true;
	}

	/**
	 * 
	 * Attempts to replace the existing property with a fresh,
	 * unadulterated property version.  If this fails, the caller will want
	 * to clean up the remnants of 'this'.
	 * @return True if it was a failure trying to reset the version, else false.
	 */
	boolean versionOffset() {
		// Copies the bundled resource into the app directory and parses it from there; true means
		// failure.
		if (LocalizationLog.isEnabled(LogLevel.DEBUG)) 
			LocalizationLog.logger.debug(getClass().getName(), "?", "Creating default from " + getFileName());
		// Copy the resource file to the scratchpad directory.
		ResourceFileCopier.getInstance().copyToAppDir(
				getFileName(), getDirectory()+getFileName());

		// Parse the scratchpad file.
		boolean failure = loadFile(FilePaths.scratchpadPrefix + getFileName());

		if (failure && LocalizationLog.isEnabled(LogLevel.CRIT))
			LocalizationLog.logger.critical(getClass().getName(), "?", "Unable to create default LocaleItemProperty '" + getFileName());
		
		return failure;
	}

	/**
	 * Method used to load the data from the persistance layer
	 * @param in DataInput stream to read attributes from
	 */
	public void readAttributes(DataInput in) throws IOException {
		locale = new LocaleId(in.readUTF(), in.readUTF());
	}
	
	/**
	 * Method used to save data to the persistance layer
	 * @param out DataOutput stream to write attributes to
	 */
	public void writeAttributes(DataOutput out) throws IOException {
		out.writeUTF(locale.name);
		out.writeUTF(locale.version);
	}

	/**
	 * Current class loader version.
	 * @return int corresponding to the current revision of this Property
	 */
	public int getClassVersion() {
		return 3;
	}

	
	boolean loadFromJar(JarFile jar) {
		boolean failure = true;
		
		// Uses one fixed scratch name, so two extractions must not run at once.
		String fullPath = FileUtil.ramName("L10N");
		File file = new File(FilePaths.resolvePath(fullPath));

		try {
			// Pull the file from the jar.
			extractEntry(file, jar);
			
			// Load lets us have a temporary work space.
			failure = loadFile(fullPath);

		} catch (IOException ioe) {
			if (LocalizationLog.isEnabled(LogLevel.WARN))
				LocalizationLog.logger.warn(getClass().getName(), "?", "Error extracting file " + getFileName() + " from JAR");
			if (LocalizationLog.isEnabled(LogLevel.DEBUG))
				LocalizationLog.logger.debug(ioe);
		} finally {
			// The extracted copy is always removed, whether the load succeeded or not.
			file.delete();
		}

		return failure;
	}
	
	private void extractEntry(File destFile, JarFile jar) throws IOException {

		String entryName = getDirectory() + getFileName();

		// Jar entry names have no leading slash, so "/resources/xml/x" is looked up as
		// "resources/xml/x".
		if (entryName.startsWith("/"))
			entryName = entryName.substring(1);


		JarEntry zipEntry = jar.getJarEntry(entryName);

		if (zipEntry == null)
			throw new IOException("Unable to find entry '" + entryName + "' in locale JAR file.");
	
      InputStream zipped = jar.getInputStream(zipEntry);

		destFile.delete();
		FileOutputStream file = new FileOutputStream(destFile);

		int bytesRead = 0;
		// Buffer of 1024 >> 3 = 128 bytes.
		byte[] unzippedBuffer = new byte[1024 >> 3];
		while ((bytesRead = zipped.read(unzippedBuffer)) != -1) {
			file.write(unzippedBuffer, 0, bytesRead);

		}
		file.close();
	}
	
	/**
	 * Gets filename of locale item
	 * @return filename of locale item
	 */
	protected abstract String getFileName();
	/**
	 * Gets LocaleItemProperty directory
	 * @return Directory of locale
	 */
	protected abstract String getDirectory();

	/**
	 * Returns true on failure; implementations should leave the previous data in place when they
	 * fail.
	 */
	abstract boolean loadFile(String filePath);
}
