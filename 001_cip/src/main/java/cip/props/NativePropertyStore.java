/*
 * Backs properties with the native layer instead of stored records: loadProperty creates or
 * refreshes a property from a native index, and updateProperty writes a property's attributes back
 * to its index. Stream errors in both are logged at error level and not rethrown. The store
 * reports itself readable but not writable.
 */
package cip.props;

import cip.logger.LogLevel;

import java.io.EOFException;
import java.io.IOException;

class NativePropertyStore extends PropertyStoreBase 
{
	protected NativePropertyStore() 
	{
	}

	protected Object saveProperty(Property newProperty)
	{
		return "";
	}
	
	protected void updateProperty(Object propertyID, Property prop) 
	{
		NativeDataOutput outStream = null;
		
		try {
			// The target index comes from the property's own id, not propertyID, so the id must be
			// an Integer, as loadProperty sets it.
			outStream = new NativeDataOutput(((Integer)prop.getPropertyId()).intValue());
			
			prop.writeAttributes(outStream);
		}
		catch (EOFException eofError) {
			if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
				PropertyLogger.cLogger.e(this.getClass().getName(), "?", "EOF: " + eofError.toString());
		}
		catch (IOException ioe) {
			if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
				PropertyLogger.cLogger.e(this.getClass().getName(), "?", prop.getName() + " IO error.");
		}
	}

	protected void deleteKey(Object persistentKey) 
	{
	}

	protected Property loadProperty(Object propertyID, Property outputProperty) 
	{
		int propertyIndex = ((Integer)propertyID).intValue();
		
		NativeDataInput inStream = new NativeDataInput(propertyIndex);
		
		if (outputProperty == null) 
		{
			// Instantiate a new property
			
			String newPropertyName = NativePropertyManager.getPropertyName(propertyIndex);
			
			int propertyType = NativePropertyManager.getPropertyDataType(propertyIndex);
			String propertyClass = NativePropertyManager.getPropertyClass(propertyIndex);
			
			outputProperty = NativePropertyFactory.create(propertyType, propertyIndex, propertyClass);
			
			// An unknown native type code makes the factory return null, which is passed straight
			// back.
			if (outputProperty == null)
				return outputProperty; 
			else
				outputProperty.setName(newPropertyName.toLowerCase());
			
			outputProperty.setPropertyId(propertyID);
		}
		
		try {
			outputProperty.readAttributes(inStream);
		}
		catch (EOFException eofError) {
			if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
				PropertyLogger.cLogger.e(this.getClass().getName(), "?", "EOF: " + eofError.toString());
		}
		catch (IOException ioe) {
			if (PropertyLogger.isLevelEnabled(LogLevel.ERROR))
				PropertyLogger.cLogger.e(this.getClass().getName(), "?", "IO error: " + ioe.toString());
		}
		
		return outputProperty;
	}

	protected void clear() 
	{
	}

	protected boolean isReadable() 
	{
		return true;
	}

	protected boolean isWritable() 
	{
		return false;
	}
}
