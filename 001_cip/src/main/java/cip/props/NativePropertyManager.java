/*
 * Declares the native bridge for the property store: library loading, property enumeration by
 * index, type and class lookup, and typed reads and writes of each slot. Indexes handed to these
 * calls come from 0 up to getNumberOfProperties() minus one, as NativePropertyStore$myEnumeration
 * produces them.
 */
package cip.props;

final class NativePropertyManager 
{
	static 
	{
		try {
			// A load failure is printed and swallowed, so the first native call then throws
			// UnsatisfiedLinkError.
			java.lang.System.loadLibrary("Properties");
		}
		catch (java.lang.Throwable t) {
			t.printStackTrace();
		}
	}

	private NativePropertyManager() {}

	static native void init();
	static native void shutdown();
	static native int getNumberOfProperties();
	static native String getPropertyName(int propertyIndex);
	static native int clearNativeStatProperty(int propertyIndex);

	/**
	 * Returns a plain Object that callers cast to the property class they expect for that index.
	 */
	static native Object getNativeStatProperty(int propertyIndex);
	
	// Data type code and class name used when
	// creating the Java side of a native property.
	//
	static native int getPropertyDataType(int propertyIndex);
	static native String getPropertyClass(int propertyIndex);

	static native String readStringValue(int propertyIndex);
	static native byte readByteValue(int propertyIndex);
	static native short readShortValue(int propertyIndex);
	static native long readLongValue(int propertyIndex);
	static native int readIntValue(int propertyIndex);
	static native char readCharValue(int propertyIndex);
	static native byte[] readByteArrayValue(int propertyIndex);
	static native int readByteArrayValueSize(int propertyIndex);
	static native boolean readBooleanValue(int propertyIndex);

	static native boolean writeStringValue(int propertyIndex, String value);
	static native boolean writeByteValue(int propertyIndex, byte value);
	static native boolean writeIntValue(int propertyIndex, int value);
	static native boolean writeShortValue(int propertyIndex, short value);
	static native boolean writeLongValue(int propertyIndex, long value);
	static native boolean writeCharValue(int propertyIndex, char value);
	static native boolean writeBooleanValue(int propertyIndex, boolean value);
}
