package cip.g3.userio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The native key code of every key event is decoded by ButtonMapper before it reaches a listener.
 */
public class ButtonMapperTest
{
	@Test
	public void nativeCodesDecodeReleaseFirst()
	{
		// Codes 1 to 4 decode with release first and press second.
		assertSame(ButtonCode.RELEASE, ButtonMapper.fromCode(1));
		assertSame(ButtonCode.PRESS, ButtonMapper.fromCode(2));
		assertSame(ButtonCode.HOLD, ButtonMapper.fromCode(3));
		assertSame(ButtonCode.REPEAT, ButtonMapper.fromCode(4));
	}

	@Test
	public void unknownCodeDecodesToNull()
	{
		// Codes outside 1 to 4 decode to null.
		assertNull(ButtonMapper.fromCode(0));
		assertNull(ButtonMapper.fromCode(5));
	}
}
