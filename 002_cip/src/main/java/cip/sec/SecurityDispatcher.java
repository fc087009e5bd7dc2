/*
 * Routes security-family messages to a SecurityService. sinkMessage hands each message to
 * dispatch, which ignores other families, reads the call's numeric ID, unboxes the parameters from
 * the call's slots, runs the matching service method and stores its return on the same call object
 * as a result code or result object. The caller reads that value back from the call, as
 * SecurityProxy does after sinkMessage returns.
 */
package cip.sec;

import cip.props.ByteArrayProperty;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.ServiceCall;

/**
 * Dispatches messages received from the SecurityProxy class.
 * 
 */
public final class SecurityDispatcher implements MessageSink {

	/**
	 * The service instance
	 */
	private final SecurityService service;
	
	/**
	 * Constructor
	 * 
	 * @param service The active service
	 */
	public SecurityDispatcher(SecurityService service) {
		// The service every dispatched call runs on; Security passes itself when it registers this
		// dispatcher.
		this.service = service;
	}

	/* (non-Javadoc)
	 * @see cip.sys.MessageSink#sinkMessage(cip.sys.Message)
	 */
	@Override
	public void sinkMessage(Message message) {
		dispatch(service, message);
	}


	/**
	 * Dispatches messages to the service.
	 * 
	 * @param service The instance to invoke the type on
	 * @param msg The message received
	 */
	public static void dispatch(SecurityService service, Message msg) {
		
		// check the event family before
		if (msg.getFamily().getId() == SecurityService.FAMILY.getId()) {
			
			// Security-family messages are expected to be ServiceCall instances; the ID and all
			// parameters come from this call.
			ServiceCall sc = (ServiceCall) msg;
			
			switch (sc.getID()) {
			case 9: 
				((SecurityCall) sc).setResultCode(service.updateCTL());
				break;
				
			case 16: 
				((SecurityCall) sc).setResultCode(service.eraseCTL());
				break;
								
			// Read through ServiceCall alone with no result stored, matching the plain ServiceCall
			// that SecurityProxy.statusMessage sends.
			case 1:
				service.statusMessage(((Integer) sc.getParam1()).intValue());
				break;
				
			case 2:
				((SecurityCall) sc).setResultCode(
						service.setAuthSecret(
							(String) ((SecurityCall) sc).getParam1()));
				break;
	
			case 3:
				((SecurityCall) sc).setResultCode(
						service.setAuthMode(
								((Integer) ((SecurityCall) sc).getParam1()).intValue()));
				break;
	
			// Object results go through setResult instead of setResultCode, and callers cast them
			// back to the expected type.
			case 4:
				((SecurityCall) sc).setResult(service.getAuthInfo());
				break;
	
			case 22:
				((SecurityCall) sc).setResult(service.getCtlInfo());
				break;
	
			case 5:
				((SecurityCall) sc).setResult(service.getCertHash(((Integer) sc.getParam1()).intValue()));
				break;	
	
			case 6:
				((SecurityCall) sc).setResultCode(
						service.secureFileOp(
								((Integer) sc.getParam1()).intValue(), 
								(String) sc.getParam2(),
								(String) sc.getParam3()));
				break;	
	
			case 7:
				((SecurityCall) sc).setResultCode(
						service.lookupCTL((String) sc.getParam1(), ((Integer) sc.getParam2()).intValue()));
				break;
				
			case 8:
				((SecurityCall) sc).setResultCode(
						service.getLastCTLError());
				break;
				
			case 17:
				((SecurityCall) sc).setResultCode(
						service.setSecureMode(((Integer) sc.getParam1()).intValue()));
				break;
	
			// The cert bytes arrive wrapped in a ByteArrayProperty and the verify flag as a
			// Boolean, so both are unwrapped first; ID 19 does the same for TFTP.
			case 18:
				((SecurityCall) sc).setResultCode(
						service.addSrstToCtl((String) ((SecurityCall) sc).getParam1(),
					                  		 (String) ((SecurityCall) sc).getParam2(),
					                  		 (String) ((SecurityCall) sc).getParam3(), 
					                  		 ((ByteArrayProperty) ((SecurityCall) sc).
					                  		 		getParam4()).getValue(),
					                  		 ((Boolean) ((SecurityCall) sc).getParam5()).booleanValue()));
				break;
				
			case 19:
				((SecurityCall) sc).setResultCode(
						service.addTftpToCtl((String) ((SecurityCall) sc).getParam1(),
                  		 (String) ((SecurityCall) sc).getParam2(),
                  		 (String) ((SecurityCall) sc).getParam3(), 
                  		 ((ByteArrayProperty) ((SecurityCall) sc).
                  		 		getParam4()).getValue(),
                  		 ((Boolean) ((SecurityCall) sc).getParam5()).booleanValue()));
				break;
				
			case 20:
				((SecurityCall) sc).setResultCode(
							service.removeSrstEntities());
				break;
				
			case 21:
				((SecurityCall) sc).setResultCode(
							service.removeTftpEntities());
				break;
				
			// Unknown IDs leave the call untouched, so no result is set for them here.
			default: 
				break;
			}
		}
	}
}
