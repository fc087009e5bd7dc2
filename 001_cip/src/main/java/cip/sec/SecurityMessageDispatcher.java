/*
 * Routes an incoming security message to a SecurityService implementation. A message whose family
 * ID matches SecurityService.family is unpacked by its numeric ID, and its parameters are cast
 * back to the types the proxy packed them as. The service's return value is stored on the
 * SecurityRequest so the waiting caller can read it. Messages of other families, and unlisted IDs,
 * are ignored without setting a result.
 */
package cip.sec;

import cip.props.ByteArrayProperty;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

/**
* Helper class that forwards security service
* requests to the service implementation.
*/
public final class SecurityMessageDispatcher implements MessageSink {
	private final SecurityService service;

	/**
	 * Constructor.
	 * @param service to forward messages to. Must not be null.
	 */
	public SecurityMessageDispatcher(SecurityService service) {
		this.service = service;
	}

	/** @see cip.sys.MessageSink#sinkMessage(cip.sys.Message). */
	public void sinkMessage(Message m) {
		// The instance path only delegates to the static dispatch, which can also be called
		// directly with any service.
		dispatch(service, m);
	}

	/* -- STATIC ---------------- */

	/**
	 * Sends the given Message to SecurityService.
	 * @param service The Security Service to send the message to.
	 * @param m The message to send.
	 */
	public static void dispatch(SecurityService service, Message m) {

		// Compares family IDs rather than family objects, so any MessageFamily reporting the same
		// ID is accepted.
		if (m.getFamily().getId() == SecurityService.family.getId()) {
			// Every ID below except 1 is cast again to SecurityRequest, so those messages must be
			// SecurityRequest instances or a ClassCastException follows.
			MessageWithParams smsg = (MessageWithParams)m;
			switch (smsg.getID()) {
				case 1:
				// ID 1 sets no reply, so a plain MessageWithParams is enough.
				service.statusMessage(((Integer)smsg.getParam1()).intValue());
				break;

				// setIntResult boxes the int; on the proxy side getIntResult reports -1 when no
				// result was set.
				case 2:
				((SecurityRequest)smsg).setIntResult(service.setAuthSecret((String)((SecurityRequest)smsg).getParam1()));
				break;

				case 3:
				((SecurityRequest)smsg).setIntResult(service.setAuthMode(((Integer)((SecurityRequest)smsg).getParam1()).intValue()));
				break;

				// Object results go through setResult; the proxy casts them back, and getResult
				// yields null when none was set.
				case 4:
				((SecurityRequest)smsg).setResult(service.getAuthInfo());
				break;

				case 22:
				((SecurityRequest)smsg).setResult(service.getCtlInfo());
				break;

				case 5:
				((SecurityRequest)smsg).setResult(service.getCertHash(((Integer)smsg.getParam1()).intValue()));
				break;

				// Parameter order must match SecurityServiceProxy.secureFileOp: role, base64 cert,
				// then the pass-through string.
				case 6:

				((SecurityRequest)smsg).setIntResult(service.secureFileOp(
					((Integer)smsg.getParam1()).intValue(),
					(String)smsg.getParam2(),
					(String)smsg.getParam3()));
				break;

				case 7:
				((SecurityRequest)smsg).setIntResult(service.lookupCTL((String)smsg.getParam1(), ((Integer)smsg.getParam2()).intValue()));
				break;

				case 8:
				((SecurityRequest)smsg).setIntResult(service.getLastCTLError());
				break;

				case 9:
				((SecurityRequest)smsg).setIntResult(service.updateCTL());
				break;

				case 16:
				((SecurityRequest)smsg).setIntResult(service.eraseCTL());
				break;

				case 17:
				((SecurityRequest)smsg).setIntResult(service.setSecureMode(((Integer)smsg.getParam1()).intValue()));
				break;

				// The certificate bytes arrive wrapped in a ByteArrayProperty and the flag as a
				// Boolean, because message parameters are Objects; a null param4 or param5 throws
				// NullPointerException here.
				case 18:
				((SecurityRequest)smsg).setIntResult(service.addSrstToCtl(
					(String)((SecurityRequest)smsg).getParam1(),
					(String)((SecurityRequest)smsg).getParam2(),
					(String)((SecurityRequest)smsg).getParam3(),
					((ByteArrayProperty)((SecurityRequest)smsg).getParam4()).getValue(),
					((Boolean)((SecurityRequest)smsg).getParam5()).booleanValue()));
				break;

				case 19:
				((SecurityRequest)smsg).setIntResult(service.addTftpToCtl(
					(String)((SecurityRequest)smsg).getParam1(),
					(String)((SecurityRequest)smsg).getParam2(),
					(String)((SecurityRequest)smsg).getParam3(),
					((ByteArrayProperty)((SecurityRequest)smsg).getParam4()).getValue(),
					((Boolean)((SecurityRequest)smsg).getParam5()).booleanValue()));
				break;

				case 20:
				((SecurityRequest)smsg).setIntResult(service.removeSrstEntities());
				break;

				case 21:
				((SecurityRequest)smsg).setIntResult(service.removeTftpEntities());
				break;

			}
		}
	}

}
