/*
 * Holds the shared AppState constants that BlfStateListener passes to the manager for each pushed
 * BLF state.
 */
package cip.sink;

import cip.app.AppState;

/** States reported for BLF subscriptions.
*/
public class BlfStates
{
    public static final AppState unknownState = AppState.createDefault();
    public static final AppState idleState = AppState.createDefault();
    public static final AppState busyState = AppState.createDefault();
    public static final AppState dndState = AppState.createDefault();
    public static final AppState expiredState = AppState.createDefault();

    private BlfStates()
    {
    }
}
