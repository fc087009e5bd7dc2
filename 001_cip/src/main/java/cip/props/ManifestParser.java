/*
 * Applies an XML property manifest to the system property manager. The constructor copies the
 * manifest out of /resources/xml/ to a temp file and parses it, then removes the listed property
 * groups before adding or updating the listed properties. A missing file or parse error is logged
 * and leaves the manager unchanged. In strict mode each of the two loops stops at its first
 * failing entry, but the add loop still runs after a failed removal.
 */
package cip.props;

import cip.io.FilePaths;
import cip.logger.LogLevel;
import cip.pool.ObjectFactory;
import cip.pool.ResourceFileCopier;
import cip.sys.SystemManager;
import codec.xml.NewXmlPropertyManifestObject;
import codec.xml.NewXmlPropertyObject;
import codec.xml.XmlDocument;
import codec.xml.XmlNodeFactory;
import codec.xml.XmlParseException;
import codec.xml.XmlParser;
import codec.xml.XmlPropertyObject;
import codec.xml.XmlSingleElement;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Parse the manifest of properties to add and property groups to remove.
 */
public class ManifestParser {

	/**
	 * Maps manifest type names to Property classes; it is filled once by the static block and read
	 * by addProperty.
	 */
	private static final Hashtable propertyClasses = new Hashtable();

	private final String name;

	private final PropertyManagerServices services;

	static {
		// Only these nine names are built in; any other type must be a fully qualified class name.
		PropertyClassEntry[] pClassEntries = {
				new PropertyClassEntry("boolean", BooleanProperty.class),
				new PropertyClassEntry("byteArray", ByteArrayProperty.class),
				new PropertyClassEntry("byte", ByteProperty.class),
				new PropertyClassEntry("character", CharProperty.class),
				new PropertyClassEntry("integer", IntegerProperty.class),
				new PropertyClassEntry("long", LongProperty.class),
				new PropertyClassEntry("short", ShortProperty.class),
				new PropertyClassEntry("stringList", StringListProperty.class),
				new PropertyClassEntry("string", StringProperty.class),
		};
		for (int i = 0; i < pClassEntries.length; i++) {
			propertyClasses.put(pClassEntries[i].name, pClassEntries[i].type);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param file <code>String</code> containing the name of the manifest file to parse.
	 * @param strict stop at the first failing entry if this is true
	 */
	public ManifestParser(String file, boolean strict) {
		this.name = file;
		// The manager is fetched before the file is touched, so removals and additions all go to
		// the same instance.
		services = SystemManager.getPropertyManager();

		// The parameter is reused to hold the temp copy's path, while name keeps the manifest name
		// as given.
		file = ResourceFileCopier.getInstance().copyToTempFile("/resources/xml/" + file);
		
		XmlDocument xmlDocFile = null;
		XmlParser parser;
		InputStream xmlPropertyManifestInputStream = null;
		
		try {
			parser = XmlNodeFactory.create(new XmlSingleElement("propertyManifest",
					NewXmlPropertyManifestObject.class));
			xmlPropertyManifestInputStream = (new FileInputStream(FilePaths.resolvePath(file)));
			if (xmlPropertyManifestInputStream != null) {
				xmlDocFile = parser.parse(xmlPropertyManifestInputStream,true);
				parser.reset();
				closeStream(xmlPropertyManifestInputStream);
			}
		} catch (FileNotFoundException fnfe) {
			// A FileNotFoundException leaves xmlDocFile null, so the apply step below is skipped.
			PropertyLogger.cLogger.error(getClass().getName(), "?", "error retrieving Manifest files");
		} catch (XmlParseException xpe) {
			if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
				PropertyLogger.cLogger.debug(getClass().getName(), "?", xpe.getMessage());
			}
			closeStream(xmlPropertyManifestInputStream);
		}

		// Only a root that parsed into exactly NewXmlPropertyManifestObject is applied; a null
		// document or a subclass is skipped.
		if ((xmlDocFile != null) && (xmlDocFile.getClass() == NewXmlPropertyManifestObject.class)) {
			boolean proceed = true;

			NewXmlPropertyManifestObject xobj = (NewXmlPropertyManifestObject)xmlDocFile;

			// in strict mode, each loop stops at its first failing entry
			for (Iterator i = xobj.getRemoveStruct().getRemovePropIter(); i.hasNext();) {
				NewXmlPropertyObject xProp = (NewXmlPropertyObject)i.next();
				// Removals run first, so a manifest can drop a name and re-add it in the same
				// pass.
				if (!removeProperty(new XmlPropertyObject(
						xProp.getName(), 
						xProp.getType(), 
						xProp.getProperty(), 
						xProp.getReplace())) && strict) {
					break;
				}
			}

			for (Iterator i = xobj.getAddStruct().getAddPropIter(); i.hasNext();) {
				NewXmlPropertyObject xProp = (NewXmlPropertyObject)i.next();
				if (!addProperty(new XmlPropertyObject(
						xProp.getName(), 
						xProp.getType(), 
						xProp.getProperty(), 
						xProp.getReplace())) && strict) {
					break;
				}
			}
		}
	}
	
	//-------------------------------------------------------------------------------------------------
	// Utility - Close InputStream
	//-------------------------------------------------------------------------------------------------
	private void closeStream(InputStream xIS) {
		try {
			xIS.close();
		} catch (IOException ioe) {
			if (PropertyLogger.isLevelEnabled(LogLevel.CRIT)) {
				PropertyLogger.cLogger.error(getClass().getName(), "?", "Manifest File Close exception!");
			}
		}
	}

	/**
	 * Removes every property under xProp.name; the result is true only if no exception was thrown,
	 * so a name that is absent counts as a failure and ends a strict run.
	 */
	private final boolean removeProperty(XmlPropertyObject xProp) {
		boolean success = false;
		try {
			services.removeProperties(xProp.name);
			success = true;
		} catch (NoSuchPropertyException e) {
			// nothing to remove
		} catch (PropertyException e2) {
			if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
				PropertyLogger.cLogger.debug(getClass().getName(), "?", "caught exception removing \"" + xProp.name + "\" " + e2);
			}
		}
		return success;
	}


