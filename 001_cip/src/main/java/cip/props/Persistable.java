package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Implemented by Property. Commit and revert with a delay start a timer, while the forms without
 * arguments act at once.
 */
public interface Persistable
{
	/**
	 * Read the Property values from the input stream.
	 *
	 * @param dataInput the input stream to read the Property values from
	 */
	public void readAttributes(DataInput dataInput) throws IOException;

	/**
	 * Write the Property values to the output stream.
	 *
	 * @param dataOutput the output stream to write the Property values
	 */
	public void writeAttributes(DataOutput dataOutput) throws IOException;

	/**
	* Write a copy of this Property to the default PropertyStore.
	*/
	public void commit(long delay, int intervalFlag);
	
	/**
	 * Write a copy of this Property.
	 */
	public void commit(long delay);
	
	/**
	 * Cancel pending commit
	 */
	public void cancelCommit();
	
	/**
	 * Perform a commit now.
	 */
	public void commit();
	
	/**
	 * Revert Property to stored values.
	 */
	public void revert(long delay, int intervalFlag);
	
	/**
	 * Revert Property to stored values.
	 */
	public void revert(long delay);
	
	/**
	 * Cancel pending revert
	 */
	public void cancelRevert();
	
	/**
	 * Revert now.
	 */
	public void revert();

	/**
	 * This may be sent to dependent properties to indicate
	 * that the value of the dependent property has changed.
	 */
	public void setPropertyChanged();

	/**
	 * Version stored with each property. On read, Property compares the stored value against this
	 * plus versionOffset().
	 */
	public int getClassVersion();

	/**
	 * Set the persistent value of the property using the associated Validator
	 *
	 * @param persistentValue
	 * @return True if success else false
	 */
	public boolean setPersistentValue(Object persistentValue);

	/**
	 * Get the Property's commited value
	 *
	 * @return the persistentValue
	 */
	public Object getPersistentValue();

	/**
	 * If the properties version is not the same as the property <br>
	 * on the device, then the property on the device is removed.
	 *
	 * @return True version mismatch removes device property
	 */
	public boolean removeOnVersionMismatch();
}
