/*
 * Client-side SecurityService that turns each call into a message on the sink given at
 * construction. Each method builds a SecurityRequest with the service family, a numeric ID and
 * boxed parameters, hands it to the sink, then reads the result back from that same request. The
 * IDs and the parameter order match what SecurityMessageDispatcher unpacks. statusMessage sends a
 * plain message and reads nothing back, and eraseCTL calls NativeSecurity directly instead of
 * using the sink.
 */
package cip.sec;

import cip.props.ByteArrayProperty;
import cip.sys.MessageHandler;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/** Client side proxy of the Security service. */
public final class SecurityServiceProxy extends MessageHandler implements SecurityService {
	
	/**
	 * Constructor.
	 */
	public SecurityServiceProxy(MessageSink sink) {
	    // The sink set here is what getSink returns for every request below.
	    super(sink);
	}
	
	/**
	 * @see cip.sec.SecurityService#updateCTL()
	 */
	public int updateCTL() {
		// ID 9 maps to updateCTL in the dispatcher. The result is read only after sinkMessage
		// returns, and getIntResult gives -1 if nothing was set or retrieval raised a
		// SystemException.
		SecurityRequest request = new SecurityRequest(family, this, (short) 9);
		getSink().sinkMessage(request);
		return request.getIntResult();
	}
	
	/**
	 * @see cip.sec.SecurityService#eraseCTL()
	 */
	public int eraseCTL() {
		// No message is built, so NativeSecurity.eraseCTL runs in the caller's context; ID 16,
		// which the dispatcher maps to eraseCTL, is not sent from this class.
		return NativeSecurity.eraseCTL();    	
	}
	
	
	/**
	 * @see cip.sec.SecurityService#setSecureMode(int)
	 */
	public int setSecureMode(int entry) {
		// The int is boxed as an Integer because the dispatcher casts param1 back to Integer.
		SecurityRequest request = new SecurityRequest(family, this, (short) 17, new Integer(entry));
		getSink().sinkMessage(request);
		return request.getIntResult();	
	}
	
	 /**
	  *@see cip.sec.SecurityService#addSrstToCtl( String, String, String, byte[], boolean)
	  */
	 public int addSrstToCtl(String pfName, String pfPassword,
	 String pfManager, byte[] certData, boolean enabled) {
	 	// certData is wrapped in a ByteArrayProperty and enabled in a Boolean to fill five Object
	 	// parameters; the dispatcher unwraps them with getValue and booleanValue in this same
	 	// order.
	 	SecurityRequest request = new SecurityRequest(family, this, (short) 18, pfName, pfPassword, pfManager, new ByteArrayProperty(certData), new Boolean(enabled));
	 	getSink().sinkMessage(request);
		return request.getIntResult();				
	 }
	 
	 /** See {@link cip.sec.SecurityService#addTftpToCtl( String, String, String, byte[], boolean) }. */
	 public int addTftpToCtl(String pfName, String pfPassword,
	 String pfManager, byte[] certData, boolean enabled) {
	 	// Same packing as addSrstToCtl, but ID 19, which the dispatcher sends to addTftpToCtl.
	 	SecurityRequest request = new SecurityRequest(family, this, (short) 19, pfName, pfPassword, pfManager, new ByteArrayProperty(certData), new Boolean(enabled));
	 	getSink().sinkMessage(request);
		return request.getIntResult();					
	 }
	 
	 /** See {@link cip.sec.SecurityService#removeSrstEntities() }. */
	 public int removeSrstEntities() {
	 	// Takes no parameters; ID 20 maps to removeSrstEntities.
	 	SecurityRequest request = new SecurityRequest(family, this, (short) 20);
	 	getSink().sinkMessage(request);
		return request.getIntResult();						 	
	 }
	 
	 public int  removeTftpEntities() {
	 	SecurityRequest request = new SecurityRequest(family, this, (short) 21);
	 	getSink().sinkMessage(request);
		return request.getIntResult();		
	 }
	 
	 
	 public int lookupCTL(String capfServerIpAddress, int capfServerPortNumber) {
	 	// The dispatcher reads param1 as a String and param2 as an Integer for lookupCTL, matching
	 	// this order.
	 	SecurityRequest request = new SecurityRequest(family, this, (short) 7, capfServerIpAddress, new Integer(capfServerPortNumber));
	 	getSink().sinkMessage(request);
		return request.getIntResult();		
	 	
	 }
	 
	 public int getLastCTLError() {
		SecurityRequest request = new SecurityRequest(family, this, (short) 8);
	 	getSink().sinkMessage(request);
		return request.getIntResult();
	 }

	/**
	 * @see cip.sec.SecurityService#statusMessage(int)
	 */
	public void statusMessage(int mode) {
		// A plain message, not a SecurityRequest, because statusMessage returns nothing and waits for no
		// result.
		getSink().sinkMessage(new MessageWithParams(family, this, (short) 1, new Integer(mode)));
	}

	/**
	 * @see cip.sec.SecurityService#setAuthSecret(java.lang.String)
	 */
	public int setAuthSecret(String ignoreProof1) {
		// ID 2; the dispatcher passes param1 as the secret argument of setAuthSecret.
		SecurityRequest request = new SecurityRequest(family, this, (short) 2, ignoreProof1);
		getSink().sinkMessage(request);
		return request.getIntResult();
	}

	/**
	 * @see cip.sec.SecurityService#setAuthMode(int)
	 */
	public int setAuthMode(int value) {
		SecurityRequest request = new SecurityRequest(family, this, (short) 3, new Integer(value));
		getSink().sinkMessage(request);
		return request.getIntResult();
	}

	/**
	 * @see cip.sec.SecurityService#getAuthInfo()
	 */
	public DeviceAuthStateObject getAuthInfo() {
		// Object results come back through getResult, which returns null when the request holds no
		// result or retrieval fails, so callers can receive null here.
		SecurityRequest request = new SecurityRequest(family, this, (short) 4);
		getSink().sinkMessage(request);
		return (DeviceAuthStateObject)request.getResult();
	}

	/**
	 * @see cip.sec.SecurityService#getCtlInfo()
	 */
	public CtlInfoObject getCtlInfo() {
		SecurityRequest request = new SecurityRequest(family, this, (short) 22);
		getSink().sinkMessage(request);
		// A ClassCastException follows if the stored result is not a CtlInfoObject.
		return (CtlInfoObject)request.getResult();
	}

	/**
	 * @see cip.sec.SecurityService#getCertHash(int)
	 */
	public String getCertHash(int offset) {
		// The offset travels as an Integer, and the hash comes back as a String, or null if none
		// was set.
		SecurityRequest request = new SecurityRequest(family, this, (short) 5, new Integer(offset));
		getSink().sinkMessage(request);
		return (String)request.getResult();
	}
	
	/**
	 * @see cip.sec.SecurityService#secureFileOp(int,String,String)
	 */
	public int secureFileOp(int role, String b64cert, String ignoreProof1) {
		// role, b64cert and ignoreProof1 go as param1 to param3, the order the dispatcher reads
		// for secureFileOp.
		SecurityRequest request = new SecurityRequest(family, this, (short) 6, new Integer(role), b64cert, ignoreProof1 );
		getSink().sinkMessage(request);
		return request.getIntResult();
	}
}
