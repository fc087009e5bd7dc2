package cip.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * BaseFeature keeps its requested and locked flags in a BooleanValue and reads them with hasValue:
 * a flag set false, or cleared, must read as not set.
 */
public class ObservableValueTest
{
	@Test
	public void flagReadsSetOnlyWhileTrue()
	{
		BooleanValue requested = new BooleanValue();
		assertFalse(requested.hasValue());
		requested.setValue(true);
		assertTrue(requested.hasValue());
		// Setting false reads the same as never set or cleared, so hasValue() cannot tell false
		// apart from no value.
		requested.setValue(false);
		assertFalse(requested.hasValue());
		requested.setValue(true);
		requested.clear();
		assertFalse(requested.hasValue());
	}
}
