/*
 * Row that reuses CallRowBase behavior and sets the inherited size to the background width by 30.
 */
package cip.callui;

import cip.g3.display.Size;

class ShortCallRowA extends CallRowBase
{
    final CallEditDisplay controller;

    ShortCallRowA(CallEditDisplay controller)
    {
        super(controller);
        this.controller = controller;
        // A background 320 wide gives a 320 by 30 size, assigned after super returns.
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 30);
    }
}
