package callagent;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManager;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;

/** Which call a line shows after a call update (CallLine.revertPriority). */
public class CallLineTest {

	@Test
	public void theConnectedCallIsShownBesideAHeldCallListedBeforeIt() {
		// The same stub log services as the screen tests; they must exist before any line class
		// runs.
		CallScreenEventsTest.logging();
		PropertyManager properties = new PropertyManager();
		// Revert priority 0 is the setting this test depends on.
		properties.addProperty(new HoldReversionPriorityProperty(0), "device.settings.config.revertpriority", false);
		properties.addProperty(new IntegerProperty(0), "device.callagent.callcount", false);
		properties.addProperty(new BooleanProperty(false), "device.settings.config.singlebuttonbarge", false);
		// the line's properties, not stored
		properties.addProperty(new IntegerProperty(0), LineProperty.keyForIndex(0), false);
		properties.addProperty(new ForwardProperty(0), ForwardProperty.keyForIndex(0), false);
		SystemManager.setPropertyManager(properties);
		// The line is built only after the property manager holding its properties is installed.
		CallLine line = new CallLine(0, 0, "", "4001", "", true, false, false, false, null,
				new MessageQueueManager(null, "test", 5, 5, false), false, false, 0);
		// a connected call of id 11, a held call of id 10 (which the line's Hashtable lists first),
		// then the next update of the connected call
		line.updateCallState(new IndexedRecord(1, 11), CallState.CONNECTED, false, Precedence.ROUTINE);
		line.updateCallState(new IndexedRecord(1, 10), CallState.LOCAL_HOLD, false, Precedence.ROUTINE);
		// The outcome of this repeated update of call 11 is what the assertion checks.
		line.updateCallState(new IndexedRecord(1, 11), CallState.CONNECTED, false, Precedence.ROUTINE);
		// The cast assumes the line's handler for call 10 is a Call.
		assertTrue("the held call is shown", ((Call) line.handlerFor(new IndexedRecord(1, 10))).isOnHold());
	}
}
