/*
 * Decodes messages of the CallAgentControl family into calls on the CallAgentControl passed in,
 * with one case for each id from 1 to 18. Each case casts the parameters to the types that method
 * expects and unboxes Integer and Boolean values, so a sender must place its arguments in the same
 * positions and types. Messages of other families, and ids outside the range, do nothing.
 */
package callagent;

import cip.app.Feature;
import cip.sys.Message;
import cip.sys.MessageSink;
import cip.sys.MessageWithParams;

public final class ControlMessageSink
	implements MessageSink
{
	private final CallAgentControl control;
	
	public ControlMessageSink(CallAgentControl control)
	{
		this.control = control;
	}
	
	public void sinkMessage(Message message) 
	{
		handleMessage(control,message);
	}
	
	private static void handleMessage(final CallAgentControl facility, final Message message)
	{
		if (message.getFamily().getId() == CallAgentControl.FAMILY.getId())
		{
			// The cast comes before the id is checked, so even parameterless ids 1 and 2 must
			// arrive as a MessageWithParams.
			MessageWithParams request = (MessageWithParams)message;
			
			switch (message.getID())
			{
				case 1: // ready
					facility.ready();
					break;
					
				case 2: // not ready
					facility.notReady();
					break;
					
				case 3: // start call with feature
					// This takes four parameters: the call type as Integer, then the item, the
					// feature and the LineListener for callbacks.
					facility.startCallWithFeature(((Integer)request.getParam1()).intValue(), (CallAgentItem)request.getParam2(), (Feature)request.getParam3(), (LineListener)request.getParam4());
					break;
					
				case 4: // answer call
					facility.answerCall((CallAgentItem)request.getParam1());
					break;
				
				case 5: // release call
					facility.releaseCall((CallAgentItem)request.getParam2());
					break;
					
				case 6: // set directory
					// The directory and feature setters take an Integer slot index first and the
					// object second.
					facility.setDirectory(((Integer)request.getParam1()).intValue(),(DirectoryFeature)request.getParam2());
					break;

				case 7: // add directory
					facility.addDirectory((DirectoryFeature)request.getParam1());
					break;

				case 8: // remove directory
					facility.removeDirectory((DirectoryFeature)request.getParam1());
					break;
					
				case 9: // set feature
					facility.setFeature(((Integer)request.getParam1()).intValue(),(Feature)request.getParam2());
					break;
					
				case 10: // add feature
					facility.addFeature((Feature)request.getParam1());
					break;

				case 11: // remove feature
					facility.removeFeature((Feature)request.getParam1());
					break;
					
				case 12: // set features
					// The parameter must be a Feature array; a single Feature fails the cast.
					facility.setFeatures((Feature[])request.getParam1());
					break;
					
				case 13: // dial
					facility.dial((String)request.getParam1());
					break;
					
				case 14: // send digits
					// The duration arrives as an Integer in the second position.
					facility.sendDigits((String)request.getParam1(), ((Integer)request.getParam2()).intValue());
					break;
					
				case 15: // set hook state
					facility.setHookState(((Integer)request.getParam1()).intValue());
					break;
					
				case 16: // set display
					// Ids 16 and 18 both update the display: one String followed by two or three
					// Integers.
					facility.setDisplay((String)request.getParam1(), ((Integer)request.getParam2()).intValue(), ((Integer)request.getParam3()).intValue());
					break;
					
				case 17: // set muted
					facility.setMuted(((Boolean)request.getParam1()).booleanValue());
					break;
					
				case 18: // set display detail
					facility.setDisplayDetail((String)request.getParam1(), ((Integer)request.getParam2()).intValue(), ((Integer)request.getParam3()).intValue(), ((Integer)request.getParam4()).intValue());
					break;
			}
		}
	}
}
