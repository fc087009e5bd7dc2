/*
 * Row that reuses CallRowBase behavior and sets the inherited size to the background width by 50.
 */
package cip.callui;

import cip.g3.display.Size;

class MediumCallRowA extends CallRowBase
{
    final CallEditDisplay controller;

    MediumCallRowA(CallEditDisplay controller)
    {
        super(controller);
        this.controller = controller;
        // Assigned after super returns, so the base constructor sees size before this value is
        // set.
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 50);
    }
}
