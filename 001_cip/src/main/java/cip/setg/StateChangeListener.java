package cip.setg;

import cip.sys.Player;
import cip.sys.PlayerState;
import cip.sys.PlayerStateListener;

/**
 * Updates the ring settings screen when the player state changes.
 */
class StateChangeListener implements PlayerStateListener
{
	final RingSettingsScreen owner;

	StateChangeListener(RingSettingsScreen aOwner)
        {
        	this.owner = aOwner;
        }

    @Override
    public void onStateChanging(Player player, PlayerState state)
    {
    }

    @Override
    public void onStateChanged(Player player, PlayerState state)
    {
     }

    @Override
    public void onStateCompleted(Player player, PlayerState state)
    {

        // Button state is refreshed only when a state change completes; the earlier stages do
        // nothing.
        owner.updateFeatures();

    }

    @Override
    public void onPlaybackEnded(Player player, PlayerState state, boolean type)
    {
		// type is passed on unchanged to decide how the editor is dismissed.
		owner.dismissRingEditor(type);
    }
}