	/**
	 * An existing property is updated only when xProp.writable is true. A missing one is created
	 * from its type name and then registered. The type name comes from xProp.value and the text
	 * value from xProp.type. The result is true only when fromString succeeded and any new
	 * property was added.
	 */
	private final boolean addProperty(XmlPropertyObject xProp) {
		boolean success = false;
		boolean newProp = false;
		Property prop = null;
		String name = xProp.name;

		try {
			// Check whether it was already added. If so, warn and move on.
			prop = services.getProperty(name);
			
			if (!xProp.writable) {
				if (PropertyLogger.isLevelEnabled(LogLevel.INFO)) {
					PropertyLogger.cLogger.info(getClass().getName(), "?", "property \"" + name + "\" not added because it already exists");
				}
				// Clearing prop turns an existing property that the manifest may not overwrite
				// into a false result.
				prop = null;
			}
		} catch (NoSuchPropertyException nspe) {
			// create it
			String type = xProp.value;
			// For example "integer" yields IntegerProperty.class, while a name absent from the
			// table falls through to Class.forName.
			Class propClass = (Class)propertyClasses.get(type);

			if (propClass == null) {
				try {
					propClass = Class.forName(type);
				} catch (ClassNotFoundException cnfe) {
					if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
						PropertyLogger.cLogger.debug(getClass().getName(), "?", "bad type \"" + type + "\" specified for new property name \"" + xProp.name + "\"");
					}
				}
			}

			if (propClass != null) {
				try {
					// A class that is not a Property fails the cast here; the failure is logged
					// and prop stays null.
					prop = (Property)ObjectFactory.create(propClass);
					newProp = true;
				} catch (ClassCastException cce) {
					if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
						PropertyLogger.cLogger.debug(getClass().getName(), "?", "type \"" + type + "\" specified is not a valid Property type " +
							"for new property name \"" + xProp.name+"\"");
					}
				}
			}
		} catch (PropertyException e) {
			if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
				PropertyLogger.cLogger.debug(getClass().getName(), "?", "caught exception adding \"" + xProp.name + "\" " + e);
			}
		}

		if (prop != null) {
			try {
				// The value is parsed before registration, so a value rejected with a
				// PropertyException leaves a new property unregistered.
				prop.fromString(xProp.type);
				// Existing properties are already registered and only get their value replaced.
				if (newProp) {
					services.addProperty(prop, name);
				}
				success = true;
			} catch (PropertyException e2) {
				if (PropertyLogger.isLevelEnabled(LogLevel.DEBUG)) {
					PropertyLogger.cLogger.debug(getClass().getName(), "?", "caught exception adding \"" + name + "\" " + e2);
				}
			}
		}
		return success;
	}

	public String toString() {
		return "ManifestParser";
	}
}
