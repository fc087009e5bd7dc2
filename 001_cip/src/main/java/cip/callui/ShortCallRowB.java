/*
 * Row that reuses CallRowBase behavior and sets the inherited size to the background width by 30.
 */
package cip.callui;

import cip.g3.display.Size;

class ShortCallRowB extends CallRowBase
{
    final CallEditDisplay controller;

    ShortCallRowB(CallEditDisplay controller)
    {
        super(controller);
        this.controller = controller;
        // Assigned after the super constructor returns, so base construction does not see this
        // value.
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 30);
    }
}
