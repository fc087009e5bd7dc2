package cip.sec;

import cip.props.Property;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This property holds the SRST certificate. It submits
 * the cert to the device CTL when it is read or written.
 */
public class SrstCertificateProperty extends Property {

	/**
	* The cert type (SRSTCERT)
	*/
	private final String certType = "SRSTCERT";

	/**
	 * The serialized data
	 */
	private byte certData[] = new byte[0];

	/**
	 * The cert name
	 */
	private String certName;

	/**
	 * The cert state (enabled or disabled)
	 */
	private boolean certEnabled;
	
	/**
	 * Was the cert accepted when submitted to the
	 * device CTL
	 */
	private boolean ctlSubmitted;
	
	/**
	 * Constructor
	 */
	public SrstCertificateProperty() {
		
		// set the default cert
		setCertificate("", new byte[0], false);
	}
	
	/**
	 * Sets the cert data
	 * @param certName The cert name
	 * @param certData The cert data
	 * @param certEnabled The cert state
	 */
	public void setCertificate(String certName, byte certData[], boolean certEnabled) {
		// The array is stored as given, not copied; later changes by the caller show through here.
		this.certData = certData;
		this.certName = certName;
		this.certEnabled = certEnabled;

		// broadcast cert change
		setPropertyChanged();
	}
	
	/**
	 * Has the cert been set?
	 * @return True if the cert has been set to a non-zero size
	 */
	public boolean hasCertificate() {
		// The constructor installs an empty array, so false until a real cert is set.
		return certData.length > 0;
	}

	/**
	 * Gets the cert name
	 * @return The cert name
	 */
	public String getCertName() {
		return certName;
	}
	
	/**
	 * Gets this cert type string
	 * @return The resource string for SRSTCERT
	 */
	public String getCertType() {
		return cip.io.Resources.getString(certType);
	}
	
	/**
	 * Helper to submit this cert to the device CTL
	 * @param certName
	 * @param certData
	 * @param certEnabled
	 * @return True if the native code returned success, false otherwise
	 */
	private boolean submitToCtl(String certName, byte certData[], boolean certEnabled) {
		
		// Every path assigns rc before the return, so its starting value never decides the result.
		int rc = 0;
		
		// in system state 3 use the service to make the call
		if (SystemManager.getSystemState() == 3) {
			
			// get the service pointer
			SecurityService ss = (SecurityService)
						SystemManager.getInterfaceProvider(SecurityService.class).
						getInterface(SecurityService.class);
		
			// Sends the field this.certData, not the certData parameter; the two are the same in
			// both callers. The enabled flag becomes the verify argument.
			rc = ss.addSrstToCtl(certName, 
								 null, 
								 getCertType(), 
								 this.certData,
								 certEnabled);
			
		// otherwise go directly to the native function
		} else {
			rc = NativeSecurity.addEntityToCtl(
					 1, 
					 certName, 
					 null, 
					 getCertType(), 
					 this.certData, 
					 certEnabled ? 1 : 0);
		}
		
		// return status
		return (rc == 0);
	}
	
	@Override
	public void readAttributes(DataInput input) throws IOException {
		
		// get the saved cert info
		certName = input.readUTF();
		certEnabled = input.readBoolean();
		// The length is read as an int with no upper bound, so a negative value makes the array
		// allocation throw.
		int len = input.readInt();
		// Field order here must match writeAttributes: name, enabled flag, length, bytes.
		certData = new byte[len];
		input.readFully(certData, 0, len);

		// submit the cert
		ctlSubmitted = submitToCtl(certName, certData, certEnabled);
	}

	/**
	 * The cert is submitted to the CTL before it is written, so saving also reapplies it to the
	 * device.
	 */
	@Override
	public void writeAttributes(DataOutput output) throws IOException {
		
		// submit the cert, then persist it
		ctlSubmitted = submitToCtl(certName, certData, certEnabled);
		output.writeUTF(certName);
		output.writeBoolean(certEnabled);
		output.writeInt(certData.length);
		output.write(certData);
	}

	@Override
	public int getClassVersion() {
		return 6;
	}
}
