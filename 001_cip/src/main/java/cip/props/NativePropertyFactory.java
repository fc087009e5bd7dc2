/*
 * Builds Java property objects for native properties and refreshes their values from the native
 * layer. create maps a native type code to a property class once, and updateFromNative is then
 * called with the same code to copy the current native value across, writing without validation
 * and leaving the property's changed flag cleared.
 */
package cip.props;

final class NativePropertyFactory 
{
	private NativePropertyFactory() {}
	
	/**
	 * Type codes map as 0 int, 1 short, 4 string, 5 long, 6 byte array and 7 boolean; any other
	 * code falls to default and yields null, which the caller must check.
	 */
	protected static Property create(	int propertyType,
									int propertyIndex,
									String  propertyClass		) 
	{
		Property newProperty = null;
		
		switch (propertyType) 
		{
			case 1:
				newProperty = (Property) cip.pool.ObjectFactory.create(
													propertyClass, 
													ShortProperty.class );
				break;
				
			case 0:
				newProperty = (Property) cip.pool.ObjectFactory.create(
													propertyClass, 
													IntegerProperty.class );
				break;
				
			case 5:
				newProperty = (Property) cip.pool.ObjectFactory.create(
													propertyClass, 
													LongProperty.class );
				break;
				
			case 4:
				newProperty = (Property) cip.pool.ObjectFactory.create(
													propertyClass, 
													StringProperty.class );
				break;
			
			case 7:
				newProperty = (Property) cip.pool.ObjectFactory.create(
													propertyClass, 
													BooleanProperty.class );
				break;

			case 6:
			{
				// The size is read before creation so the byte array property starts with a
				// zero-filled array of the native length, for example 16 bytes when the native
				// size is 16; a negative size throws NegativeArraySizeException.
				int arraySize = NativePropertyManager.readByteArrayValueSize(propertyIndex);
				newProperty = (Property) cip.pool.ObjectFactory.create(
													propertyClass, 
													ByteArrayProperty.class );
				((ByteArrayProperty) newProperty).setValue(new byte[arraySize]);
				break;
			}

			default:
				break;
		}
		
		return newProperty;
	}
	
	/**
	 * Copies the native value into outputProperty only when it differs. Returns true when an int,
	 * short, long, string or boolean value changed.
	 */
	static boolean updateFromNative(	int 		propertyType,
										int 		propertyIndex,
										Property 	outputProperty	) 
	{
		// Performs appropriate conversion when copying data
		// from native property to java property
		//
		boolean valueChanged = false;
		
		switch (propertyType) 
		{
			case 0:
			{
				int val1 = ((IntegerProperty)outputProperty).getValue();
				int val2 = NativePropertyManager.readIntValue(propertyIndex);
				
				if (val1 != val2) {
					// Passing false skips the validator, so a native value is stored even if the
					// validator would reject it; for example Java 5 and native 7 stores Integer 7
					// and returns true.
					outputProperty.setPersistentValue(new Integer(val2), false);
					valueChanged = true;
				}
				
				break;
			}
			
			case 1:
			{
				short val1 = ((ShortProperty)outputProperty).getValue();
				short val2 = NativePropertyManager.readShortValue(propertyIndex);
				
				if (val1 != val2) {
					outputProperty.setPersistentValue(new Short(val2), false);
					valueChanged = true;
				}
				
				break;
			}
			
			case 5:
			{
				long val_1 = ((LongProperty)outputProperty).getValue();
				long val_2 = NativePropertyManager.readLongValue(propertyIndex);
				
				if (val_1 != val_2) {
					outputProperty.setPersistentValue(new Long(val_2), false);
					valueChanged = true;
				}
				
				break;
			}
				
			case 4:
			{
				String val1 = ((StringProperty)outputProperty).getValue();
				String val2 = NativePropertyManager.readStringValue(propertyIndex);
				
				if (!val1.equals(val2)) {
					outputProperty.setPersistentValue(val2, false);
					valueChanged = true;
				}
				
				break;
			}
			
			case 7:
			{
				boolean val_1 = ((BooleanProperty)outputProperty).getValue();
				boolean val_2 = NativePropertyManager.readBooleanValue(propertyIndex);
				
				if (val_1 != val_2) {
					((BooleanProperty) outputProperty).setValue(val_2);
					valueChanged = true;
				}
				
				break;
			}

			case 6:
			{
				byte[] val1 = ((ByteArrayProperty)outputProperty).getValue();
				byte[] val2 = NativePropertyManager.readByteArrayValue(propertyIndex);
				
				boolean isEqual = true;

				if ((val1 != null) && (val2 != null)) {
					if (val1.length == val2.length) {
						for (int k = 0; k < val1.length; k++) {
							if (val1[k] != val2[k]) {
								isEqual = false;
								break;
							}
						}
					}
					else isEqual = false;
				}
				else if (!val2.equals(val1)) isEqual = false;
				
				if (!isEqual)
					outputProperty.setPersistentValue((byte[])val2, false);
				
				break;
			}

			default:
				break;
		}
		
		// setPersistentValue sets changed and notifies listeners, so clearing the flag here keeps
		// a native refresh from looking like a local edit that commit() would write back.
		if (valueChanged)
			outputProperty.setPropertyChanged(false);

		return valueChanged;
	}
}
