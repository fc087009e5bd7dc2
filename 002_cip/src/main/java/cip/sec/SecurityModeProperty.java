package cip.sec;

import cip.props.IntegerProperty;
import cip.sys.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class SecurityModeProperty extends IntegerProperty {

	/**
	 * Sets the initial mode
	 */
	public SecurityModeProperty() {
		// 1 is the default, and also what a requested 0 is stored as.
		setValue(1);
	}

	/**
	 * Tests whether the given mode matches the current value
	 * 
	 * @param mode The mode to test
	 * @return True if the mode matches
	 */
	public boolean matchesMode(int mode) {
		boolean result = false;

		// Because 0 is stored as 1, asking for mode 0 must also match a stored 1.
		if (mode == getValue())
			result = true;
		
		// mode 0 also matches a current value of 1
		else if ((mode == 0) && (getValue() == 1))
			result = true;
		
		return result;
	}

	/**
	 * Maps the various system manager security values to values that
	 * the device wants to see
	 * 
	 * @param mode The manager mode
	 * @return The device mode
	 */
	private int toDeviceMode(int mode) {
		int dMode = 0;
		
		// Example: manager 2 gives device 1, 3 gives 2, and 0, 1 or anything else gives 0.
		switch(mode) {
		case 2:
			dMode = 1;
			break;
		case 3:
			dMode = 2;
			break;
		}
		
		return dMode;
	}
	
	/**
	 * Sets the security mode for this element and
	 * passes it on to the device
	 * 
	 * @param mode The security mode to set
	 */
	public void setMode(int mode) {
		
		// 0 is never stored -- it is replaced by 1
		if (mode == 0) {
			setValue(1);
		} else {
			setValue(mode);
		}
		
		// in system state 3 use the service to make the call
		if (SystemManager.getSystemState() == 3) {
			
			// get the service pointer
			SecurityService ss = (SecurityService)
						SystemManager.getInterfaceProvider(SecurityService.class).
						getInterface(SecurityService.class);
		
			// The device receives the mapped value of the raw argument, so 0 and 1 both send 0.
			ss.setSecureMode(toDeviceMode(mode));
			
		// otherwise go directly to the native function
		} else {
			NativeSecurity.setSecureMode(toDeviceMode(mode));
		}
	}
	
	/**
	 * Gets the string representation of this security mode setting
	 * @return The security mode
	 */
	@Override
	public String toString() {
		String secMode = "";
		switch (getValue()) {
		case 1:
			secMode = cip.l10n.Messages.getString(730);
			break;
		case 2:
			secMode = cip.l10n.Messages.getString(731);
			break;
		case 3:
			secMode = cip.l10n.Messages.getString(732);
			break;
		}
		return secMode;
	}

	/**
	 * Loading a saved value also pushes it to the device, since setMode always calls the device.
	 */
	@Override
	public void readAttributes(DataInput input) throws IOException {
		
		// get the mode value and set it (this also sets the mode
		// in the device)
		setMode(input.readInt());
	}

	@Override
	public void writeAttributes(DataOutput output) throws IOException {
		
		// just save whatever value we're currently at
		output.writeInt(getValue());
	}
	
	/**
	 * Gets the mode value.
	 */
	public int getMode() {
		return getValue();
	}

	@Override
	public int getClassVersion() {
		return 3;
	}
}
