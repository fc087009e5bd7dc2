package cip.l10n;

import cip.io.FilePaths;
import cip.io.FileUtil;
import cip.pool.ResourceFileCopier;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * cip.l10n.FontProperty
 * </p>
 * 
 * <p>
 * A property containing font data.
 * </p>
 **/
public abstract class FontProperty extends LocaleItemProperty {
	
	// Set after a new file was loaded while a backup of the
	// previous one is kept at the final path.
	
	private boolean loaded = false;
	private Object lock = new Object();

	/**
	 * Gets whether file is valid
	 * @return validity of file
	 */	 
	protected boolean isValid() {
		// Validity is always checked on the file in use, not on the path given to loadFile.
		return isFontFileValid(getTempPath());
	}
	
	protected abstract boolean isFontFileValid(String path);

	protected abstract String getFontFileName();

	protected abstract String getFontDirectory();

	protected final String getFileName() {
		return getFontFileName();
	}

	protected final String getDirectory() {
		return getFontDirectory();
	}



	/**
	 * classVersion method injected by property manager.
	 * @see cip.props.Property
	 * @return int corresponding to the current revision of this Property
	 */
	public int getClassVersion() {
		return super.getClassVersion() + 7;
	}
	
	public final String toString() {
		return "";
	}

	/**
	 * Replaces the working font file with the bundled resource copy and reports true on failure.
	 */
	boolean versionOffset() {
		
		// Create temporary file.
		new File(FilePaths.resolvePath(getTempPath())).delete();
		ResourceFileCopier.getInstance().copyToRelativeDir(
				getFileName(), getDirectory()+getFileName());
		
		boolean failure = !isValid();
		if (!failure)
			setPropertyChanged();

		return failure;
	}


	boolean loadFile(String filePath) {

		// The user file is checked first so a bad file never touches the working copy.
		boolean failure = !isFontFileValid(filePath);

		synchronized (lock) {
			if (!failure) {
				try {
					// Backup the current temporary version.
					FileUtil.copyFile(getTempPath(), getFinalPath());
					
					// Move the user file to the temporary location.
					new File(FilePaths.resolvePath(getTempPath())).delete();
					// Validated again after the move because isValid checks the working path
					// rather than the source path.
					FileUtil.moveFile(filePath,getTempPath());
					failure = !isValid();
				} catch (FileNotFoundException fnf) {
					failure = true;
				}

				if (!failure) {
					setPropertyChanged();
					loaded = true;
				}
			}
		}

		return failure;
	}

	/**
	 * readAttributes method injected by the property manager.
	 * @see cip.props.Property
	 * @param in DataInput stream to read attribute values from
	 * @throws IOException
	 */
	public final void readAttributes(DataInput in) throws IOException {
		super.readAttributes(in);
			
		// Restore the backed-up file.

		synchronized (lock) {
			if (loaded) {
				// A reread after a load means the change was discarded, so the backup goes back to
				// the working path.
				FileUtil.moveFile(getFinalPath(), getTempPath());
				loaded = false;
			}
		}
	}

	/**
	 * writeAttributes method injected by the property manager.
	 * @see cip.props.Property
	 * @param out DataOutput stream to write attribute values from
	 * @throws IOException
	 */
	public void writeAttributes(DataOutput out) throws IOException {
		super.writeAttributes(out);
		
		synchronized(lock) {
			// A write persists the loaded font, so the backup is no longer needed and is deleted.
			if (loaded) {
				loaded = false;
				new File(FilePaths.resolvePath(getFinalPath())).delete();
			}
		}
	}

	/**
	 * Path of the font file in use.
	 * @return file
	 */
	private String getTempPath() {
		// Relative path without the RAM prefix, unlike getFinalPath; both are resolved through
		// FilePaths.
		return "" + getFileName();
	}
	
	private String getFinalPath() {
		return FilePaths.ramPrefix + getFileName();
	}	
}
