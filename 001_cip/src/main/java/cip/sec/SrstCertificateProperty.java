package cip.sec;

import cip.io.FilePaths;
import cip.props.Property;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
* Class implementing a property providing access 
* to a Survivable Remote Site Telephony (SRST) certificate.
*
* <p>Responsible for saving & restoring itself.
*/
public class SrstCertificateProperty extends Property {
	/** Type tag used to resolve the path of this property. */
	private final String typeTag = "SRSTCERT";
	/** certificate data. */
	private byte[] certData = new byte[0];
	/** Name of the certificate. */
	private String certName;
	/** Whether the certificate is enabled. */
	private boolean enabled;
	/** Whether the last attempt to add the entity succeeded. */
	private boolean applied;

	/** Constructor.*/
	public SrstCertificateProperty() {
		// Starts with an empty name and zero-length data so hasCertData() is false and
		// getCertName() is never null before a restore.
		super();
		setCertificate("", new byte[0], false);
	}

	/**
	* Sets the certificate of this SrstCertificateProperty.
	* @param	name	the name to be used.
	* @param	data	data gathered from some certificate source.
	* @param	enable	enables this certificate for use.
	*/
	public void setCertificate(String name, byte[] data, boolean enable) {
		// The array is stored by reference, not copied; later changes by the caller show through
		// here.
		this.certData = data;
		this.certName = name;
		this.enabled = enable;
		setPropertyChanged();
	}

	/** @return	whether this SrstCertificateProperty has certificate data. */
	public boolean hasCertData() {
		return certData.length > 0;
	}

	/** @return the name of this SrstCertificateProperty.*/
	public String getCertName() {
		return certName;
	}

	/**
	* @return the path resolved for this property's type tag by
	* {@link cip.io.FilePaths#resolvePath(String) resolvePath}.
	*/
	public String versionOffset() {
		return FilePaths.resolvePath(typeTag);
	}

	/** Adds the certificate entity. @return whether the operation succeeded. */
	private boolean addEntity(String certName, byte[] certData, boolean enabled) {
		int stat ;
		// System state 3 routes through the security service message path; any other state writes
		// to the CTL natively.
		if (SystemManager.getSystemState() == 3) {
			// Passes this.certData rather than the parameter, so the stored field is what gets
			// added.
			stat = ((SecurityService) SystemManager.getService(SecurityService.class).getInterface(SecurityService.class)).addSrstToCtl(certName, null, versionOffset(), this.certData, enabled);
		} else  {  // add to the CTL directly
			stat =  NativeSecurity.addEntityToCtl(1, certName, null, versionOffset(), this.certData, enabled ? 1 : 0);
		}
		// Both paths report success as status 0; any other value leaves applied false.
		return ( stat == 0);
	}

	/** Reads this property's values from stream.@param strm The stream to read values from.*/
	public void readAttributes(DataInput strm) throws IOException {
		certName = strm.readUTF();
		enabled = strm.readBoolean();
		int byteCount = strm.readInt();
		// A negative count read from the stream makes this allocation throw, so the read fails
		// before addEntity runs.
		certData = new byte[byteCount];
		strm.readFully(certData, 0, byteCount);
		// Restoring also re-adds the certificate, so loading a saved property has the side effect
		// of installing it.
		applied = addEntity(certName, certData, enabled);
	}

	/** Writes this property's values to the stream.@param strm The stream to write values to.*/
	public void writeAttributes(DataOutput strm) throws IOException {
		// Adding happens before the write, so the entity is pushed on every save even when the
		// stream write fails afterwards.
		applied = addEntity(certName, certData, enabled);
		strm.writeUTF(certName);
		strm.writeBoolean(enabled);
		strm.writeInt(certData.length);
		strm.write(certData);
	}

	/** @return the version of this class. <i>For versioning.</i>*/
	public int getClassVersion() {
		// Bump this when the written field order in writeAttributes changes.
		return 6;
	}
}
