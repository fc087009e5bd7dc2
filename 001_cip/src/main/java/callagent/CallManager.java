/*
 * Keeps one process-wide table that maps int call references to FeatureToggle entries, and builds
 * it lazily through getInstance. ensureCall or addFeature creates entries, setCallEnabled enables
 * or disables them, and releaseCall removes them after disabling all their features. Looking up a
 * reference with no entry gives null or false instead of failing, so callers need not check first.
 */
package callagent;

import cip.app.Feature;

import java.util.Hashtable;

public final class CallManager {

    private final Hashtable calls;

    private static CallManager instance = null;

    private CallManager() {

        // The constructor stores itself in instance, and getInstance assigns it again, so either
        // path leaves the single manager stored.
        instance = this;
        calls = new Hashtable();
    }

    /**
     * Synchronized so that two first callers cannot each build a separate manager.
     */
    public static synchronized CallManager getInstance() {

        if (instance == null)
            instance = new CallManager();

        return instance;
    }


    public void ensureCall(int reference) {

        FeatureToggle call = findCall(reference);

        if (call == null) {

            // createCall checks for the key again, so calling ensureCall for an existing reference
            // changes nothing.
            createCall(reference);
        }
    }

    public void releaseCall(int reference) {

        FeatureToggle call = findCall(reference);

        if (call != null) {

            call.disableAll();

            // After removal, isCallEnabled for this reference returns false and setCallEnabled
            // does nothing until the entry is created again.
            removeCall(reference);
        }
    }

    public void setCallEnabled(int reference, boolean isEnabled) {

        FeatureToggle call = findCall(reference);

        if (call != null) {

            call.setEnabled(isEnabled);
        }
    }

    boolean isCallEnabled(int reference) {

        FeatureToggle call = findCall(reference);

        if (call != null) {

            return call.isEnabled();
        }

        return false;
    }

    void addFeature(Feature feature, int reference) {

        // An existing entry is kept, so all features with the same reference share one
        // FeatureToggle.
        createCall(reference);

        FeatureToggle call = findCall(reference);

        if (call != null) {

            call.addFeature(feature);
        }
    }

    void removeFeature(Feature feature, int reference) {

        FeatureToggle call = findCall(reference);

        if (call != null) {

            call.removeFeature(feature);
        }
    }

    private FeatureToggle findCall(int reference) {

        // Integer keys are equal by value, so a freshly boxed reference still finds the stored
        // key.
        Integer index = new Integer(reference);

        if (calls.containsKey(index) == true) {

            return (FeatureToggle) calls.get(index);
        } else {

            return null;
        }
    }

    private void createCall(int reference) {

        Integer index = new Integer(reference);

        if (calls.containsKey(index) == false) {
            calls.put(index, new FeatureToggle(false));
        }
    }

    private void removeCall(int reference) {

        calls.remove(new Integer(reference));
    }
}
