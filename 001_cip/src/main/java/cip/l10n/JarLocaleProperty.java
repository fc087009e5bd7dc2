/*
 * Loads all the locale items of this locale from one jar file, then commits them together under
 * this property's locale or reverts them together. Each item extracts its own entry from the jar
 * and parses it through its own loadFile.
 */
package cip.l10n;

import cip.io.FilePaths;
import cip.logger.LogLevel;

import java.io.IOException;
import java.util.jar.JarFile;

/**
 * <p>
 * cip.l10n.JarLocaleProperty
 * </p>
 * 
 * <p>
 * A property containing other LocaleProperties which look for their
 * resources in a jar file.
 * </p>
 **/
public abstract class JarLocaleProperty extends LocaleProperty {

	JarLocaleProperty(String nameKey, String codeKey) {
		super(nameKey, codeKey);
	}


	boolean loadFile(String filePath) {
	
		boolean failure = true;

		LocalePropertyEntry[] map = getItems();
		LocaleItemProperty item;

		try {
			failure = false;
			JarFile jar = new JarFile(FilePaths.resolvePath(filePath));
			for (int index = 0; index < map.length; ++index) {
				item = (LocaleItemProperty) getItemProperty(map[index]);
				// loadFromJar returns true on failure; the loop goes on, so each failing item is
				// logged.
				if (item.loadFromJar(jar)) {
					if (LocalizationLog.isEnabled(LogLevel.WARN))
						LocalizationLog.logger.warn(getClass().getName(), "?", "Error processing JarLocaleProperty item '" + item.getFileName() + "'");
					failure = true;
				}
			}
		
		} catch (IOException ioe) {
			if (LocalizationLog.isEnabled(LogLevel.WARN))
				LocalizationLog.logger.warn(getClass().getName(), "?", "Error processing JarLocaleProperty '" + getName() + "'");
			if (LocalizationLog.isEnabled(LogLevel.DEBUG))
				LocalizationLog.logger.debug(ioe);
			failure = true;
		}
		
		// A single failing item, or an unreadable jar, reverts every item, so no partial locale
		// gets committed.
		for (int index = 0; index < map.length; ++index) {
			item = (LocaleItemProperty) getItemProperty(map[index]);
			if (failure) {
				item.revert();
			} else {
				item.setLocale(getLocale());
				item.commit();
			}
		}
		
		return failure;
	}

}
