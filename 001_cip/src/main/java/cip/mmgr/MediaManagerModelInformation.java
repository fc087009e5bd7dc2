/*
 * Gives access to the Feature entries for speaker, mute, headset, volume up and down, and on- and
 * off-hook.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.comp.FeatureListenerProvider;

interface MediaManagerModelInformation extends FeatureListenerProvider {
   Feature getSpeakerInfo();
   Feature getMuteInfo();
   Feature getHeadsetInfo();
   Feature getVolumeUpInfo();
   Feature getVolumeDownInfo();
   Feature getOnHookInfo();
   Feature getOffHookInfo();
}
