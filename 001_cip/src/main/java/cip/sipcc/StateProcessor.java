package cip.sipcc;

/**
 * Work done when a call enters a state; one shared instance per state (see StateHandler.map_state).
 */
interface StateProcessor {

    /**
     * @param call the ObservedCall that entered the state
     */
    int process(Object call);
}
