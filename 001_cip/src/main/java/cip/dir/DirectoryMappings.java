/*
 * On first acquire, maps each font, busy-lamp state and call-line state key to a skin icon. On
 * last release, the same keys are dispatched again with no value.
 */
package cip.dir;

import cip.comp.ActivationCounter;
import cip.g3.display.SkinResources;
import cip.menu.Fonts;
import cip.sink.BlfStates;

/**
 * Specifies the lookup tables used for 
 * commonly displayed line items of call views.
 * 
 */
class DirectoryMappings extends ActivationCounter {
    @Override
    protected void onFirstAcquire() {
        // The primary font and the busy state both take the speed-dial icon.
        dispatchEventValue(Fonts.primaryFont,SkinResources.speedDialIcon);
        dispatchEventValue(BlfStates.busyState,SkinResources.speedDialIcon);
        dispatchEventValue(BlfStates.unknownState,SkinResources.blfSpeedDialIcon);
        dispatchEventValue(BlfStates.dndState,SkinResources.blfDndIcon);
        dispatchEventValue(BlfStates.idleState,SkinResources.blfIdleIcon);
        dispatchEventValue(BlfStates.expiredState,SkinResources.iconBlfAlerting);
        // CallDirectoryList gives this key to entries whose reason is not CONNECTED, and
        // lineIdleIcon to connected ones.
        dispatchEventValue(CallDirectoryList.lineActiveIcon,
        		SkinResources.intercomWhisperIcon);
        dispatchEventValue(CallDirectoryList.lineIdleIcon,
        		SkinResources.intercomConnectedIcon);
    }
    @Override
    protected void onLastRelease() {
        // Each key given a value in onFirstAcquire appears here too, so the two lists must be
        // changed together.
        dispatchEvent(Fonts.primaryFont);
        dispatchEvent(BlfStates.busyState);
        dispatchEvent(BlfStates.unknownState);
        dispatchEvent(BlfStates.dndState);
        dispatchEvent(BlfStates.idleState);
        dispatchEvent(BlfStates.expiredState);
        dispatchEvent(CallDirectoryList.lineActiveIcon);
        dispatchEvent(CallDirectoryList.lineIdleIcon);
    }

}
