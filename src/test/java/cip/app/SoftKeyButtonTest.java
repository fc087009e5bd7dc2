package cip.app;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import cip.sys.MessageQueueManager;

/**
 * A soft key pressed and released on the soft-key bar invokes the feature bound to it, and the
 * binding keeps the button it is shown on.
 */
public class SoftKeyButtonTest
{
	/**
	 * Every feature the listener reports, in the order it reports them.
	 */
	private final List<Feature> invoked = new ArrayList<Feature>();

	@Test
	public void releasedSoftKeyInvokesItsFeature()
	{
		// an empty label: the button is not measured with a font
		ListenerMenuItem call = new ListenerMenuItem("", Feature.INVOKE_UP, true, 0, null);
		call.setListener(new ItemIndexListener() {
			public void onItemSelected(Feature selected, int index) { invoked.add(selected); }
		});
		FeatureBinding binding = new FeatureBinding(new SoftKeyListener() {
			public void onSoftKeyBound(FeatureBinding item) { }
			public void onSoftKeyUnbound(FeatureBinding item) { }
		}, call);
		// The id is set before the binding goes on the button and must be unchanged after the
		// release.
		binding.setInvocationId(3);

		MessageQueueManager queues = new MessageQueueManager(null, "test", 5, 5, false);
		SoftKeyButton key = new SoftKeyButton(() -> queues, null, null, 3);
		key.setItem(binding, null, false);
		key.press();
		// A press alone invokes nothing; the feature runs only on the release.
		assertEquals(0, invoked.size());
		key.release();

		assertEquals(1, invoked.size());
		assertEquals(call, invoked.get(0));
		assertEquals(3, binding.getInvocationId());
	}
}
