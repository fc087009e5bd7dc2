package cip.l10n;

import cip.io.FilePaths;

import java.io.File;

/**
 * The phone's own locale font, a file that the display loads by its name.
 **/
public final class PhoneFontProperty extends FontProperty {

	/**
	 * The font file is handed to the display as it is, so any file that exists is taken.
	 */
	protected boolean isFontFileValid(String path) {
		// The path is resolved first; only whether the file exists is checked, not its content.
		return new File(FilePaths.resolvePath(path)).exists();
	}

	protected String getFontFileName() {
		return "Unicode.font";
	}

	protected String getFontDirectory() {
		return "/resources/fonts/";
	}
}
