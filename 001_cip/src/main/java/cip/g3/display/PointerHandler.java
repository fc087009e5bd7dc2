/*
 * Receives touch press, drag and release positions, and supplies a system handle.
 */
package cip.g3.display;

import cip.comp.SystemProvider;

public interface PointerHandler extends SystemProvider
{
	void onPress( Point pt );

	void onDrag( Point pt );

	void onRelease( Point pt );
}
