package callagent;

import cip.app.Feature;
import cip.app.FeatureManager;
import cip.sys.MessageFamily;
import cip.sys.Service;

/**
 * Controls call identifiers, features and running state.
 */
public interface CallAgentController extends FeatureManager, Service
{
    void attach(CallIdentifier id, CallAgentEvents callAgentEvents);

    void activate(CallIdentifier id);

    void deactivate(CallIdentifier id);


    void remove(CallIdentifier id);

    void setFlag(IntegerArrayKey integerArrayKey, boolean flag);

    void update(boolean flag, int i, long l);

    void start();

    void stop();

    /** A feature of the line (its item or a call model) reaches the controller as featureChanged. */
    default void addFeature(Feature feature) {
        featureChanged(feature);
    }

    /**
     * Shared message family instance for controller messages.
     */
    final public static MessageFamily FAMILY = new SelectMessageFactory();
}
