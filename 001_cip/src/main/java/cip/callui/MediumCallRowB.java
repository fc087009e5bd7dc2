/*
 * Row that reuses CallRowBase behavior and sets the inherited size to the background width by 50.
 */
package cip.callui;

import cip.g3.display.Size;

class MediumCallRowB extends CallRowBase
{
    final CallEditDisplay controller;

    MediumCallRowB(CallEditDisplay controller)
    {
        super(controller);
        this.controller = controller;
        // Set only after the super constructor has finished, so base construction cannot read this
        // size.
        size = new Size(controller.backgroundGraphic.getSize().getWidth(), 50);
    }
}
