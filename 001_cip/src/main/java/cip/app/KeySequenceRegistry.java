package cip.app;

import cip.sys.Service;

/**
 * Service of the application manager that watches the keypad for typed key sequences (such as
 * "**#") and tells the listener registered for a sequence, through
 * {@link AppFeature#setFeatureName(String)} with the sequence, each time it is typed.
 */
public interface KeySequenceRegistry extends Service {

    /** Registers the listener for the sequence; a later registration of the same sequence replaces it. */
    public void showPrompt(String sequence, AppFeature listener);

    /** Removes the registration of the sequence if it belongs to the listener. */
    public void hidePrompt(String sequence, AppFeature listener);
}
