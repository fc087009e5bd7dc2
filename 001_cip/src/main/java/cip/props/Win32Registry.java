package cip.props;

/**
 * Utility class wrapping native javah generated bit of code to access the
 * Microsoft windows registry from within a Java application.
 * 
 */
public class Win32Registry
{

    /**
     * If the library fails to load, the error is only printed; the native methods then fail when
     * first called.
     */
    static
    {
        try
        {
          // Loads the RegistryHelper library from the system library path.
          System.loadLibrary("RegistryHelper");
        }
        catch (Throwable e)
        {
          e.printStackTrace();
        }
      }

    /**
     * Open a registry key for read/write
     * 
     * @param keyPath registry key path
     * @return int - handle to specified registry path
     */
    static native int open(String keyPath);

    /**
     * Close an open registry handle
     * 
     * @param handle - a previously open handle path of registry to close
     */
    static native void close(int handle);

    /**
     * Write a integer value
     * 
     * @param handle - previously open registry handle
     * @param subKey - the registry sub Key used to store a value
     * @param value - the value to store
     */
    static native void writeNumber(int handle, String subKey, long value);

    /**
     * Write a String value
     * 
     * @param handle - previously open registry handle
     * @param subKey - the registry sub Key used to store a value
     * @param value - the value to store
     */
    static native void writeString(int handle, String subKey, String value);

    /**
     * Write byte values
     * 
     * @param handle - previously open registry handle
     * @param subKey - the registry sub Key used to store a value
     * @param value - the value to store
     */
    static native void writeBinary(int handle, String subKey, byte[] value);

    /**
     * Read an integer value
     * 
     * @param handle - previously open registry handle
     * @param subKey - the registry sub Key to read
     */
    static native long readNumber(int handle, String subKey);

    /**
     * Read a String value
     * 
     * @param handle - previously open registry handle
     * @param subKey - the registry sub Key
     * @return - the String read
     */
    static native String readString(int handle, String subKey);

    /**
     * Read data bytes
     * 
     * @param handle-
     *            a previously open registry handle
     * @param subKey- the registry sub Key
     * @return bytes read
     */
    static native byte[] readBinary(int handle, String subKey);

    /**
     * Delete a registry value leaving the key intact.
     * 
     * @param handle- a previously open registry handle
     * @param subKey- the registry sub Key to delete
     */
    static native void deleteValue(int handle, String subKey);

    /**
     * Delete a registry key(sub-tree)
     * 
     * @param handle- a previously open registry handle
     * @param key - the key to delete
     */
    static native void deleteKey(int handle, String key);

    /**
     * Obtain the number of sub keys
     * 
     * @param handle- a previously open registry handle
     * @return integer value
     */
    static native int getNumberOfSubKeys(int handle);

    /**
     * Get a key's sub key name
     * 
     * @param handle- a previously open registry handle
     * @param keyNumber - the key number
     * @return the sub key name
     */
    static native String getSubKeyName(int handle, int keyNumber);

}
